// A stand-in for the Android launcher under Robolectric, not the real thing: it starts the app's
// MAIN/LAUNCHER activity as the launcher would and prints the texts its first screen shows.
// Run it with: mvn -q test -Dtest=AndroidHost -Dsurefire.failIfNoSpecifiedTests=false
package com.norvator.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test of its own (the name matches none of surefire's patterns); it fails only if there is no
 * launcher activity or it cannot start.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidHost
{

	// Launch ==========================================================================================================

	@Test
	public void launch() throws Exception
	{
		// resolve the launcher activity from the manifest, as the home screen does
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

		if (intent == null)
			throw new IllegalStateException("no MAIN/LAUNCHER activity in " + context.getPackageName());

		Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);

		// create, start, resume and show it, then run what it posted to the UI thread
		Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== " + activityClass.getName() + " ==");
		printTexts(activity.getWindow().getDecorView());
	}


	// Private Methods =================================================================================================

	/**
	 * Prints the text of each visible TextView (Buttons included) in tree order, one per line.
	 */
	private static void printTexts(View view)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;

		if (view instanceof TextView && ((TextView)view).getText().length() > 0)
			System.out.println(((TextView)view).getText());

		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup)view;

			for (int i = 0; i < group.getChildCount(); i++)
				printTexts(group.getChildAt(i));
		}
	}

}
