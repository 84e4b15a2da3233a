/*
 * Drives Calculator2, opened from the calculator section's second button. Covers decimal and
 * bitwise arithmetic, the live preview, and the HEX and BIN modes with their binary, octal and
 * decimal readouts. It also covers the "history2" table, capped by calc_history_count in the
 * "MainActivity" preferences. The radix and the history survive screen(), which builds a fresh
 * MainActivity and Calculator2 over the same stored data.
 */
package com.obnoza.equation.calculator;

import static com.obnoza.equation.Screens.main;
import static com.obnoza.equation.Screens.open;
import static com.obnoza.equation.Screens.text;
import static com.obnoza.equation.calculator.Keys.key;
import static com.obnoza.equation.calculator.Keys.press;
import static com.obnoza.equation.calculator.Keys.shown;
import static com.obnoza.equation.calculator.Keys.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import com.obnoza.equation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Calculator2Test {
	private Activity screen() {
		return open(main(), R.id.section_calculator, R.id.button2);
	}

	@Test
	public void decimalArithmeticAndError() {
		Activity a = screen();
		assertEquals("3.5", press(a, "7 ÷ 2 ="));
		assertEquals("9", press(a, "AC ( 1 + 2 ) × 3 ="));
		assertEquals("1", press(a, "7 mod 3 ="));
		assertEquals(a.getString(R.string.text_error), press(a, "5 ÷ 0 ="));
		// After an error, a digit replaces the error text instead of being appended to it.
		assertEquals("4", press(a, "4"));
	}

	@Test
	public void livePreview() {
		Activity a = screen();
		press(a, "1 2 +");
		// While the input ends in an operator the preview is empty; once it reads 12+3 it shows
		// =15.
		assertEquals("", text(a, R.id.text_main_pre_result));
		press(a, "3");
		assertEquals("=15", text(a, R.id.text_main_pre_result));
	}

	@Test
	public void radixIsUsedShownAndRemembered() {
		Activity a = screen();
		press(a, "HEX");
		assertEquals("B", press(a, "A + 1 ="));
		// The result B, eleven, appears as 1011 in binary, 13 in octal and 11 in decimal.
		assertEquals("1011 13 11", text(a, R.id.text_bin) + " " + text(a, R.id.text_oct) + " " + text(a, R.id.text_dec));
		// BIN is picked before building a new screen, so the radix must come back from storage.
		press(a, "BIN");
		a = screen();
		assertTrue(((RadioButton) a.findViewById(R.id.radio_binary_conversion_bin)).isChecked());
		// In binary only 0 and 1 stay enabled; the label is the assertion message.
		for (String k : "2 3 4 5 6 7 8 9 A B C D E F".split(" "))
			assertFalse(k, key(a, k).isEnabled());
		// Binary 101 + 1 is 5 + 1 = 6, shown as 110.
		assertEquals("110", press(a, "1 0 1 + 1 ="));
	}

	@Test
	public void bitwiseAndShifts() {
		Activity a = screen();
		assertEquals("2", press(a, "6 and 3 ="));
		assertEquals("5", press(a, "6 xor 3 ="));
		assertEquals("16", press(a, "1 << 4 ="));
		// -16 as a 64-bit pattern is 0xFFFFFFFFFFFFFFF0; an unsigned shift by 60 leaves 0xF, which
		// is 15.
		assertEquals("15", press(a, "AC - 1 6 >>> 6 0 ="));
		// not is a bitwise complement: ~0 = -1.
		assertEquals("-1", press(a, "AC not 0 ="));
		assertEquals("-5", press(a, "5 ± ="));
	}

	@Test
	public void historyIsStoredReshownAndCapped() {
		Activity a = screen();
		// The cap of two lines is committed before the first formula, so the calculator reads it.
		a.getSharedPreferences("MainActivity", 0).edit().putInt("calc_history_count", 2).commit();
		press(a, "1 + 1 =");
		assertEquals("1+1=2", shown(a));
		a = screen();
		assertEquals("1+1=2", shown(a));
		// Two more formulas push 1+1=2 out, leaving only the newest two in both the table and the
		// view.
		press(a, "2 + 2 = 3 + 3 =");
		assertEquals("2+2=4; 3+3=6", stored(a, "history2"));
		assertEquals("2+2=4; 3+3=6", shown(screen()));
		// Calculator2 never writes to Calculator1's "history" table.
		assertEquals("", stored(a, "history"));
	}

	@Test
	public void historySkipsARepeatOfTheLastLineOnly() {
		Activity a = screen();
		// The last 1+1 repeats the line just before it and is dropped. The third equals the first
		// line, not the latest, so it is kept.
		press(a, "1 + 1 = 2 + 2 = 1 + 1 = 1 + 1 =");
		assertEquals("1+1=2; 2+2=4; 1+1=2", shown(a));
		assertEquals("1+1=2; 2+2=4; 1+1=2", stored(a, "history2"));
	}
}
