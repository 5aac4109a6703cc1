/*
 * Checks two rendering rules under Robolectric: drawing a MeshContainer that holds only a modifier
 * calls that modifier's preDraw and postDraw once each, and a Sprite's clip survives Java
 * serialization with its buffer values unchanged.
 */
package com.norvator.gameengine.android.core.rendering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.norvator.gameengine.android.core.rendering.components.MeshContainer;
import com.norvator.gameengine.android.core.rendering.modifiers.Modifier;
import com.norvator.gameengine.android.core.rendering.texturing.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RenderingTest
{
	@Test
	public void aContainerWithoutGeometryOfItsOwnUndoesWhatItsModifiersDid()
	{
		MeshContainer container = new MeshContainer();
		Counter modifier = new Counter();
		container.addModifier(modifier);

		// One draw of a container with no geometry of its own must still pair the modifier's
		// calls, one preDraw with one postDraw.
		container.draw();

		assertEquals(1, modifier.pre);
		assertEquals(1, modifier.post);
	}

	@Test
	public void aSpritesClipSurvivesSerialization() throws Exception
	{
		Sprite sprite = new Sprite(128, 128);
		sprite.setSprite(64, 32, 128, 96);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(sprite);
		out.close();
		Sprite copy = (Sprite)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		// The eight buffer values are compared exactly, with a delta of 0; each expected value is
		// a multiple of 1/128 of the 128 by 128 size.
		assertArrayEquals(new float[] {0.25f, 1f, 0.75f, 1f, 0.25f, 0.5f, 0.75f, 0.5f}, coordinates(copy), 0f);
	}

	private static float[] coordinates(Sprite sprite)
	{
		float[] values = new float[8];
		for (int i = 0; i < values.length; i++)
			values[i] = sprite.buffer().get(i);
		return values;
	}

	private static class Counter extends Modifier
	{
		private static final long serialVersionUID = 1L;
		/**
		 * The counts let the test check that each hook ran exactly once.
		 */
		int pre = 0;
		int post = 0;

		@Override
		public void preDraw()
		{
			pre++;
		}

		@Override
		public void postDraw()
		{
			post++;
		}
	}
}
