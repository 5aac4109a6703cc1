// A stand-in for the device's OpenGL ES 1.x context under Robolectric, not the real thing: it takes
// every GL10 and GL11 call and draws nothing.
package com.norvator.stubs;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Makes GL objects that are both GL10 and GL11. Calls return 0, false or "" and leave the caller's
 * arrays alone, except glGenTextures, which hands out the names 1, 2, 3 and so on.
 */
public final class StubGL
{

	// Constructors ====================================================================================================

	private StubGL()
	{
	}


	// Public Methods ==================================================================================================

	/**
	 * Returns a new stand-in context; each one numbers its names from 1.
	 */
	public static GL10 create()
	{
		AtomicInteger lastName = new AtomicInteger();

		return((GL10)Proxy.newProxyInstance(StubGL.class.getClassLoader(), new Class<?>[] { GL10.class, GL11.class },
				(proxy, method, args) -> answer(proxy, method, args, lastName)));
	}


	// Private Methods =================================================================================================

	private static Object answer(Object proxy, Method method, Object[] args, AtomicInteger lastName)
	{
		String name = method.getName();

		// glGenTextures(n, int[] names, offset)
		if (name.equals("glGenTextures"))
		{
			int count = (Integer)args[0];

			for (int i = 0; i < count; i++)
				((int[])args[1])[(Integer)args[2] + i] = lastName.incrementAndGet();

			return(null);
		}

		if (name.equals("equals"))
			return(proxy == args[0]);

		if (name.equals("hashCode"))
			return(System.identityHashCode(proxy));

		if (name.equals("toString"))
			return("StubGL");

		Class<?> type = method.getReturnType();

		if (type == String.class)
			return("");

		// the default value of a primitive type, as a new array holds it
		if (type.isPrimitive() && type != void.class)
			return(Array.get(Array.newInstance(type, 1), 0));

		return(null);
	}

}
