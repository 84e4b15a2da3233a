/*
 * Drives the eight screens under section_equation, four single equations and four systems. Checks
 * that each button starts its screen, the answers printed for sample inputs, the no-solution and
 * many-solution cases, renaming unknowns, grids built for a typed size, and the per-screen
 * fraction switch stored under sf_ keys. Inputs go into the EditTexts under R.id.input in reading
 * order. click reads output after idling the looper, and later moves the clock one second ahead
 * for work posted with a delay.
 */
package com.obnoza.equation.equation;

import static android.os.Looper.getMainLooper;
import static com.obnoza.equation.Screens.click;
import static com.obnoza.equation.Screens.main;
import static com.obnoza.equation.Screens.open;
import static com.obnoza.equation.Screens.text;
import static com.obnoza.equation.Screens.toast;
import static com.obnoza.equation.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;

import com.obnoza.equation.MainActivity;
import com.obnoza.equation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EquationSectionTest {
	/**
	 * Index for index, this matches the screens and titles in eachButtonStartsItsScreen and the
	 * keys in fractionSwitchIsRememberedAndLongPressCopies.
	 */
	private static final int[] BUTTONS = {R.id.button_equ1, R.id.button_equ2, R.id.button_equ3, R.id.button_equ4,
			R.id.button1, R.id.button2, R.id.button3, R.id.button4};

	private Activity screen(int buttonId) {
		return open(main(), R.id.section_equation, buttonId);
	}

	/** The EditTexts under view, in the order a user reads them. */
	private static List<EditText> fields(View view, List<EditText> out) {
		// Fields are gathered depth first, and the list is returned so a caller can pass a fresh
		// list and use the result directly.
		if (view instanceof EditText) {
			out.add((EditText) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				fields(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	private static List<EditText> grid(Activity a) {
		return fields(a.findViewById(R.id.input), new ArrayList<>());
	}

	/** Fills the fields under R.id.input in order. */
	private static void fill(Activity a, String... values) {
		List<EditText> f = grid(a);
		// Only the first values.length fields change and the rest keep their text. Extra values
		// throw IndexOutOfBoundsException.
		for (int i = 0; i < values.length; i++) {
			f.get(i).setText(values[i]);
		}
	}

	/** Taps a button whose work is posted to a Handler, then lets the looper run it. */
	private static String later(Activity a, int id) {
		a.findViewById(id).performClick();
		// Moving the clock one second ahead runs messages delayed by up to that much.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		return text(a, R.id.output);
	}

	/** Types a new name for one unknown in the rename dialog and confirms it. */
	private static void rename(Activity a, int index, String name) {
		// On these screens button2 opens the rename dialog. index counts the dialog's fields under
		// R.id.replace.
		a.findViewById(R.id.button2).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		fields(dialog.findViewById(R.id.replace), new ArrayList<>()).get(index).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posted before the next fill.
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void eachButtonStartsItsScreen() {
		Class<?>[] screens = {Equ1.class, Equ2.class, Equ3.class, Equ4.class,
				Equation1.class, Equation2.class, Equation3.class, Equation4.class};
		int[] titles = {R.string.equ1, R.string.equ2, R.string.thequ, R.string.equ4,
				R.string.linequ, R.string.sequ, R.string.nequ, R.string.imequ};
		MainActivity main = main();
		for (int i = 0; i < BUTTONS.length; i++) {
			// All eight opens reuse one MainActivity; each reads only the next intent started.
			Activity a = open(main, R.id.section_equation, BUTTONS[i]);
			assertEquals(screens[i], a.getClass());
			assertEquals(a.getString(titles[i]), text(a, R.id.title));
		}
	}

	@Test
	public void equ1SolvesLinearInEveryMode() {
		Activity a = screen(R.id.button_equ1);
		type(a, R.id.inputA, "2");
		type(a, R.id.inputB, "3");
		type(a, R.id.inputC, "10");
		// 2x + 3 = 10 gives x = 7/2, shown as a fraction and as a decimal because all inputs are
		// whole.
		assertEquals("X = 7/2 = 3.5", click(a, R.id.button1));
		type(a, R.id.inputA, "2.0");
		// A decimal input leaves only the decimal answer.
		assertEquals("X = 3.5", click(a, R.id.button1));
		type(a, R.id.inputA, "0");
		// With a = 0 the output returns to the answer prompt, and the toast includes havesaid.
		assertEquals(a.getString(R.string.answer), click(a, R.id.button1));
		assertTrue(toast().contains(a.getString(R.string.havesaid)));
		// later flips the fraction switch and waits for the grid it posts; each value now takes a
		// numerator field and a denominator field.
		later(a, R.id.switchBtn);
		// The denominator field gets its width from its background alone (setMaxWidth(0)).
		assertTrue(grid(a).get(1).getWidth() > 0);
		// (4/2)x + 3 = 10 gives x = 7/2 again.
		fill(a, "4", "2", "3", "", "10", "1");
		assertEquals("X = 7/2 = 3.5", click(a, R.id.button1));
		// A numerator too long for a long is refused, as in whole-number mode, not read as 0.
		fill(a, "1", "", "12345678901234567890123", "", "0", "");
		assertEquals(a.getString(R.string.answer), click(a, R.id.button1));
		assertTrue(toast().contains(a.getString(R.string.toolarge)));
	}

	@Test
	public void equ2To4SolvePolynomials() {
		Activity a = screen(R.id.button_equ2);
		fill(a, "1", "2", "5");
		// x² + 2x + 5 has Δ = 4 - 20 = -16. button1 reports no real roots; button2 gives -1 ± 2i.
		assertEquals("\u0394= -16\n" + a.getString(R.string.nore), click(a, R.id.button1));
		assertEquals("\u0394= -16\nX1= -1 -2i\nX2= -1 +2i", click(a, R.id.button2));
		fill(a, "1", "-3", "2");
		// x² - 3x + 2 has Δ = 9 - 8 = 1 and roots (3 ∓ 1)/2, printed as fraction parts, then 1.0
		// and 2.0.
		assertEquals("\u0394= 1\nX1= 3/2 -1/2=\n1.0\nX2= 3/2 +1/2=\n2.0", click(a, R.id.button1));
		// 4ac is past the range of a long here: Δ = 1 - 4·9999999999² is negative.
		fill(a, "9999999999", "1", "9999999999");
		// 9999999999² = 99999999980000000001, and four times it is about 3.9999999992E20, printed
		// in double notation.
		assertEquals("\u0394= -3.9999999992E20\n" + a.getString(R.string.nore), click(a, R.id.button1));
		a = screen(R.id.button_equ3);
		fill(a, "1", "-6", "11", "-6");
		// (x-1)(x-2)(x-3) = x³ - 6x² + 11x - 6.
		assertEquals("X1= 1.0\nX2= 2.0\nX3= 3.0", click(a, R.id.button1));
		a = screen(R.id.button_equ4);
		fill(a, "1", "-10", "35", "-50", "24");
		// (x-1)(x-2)(x-3)(x-4) expands to these coefficients.
		assertEquals("X1= 1.0\nX2= 2.0\nX3= 3.0\nX4= 4.0", click(a, R.id.button1));
		// x^4 - 1: the resolvent's root gives b2 = 0, and the factors are x^2 + 1 and x^2 - 1.
		fill(a, "1", "0", "0", "0", "-1");
		// Only the real roots ±1 are printed.
		assertEquals("X1= -1.0\nX2= 1.0", click(a, R.id.button1));
	}

	@Test
	public void equation1And2SolveSystemsAndRenameUnknowns() {
		Activity a = screen(R.id.button1);
		fill(a, "2", "1", "5", "1", "3", "10");
		// Each row is a, b, c: 2x + y = 5 and x + 3y = 10 give x = 1 and y = 3.
		assertEquals("x= 1\ny= 3", click(a, R.id.delete));
		fill(a, "1", "1", "2", "2", "2", "4");
		// The second row is twice the first, so there are many solutions.
		assertEquals(a.getString(R.string.manyanswer), click(a, R.id.delete));
		fill(a, "1", "1", "2", "2", "2", "5");
		// Same left sides but different right sides, so there is no solution.
		assertEquals(a.getString(R.string.noanswer), click(a, R.id.delete));
		// y = 1 and y = 2, with x in neither: the first column alone can't tell that apart.
		fill(a, "0", "1", "1", "0", "1", "2");
		assertEquals(a.getString(R.string.noanswer), click(a, R.id.delete));
		// All coefficients are zero but the right sides aren't.
		fill(a, "0", "0", "1", "0", "0", "2");
		assertEquals(a.getString(R.string.noanswer), click(a, R.id.delete));
		// The same case with a decimal coefficient, 1.5y = 1 and 1.5y = 2.
		fill(a, "0", "1.5", "1", "0", "1.5", "2");
		assertEquals(a.getString(R.string.noanswer), click(a, R.id.delete));
		// Renames the second unknown to t; answers are then labelled with it.
		rename(a, 1, "t");
		fill(a, "2", "1", "5", "1", "3", "10");
		assertEquals("x= 1\nt= 3", click(a, R.id.delete));
		later(a, R.id.switchBtn);
		// Fields pair up as numerator and denominator. x has no weight in either row, and y has
		// the same 1/2, with right sides 1 and 2: the fraction form of the y-only case above.
		fill(a, "0", "", "1", "2", "1", "", "0", "", "1", "2", "2", "");
		assertEquals(a.getString(R.string.noanswer), click(a, R.id.delete));

		a = screen(R.id.button2);
		fill(a, "1", "1", "1", "6", "1", "-1", "1", "2", "2", "1", "-1", "1");
		// x+y+z = 6, x-y+z = 2, 2x+y-z = 1 gives 1, 2 and 3.
		assertEquals("x= 1\ny= 2\nz= 3", click(a, R.id.delete));
		fill(a, "1", "1", "1", "6", "2", "2", "2", "12", "1", "2", "3", "4");
		// The second row is twice the first, so many solutions.
		assertEquals(a.getString(R.string.many), click(a, R.id.delete));
		rename(a, 0, "u");
		fill(a, "1", "1", "1", "6", "1", "-1", "1", "2", "2", "1", "-1", "1");
		assertEquals("u= 1\ny= 2\nz= 3", click(a, R.id.delete));
	}

	@Test
	public void equation3And4BuildGridsForTheSizeTyped() {
		Activity a = screen(R.id.button3);
		// Size 10 is refused; size 2 builds 2 rows of 3 fields, 6 in all.
		type(a, R.id.editText1, "10");
		later(a, R.id.size);
		assertEquals(a.getString(R.string.pleaseinput), toast());
		type(a, R.id.editText1, "2");
		later(a, R.id.size);
		assertEquals(6, grid(a).size());
		fill(a, "2", "1", "5", "1", "3", "10");
		assertEquals("X1= 1\nX2= 3", later(a, R.id.delete));

		a = screen(R.id.button4);
		type(a, R.id.editText1, "2");
		later(a, R.id.size);
		// In the complex grid each coefficient takes a real field and an imaginary field: 2 × 3 ×
		// 2 = 12.
		assertEquals(12, grid(a).size());
		// (x + y = 3 + i, i·x + y = 1 + i) has x = 1 + i, y = 2.
		fill(a, "1", "", "1", "", "3", "1", "", "1", "1", "", "1", "1");
		// The complex answer line ends with a space before the newline.
		assertEquals("X1= 1 + i \nX2= 2", later(a, R.id.delete));
	}

	@Test
	public void fractionSwitchIsRememberedAndLongPressCopies() {
		String[] keys = {"sf_equ_1", "sf_equ_2", "sf_equ_3", "sf_equ_4",
				"sf_equation_1", "sf_equation_2", "sf_equation_3", "sf_equation_4"};
		for (int i = 0; i < BUTTONS.length; i++) {
			Activity a = screen(BUTTONS[i]);
			// A click turns the switch on, and the enterd toast confirms it.
			a.findViewById(R.id.switchBtn).performClick();
			assertEquals(a.getString(R.string.enterd), toast());
			// Each screen stores its own key in the "MainActivity" preferences.
			assertTrue(keys[i], a.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).getBoolean(keys[i], false));
			a = screen(BUTTONS[i]);
			assertTrue(keys[i], ((Switch) a.findViewById(R.id.switchBtn)).isChecked());
			// The copy is the exact output text, even when nothing has been solved yet.
			a.findViewById(R.id.output).performLongClick();
			assertEquals(a.getString(R.string.copied), toast());
			ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
			assertEquals(text(a, R.id.output), clip.getPrimaryClip().getItemAt(0).getText().toString());
		}
	}
}
