/*
 * Helpers that drive the app the way the section tests need. main builds a fully set-up
 * MainActivity. open taps a section, then a button, and starts the activity that Robolectric
 * recorded but did not launch. type, click, text and toast enter input and read results. click
 * idles the main looper so posted work has run before the output is read.
 */
package com.obnoza.equation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as a user would: MainActivity, a section, one of its buttons, then the screen. */
public final class Screens {
	private Screens() {
	}

	public static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps the section button, then the fragment's button, and starts the screen it asked for. */
	public static Activity open(MainActivity main, int sectionId, int buttonId) {
		main.findViewById(sectionId).performClick();
		main.findViewById(buttonId).performClick();
		// The intent is taken from the activity's shadow. If the taps started nothing it is null,
		// and start then fails on getComponent.
		Intent next = shadowOf(main).getNextStartedActivity();
		return start(next);
	}

	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			// The intent is passed to buildActivity, so its extras reach the new screen.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class fails the test, which keeps callers free of a checked exception.
			throw new AssertionError(e);
		}
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs the messages the click posted, so output holds the finished result.
		ShadowLooper.idleMainLooper();
		return text(a, R.id.output);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
