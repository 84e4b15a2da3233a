/*
 * Robolectric tests for the inequality section. Each test starts from the main screen and opens
 * one of the four inequality screens. It fills rows of the form a·x + b against c·x + d through
 * put, clicks R.id.delete, which returns the solved output, and compares that text or the latest
 * toast. Expected answers follow from moving terms across and dividing by a − c, flipping the
 * relation when that is negative. Other tests check that InEquation3's static view fields are
 * cleared on destroy, that the per-screen fraction switch is kept in shared preferences, and that
 * a slide switch moves the section's four buttons between two layouts.
 */
package com.obnoza.equation.inequation;

import static com.obnoza.equation.Screens.click;
import static com.obnoza.equation.Screens.main;
import static com.obnoza.equation.Screens.open;
import static com.obnoza.equation.Screens.text;
import static com.obnoza.equation.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.obnoza.equation.Constant;
import com.obnoza.equation.MainActivity;
import com.obnoza.equation.R;
import com.obnoza.equation.ui.SlideButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InEquationSectionTest {
	/**
	 * Button ids of screens 1 to 4, indexed by screen number minus one; used both to open a screen
	 * and to read button positions.
	 */
	private static final int[] SCREENS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4};

	private Activity screen(int buttonId) {
		return open(main(), R.id.section_inequation, buttonId);
	}

	/** Types row r as a·x + b REL c·x + d: four terms "num" or "num/den", then > ≥ ≤ or <. */
	private static void put(Activity a, int r, String... t) {
		// The input's first child is the row table; in a row the even children 0, 2, 4, 6 are the
		// term cells and child 3, between the second and third cells, is the relation label.
		ViewGroup table = (ViewGroup) ((ViewGroup) a.findViewById(R.id.input)).getChildAt(0);
		ViewGroup row = (ViewGroup) table.getChildAt(r);
		for (int j = 0; j < 4; j++) {
			ViewGroup cell = (ViewGroup) row.getChildAt(2 * j);
			// Child 0 of a cell takes the numerator and child 2 the denominator; a term without a
			// slash clears the denominator, so nothing from an earlier put lingers.
			String[] f = t[j].split("/");
			((TextView) cell.getChildAt(0)).setText(f[0]);
			((TextView) cell.getChildAt(2)).setText(f.length > 1 ? f[1] : "");
		}
		// Clicking the relation label opens a dialog, taken to be the latest AlertDialog.
		row.getChildAt(3).performClick();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		// Options have ids 1 to 4 in the order > ≥ ≤ <, so ≥ gives indexOf 1 and id 2.
		dlg.findViewById(1 + ">≥≤<".indexOf(t[4])).performClick();
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Checks that confirming wrote the chosen sign back to the label.
		assertEquals(t[4], ((TextView) row.getChildAt(3)).getText().toString());
	}

	@Test
	public void inEquation1SolvesOneInequality() {
		Activity a = screen(R.id.button1);
		assertEquals(a.getString(R.string.oinequ), text(a, R.id.title));
		// 2x + 1 > 5 gives 2x > 4, so x > 2, shown with no decimal part.
		put(a, 0, "2", "1", "0", "5", ">");
		assertEquals("x > 2", click(a, R.id.delete));
		// x ≥ 3x + 1 gives −2x ≥ 1; dividing by −2 flips it to ≤, and a non-integer bound is shown
		// as fraction and decimal.
		put(a, 0, "1", "0", "3", "1", "≥");
		assertEquals("x ≤ -1/2 = -0.5", click(a, R.id.delete));
		// With a = c the x terms cancel: 0 > −1 holds for every x, so the row is echoed with the
		// many-answers message, and 0 > 1 below with the no-answer one.
		put(a, 0, "0", "0", "0", "-1", ">");
		assertEquals("0x > -1\n" + a.getString(R.string.nmanyanswer), click(a, R.id.delete));
		put(a, 0, "0", "0", "0", "1", ">");
		assertEquals("0x > 1\n" + a.getString(R.string.nnoanswer), click(a, R.id.delete));
	}

	@Test
	public void systemsIntersectTheirRows() {
		// Indexed by row count minus one; index 0 is never read because the loop starts at two
		// rows.
		String[] titles = {"", "oinequs", "oinequs3", "oinequs4"};
		for (int n = 2; n <= 4; n++) {
			Activity a = screen(SCREENS[n - 1]);
			assertEquals(a.getString(a.getResources().getIdentifier(titles[n - 1], "string", a.getPackageName())),
					text(a, R.id.title));
			// Rows simplify to x > 1, x ≤ 3 and, on larger screens, x ≤ 5, which lies beyond 3 and
			// leaves 1 < x ≤ 3.
			put(a, 0, "1", "0", "0", "1", ">");
			put(a, 1, "2", "0", "0", "6", "≤");
			for (int r = 2; r < n; r++) put(a, r, "-1", "0", "0", "-5", "≥");
			String out = click(a, R.id.delete);
			assertTrue(out, out.startsWith(a.getString(R.string.simplify) + "\nx > 1\nx ≤ 3\n"));
			assertTrue(out, out.endsWith(a.getString(R.string.soanswer) + "\n1.0 < x ≤ 3.0"));
			// Only row 1 changes, to x ≤ 0, which empties the intersection with x > 1.
			put(a, 1, "1", "0", "0", "0", "≤");
			out = click(a, R.id.delete);
			assertTrue(out, out.contains("\nx ≤ 0\n") && out.endsWith("\n" + a.getString(R.string.sonoanswer)));
		}
	}

	@Test
	public void intersectionKeepsStrictTiesPointsAndFreeRows() {
		Activity a = screen(R.id.button2);
		String so = a.getString(R.string.soanswer) + "\n";
		// Equal bounds, one strict: the strict one wins, giving x > 1.0.
		put(a, 0, "1", "0", "0", "1", "≥");
		put(a, 1, "1", "0", "0", "1", ">");
		assertTrue(click(a, R.id.delete).endsWith(so + "x > 1.0"));
		// x ≥ 2 and x ≤ 2 meet in one point, shown as x =2.0; making row 0 strict below removes
		// it.
		put(a, 0, "1", "0", "0", "2", "≥");
		put(a, 1, "1", "0", "0", "2", "≤");
		assertTrue(click(a, R.id.delete).endsWith(so + "x =2.0"));
		put(a, 0, "1", "0", "0", "2", ">");
		assertTrue(click(a, R.id.delete).endsWith("\n" + a.getString(R.string.sonoanswer)));
		// 0 ≥ 0 holds for any x, so that row is reported as any value and row 1 alone is the
		// answer; when both rows hold for every x the answer is the many-answers message.
		put(a, 0, "0", "0", "0", "0", "≥");
		put(a, 1, "1", "0", "0", "4", "<");
		assertTrue(click(a, R.id.delete).endsWith(a.getString(R.string.anyvalue) + "\nx < 4\n" + so + "x < 4.0"));
		put(a, 1, "0", "0", "0", "1", "<");
		assertTrue(click(a, R.id.delete).endsWith(so + a.getString(R.string.nmanyanswer)));
	}

	@Test
	public void closedScreenLeavesNoViewBehind() {
		MainActivity m = main();
		m.findViewById(R.id.section_inequation).performClick();
		m.findViewById(R.id.button3).performClick();
		// Runs the InEquation3 that main started through to destroy; its static view fields must
		// then be null, so no view of the finished activity stays reachable.
		Robolectric.buildActivity(InEquation3.class, shadowOf(m).getNextStartedActivity()).setup().pause().stop().destroy();
		assertNull(InEquation3.inputContainer);
		assertNull(InEquation3.equationTable);
		assertNull(InEquation3.output);
	}

	@Test
	public void fractionSwitchIsRememberedAndBadNumbersAreRefused() {
		Activity a = screen(R.id.button1);
		Switch sw = a.findViewById(R.id.switchBtn);
		// With the switch off, decimals are accepted and answers are decimals: 1.5x < 3 gives x <
		// 2.0.
		assertFalse(sw.isChecked());
		put(a, 0, "1.5", "0", "0", "3", "<");
		assertEquals("x < 2.0", click(a, R.id.delete));
		put(a, 0, "1000000000000000000", "0", "0", "3", "<");
		assertEquals(a.getString(R.string.answer), click(a, R.id.delete));
		assertTrue(toast().contains(a.getString(R.string.toolarge)));

		// Turning it on stores sf_inequ_1 in the MainActivity preferences file, so a new screen 1
		// starts checked.
		sw.performClick();
		assertEquals(a.getString(R.string.enterd), toast());
		assertTrue(a.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).getBoolean("sf_inequ_1", false));
		Activity b = screen(R.id.button1);
		assertTrue(((Switch) b.findViewById(R.id.switchBtn)).isChecked());
		// x/2 + 1/3 > 0 gives x > −2/3, printed with a six-decimal value.
		put(b, 0, "1/2", "1/3", "0", "0", ">");
		assertEquals("x > -2/3 = -0.666667", click(b, R.id.delete));
		put(b, 0, "1/2", "1/0", "0", "0", ">");
		assertEquals(b.getString(R.string.answer), click(b, R.id.delete));
		assertTrue(toast().contains(b.getString(R.string.fmnotzero)));
		((Switch) b.findViewById(R.id.switchBtn)).performClick();
		assertEquals(b.getString(R.string.enteri), toast());
		// Reading with default true shows that false was written, not merely that the key is
		// absent.
		assertFalse(b.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).getBoolean("sf_inequ_1", true));
	}

	/**
	 * Sends a down and an up at the same x and time, y fixed at 1, so the button sees a tap there;
	 * each event is recycled after dispatch.
	 */
	private static void slide(SlideButton s, float x) {
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(t, t, action, x, 1, 0);
			s.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/**
	 * Compares each button's x and y with pos[i][0] and pos[i][1] within half a pixel.
	 */
	private static void assertButtonsAt(MainActivity m, float[][] pos) {
		for (int i = 0; i < 4; i++) {
			View b = m.findViewById(SCREENS[i]);
			assertEquals(pos[i][0], b.getX(), 0.5f);
			assertEquals(pos[i][1], b.getY(), 0.5f);
		}
	}

	@Test
	public void slideSwitchMovesTheFourButtons() {
		MainActivity m = main();
		m.findViewById(R.id.section_inequation).performClick();
		assertEquals(m.getString(R.string.solveinequs), text(m, R.id.title));
		assertButtonsAt(m, Constant.buttonGrid);
		SlideButton s = (SlideButton) ((ViewGroup) m.findViewById(R.id.slipBtn)).getChildAt(0);
		// A tap at three quarters of SlideButton.w stores tbl true in MainActivity's own
		// preferences and moves the buttons to the list layout, which reopening the section keeps;
		// a tap at x = 1 reverses both.
		slide(s, SlideButton.w * 0.75f);
		assertTrue(m.getPreferences(Context.MODE_PRIVATE).getBoolean("tbl", false));
		assertButtonsAt(m, Constant.buttonList);
		m.findViewById(R.id.section_inequation).performClick();
		assertButtonsAt(m, Constant.buttonList);
		slide(s, 1);
		assertFalse(m.getPreferences(Context.MODE_PRIVATE).getBoolean("tbl", true));
		assertButtonsAt(m, Constant.buttonGrid);
	}
}
