/*
 * Drives Calculator1, opened from the calculator section's first button, by pressing keys by their
 * labels. Covers scientific functions, the error text and its toast, the angle mode and how it is
 * stored, and the "history" table that Calculator2 doesn't read. Each screen() call builds a new
 * MainActivity and Calculator1 over the same stored data.
 */
package com.obnoza.equation.calculator;

import static com.obnoza.equation.Screens.main;
import static com.obnoza.equation.Screens.open;
import static com.obnoza.equation.Screens.text;
import static com.obnoza.equation.Screens.toast;
import static com.obnoza.equation.calculator.Keys.press;
import static com.obnoza.equation.calculator.Keys.shown;
import static com.obnoza.equation.calculator.Keys.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obnoza.equation.MainActivity;
import com.obnoza.equation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Calculator1Test {
	private Activity screen() {
		return open(main(), R.id.section_calculator, R.id.button1);
	}

	@Test
	public void scientificFunctionsAndErrors() {
		Activity a = screen();
		assertEquals("1024", press(a, "2 ^ 1 0 ="));
		assertEquals("5", press(a, "AC √ 1 6 ) + 1 ="));
		assertEquals("120", press(a, "5 ! ="));
		// sin 30 giving 0.5 shows that angles start out in degrees.
		assertEquals("0.5", press(a, "AC sin 3 0 ) ="));
		// The key labelled DEG switches modes; from here sin π÷2 gives 1, so angles are read in
		// radians.
		press(a, "DEG");
		assertEquals("1", press(a, "AC sin π ÷ 2 ) ="));
		assertEquals("3", press(a, "AC log 1 0 0 0 ) ="));
		assertEquals("1", press(a, "AC ln e ) ="));
		assertEquals(a.getString(R.string.text_error), press(a, "1 ÷ 0 ="));
		// 10000! also ends in the error text, and the latest toast is then solvewrong.
		assertEquals(a.getString(R.string.text_error), press(a, "1 0 0 0 0 ! ="));
		assertEquals(a.getString(R.string.solvewrong), toast());
		a = screen();
		// A new Calculator1 still reads radians and its angle key shows text_rad, so the mode was
		// stored.
		assertEquals("1", press(a, "sin π ÷ 2 ) ="));
		assertEquals(a.getString(R.string.text_rad), text(a, R.id.btn_angle));
	}

	@Test
	public void historyIsKeptApartFromCalculator2() {
		Activity a = screen();
		press(a, "2 ^ 3 =");
		// The stored formula has no spaces: labels are joined as typed, then "=" and the result.
		assertEquals("2^3=8", stored(a, "history"));
		assertEquals("", stored(a, "history2"));
		// A Calculator2 opened now shows no history, since it reads only "history2".
		assertEquals("", shown(open(main(), R.id.section_calculator, R.id.button2)));
		assertEquals("2^3=8", shown(screen()));
	}

	@Test
	public void sectionButtonsOpenBothCalculators() {
		MainActivity main = main();
		assertTrue(open(main, R.id.section_calculator, R.id.button1) instanceof Calculator1);
		assertEquals(main.getString(R.string.calculator), text(main, R.id.title));
		assertTrue(open(main, R.id.section_calculator, R.id.button2) instanceof Calculator2);
	}
}
