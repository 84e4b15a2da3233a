/*
 * Robolectric tests of MainActivity's start screen. They cover the title and the eight section
 * buttons, and the slide switch that moves those buttons between the Constant.buttonGrid and
 * Constant.buttonList positions and stores the choice under "tbl". They also check that ads stop
 * loading once the activity is destroyed, and that the settings dialog's first switch stores
 * "set0" and mirrors it in Constant.set[0]. Preferences outlive each activity build within a test,
 * so a second Screens.main() shows the stored state.
 */
package com.obnoza.equation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnoza.equation.ui.SlideButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Index i is row i of both Constant.buttonGrid and Constant.buttonList.
	 */
	private static final int[] BUTTONS = {R.id.button_equ1, R.id.button_equ2, R.id.button_equ3, R.id.button_equ4,
			R.id.button1, R.id.button2, R.id.button3, R.id.button4};

	/** Presses the switch at its left end and lets go at x, as a finger would. */
	private static void slide(View slideButton, float x) {
		// Both events share the down time t, and the UP comes 100 ms later, so the switch sees one
		// gesture that starts at x 1 and ends at x.
		long t = SystemClock.uptimeMillis();
		slideButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		slideButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 1, 0));
	}

	private static View switchOf(MainActivity main) {
		// Touches go to the switch, which is the slipBtn container's first child, not to the
		// container.
		return ((ViewGroup) main.findViewById(R.id.slipBtn)).getChildAt(0);
	}

	@Test
	public void startShowsEquationsAndItsEightButtons() {
		MainActivity a = Screens.main();
		assertEquals("Equations", ((TextView) a.findViewById(R.id.title)).getText().toString());
		int[] texts = {R.string.equ1, R.string.equ2, R.string.thequ, R.string.equ4,
				R.string.linequ, R.string.sequ, R.string.nequ, R.string.imequ};
		for (int i = 0; i < BUTTONS.length; i++) {
			Button b = a.findViewById(BUTTONS[i]);
			assertTrue(b.isShown());
			assertEquals(a.getString(texts[i]), b.getText().toString());
		}
	}

	@Test
	public void slideSwitchRearrangesButtonsAndIsRestored() {
		MainActivity main = Screens.main();
		// With nothing stored under "tbl", button_equ2 starts at its grid x. The 0.5 tolerance
		// absorbs float layout positions.
		assertEquals(Constant.buttonGrid[1][0], main.findViewById(BUTTONS[1]).getX(), 0.5f);
		// A release at w - 1, the last pixel inside the switch, slides it to the right end.
		slide(switchOf(main), SlideButton.w - 1);
		assertTrue(main.getPreferences(Context.MODE_PRIVATE).getBoolean("tbl", false));
		for (int i = 0; i < BUTTONS.length; i++) {
			assertEquals(Constant.buttonList[i][0], main.findViewById(BUTTONS[i]).getX(), 0.5f);
			assertEquals(Constant.buttonList[i][1], main.findViewById(BUTTONS[i]).getY(), 0.5f);
		}
		// A new activity reads "tbl" back and lays the buttons out as a list without another
		// slide.
		main = Screens.main();
		assertEquals(Constant.buttonList[7][1], main.findViewById(BUTTONS[7]).getY(), 0.5f);
		// A release at x 0 slides back. Reading with default true proves that false was actually
		// written.
		slide(switchOf(main), 0);
		assertFalse(main.getPreferences(Context.MODE_PRIVATE).getBoolean("tbl", true));
		assertEquals(Constant.buttonGrid[7][1], main.findViewById(BUTTONS[7]).getY(), 0.5f);
	}

	@Test
	public void slideSwitchCanBeDeclaredInALayout() {
		MainActivity main = Screens.main();
		// The constructor a layout inflater calls.
		SlideButton s = new SlideButton(main, Robolectric.buildAttributeSet().build());
		slide(s, SlideButton.w - 1);
	}

	@Test
	public void closedMainScreenStopsLoadingAds() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
		// Moving the looper clock two minutes ahead lets any delayed ad work run; mBannerAd must
		// still be null after destroy.
		shadowOf(main.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertNull(main.mBannerAd);
	}

	@Test
	public void settingsTurnVibrationOff() {
		MainActivity main = Screens.main();
		main.findViewById(R.id.backarrow).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Slides the dialog's first switch to its left end.
		slide(((ViewGroup) dialog.findViewById(R.id.slipBtn1)).getChildAt(0), 0);
		assertFalse(main.getPreferences(Context.MODE_PRIVATE).getBoolean("set0", true));
		assertFalse(Constant.set[0]);
		// A fresh MainActivity must read "set0" back instead of resetting Constant.set[0] to true.
		Screens.main();
		assertFalse(Constant.set[0]);
	}
}
