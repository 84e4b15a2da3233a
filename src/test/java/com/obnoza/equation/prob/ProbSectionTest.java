/*
 * Robolectric tests for the probability section: each opens screen 1 or 2 from the main screen,
 * types into fields, clicks and compares the output text or the toast. Screen 1 gives permutations
 * and combinations of n and r; screen 2 collects sample values and reports mean and variances;
 * both copy their output on a long press.
 */
package com.obnoza.equation.prob;

import static com.obnoza.equation.Screens.click;
import static com.obnoza.equation.Screens.main;
import static com.obnoza.equation.Screens.open;
import static com.obnoza.equation.Screens.text;
import static com.obnoza.equation.Screens.toast;
import static com.obnoza.equation.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
import android.widget.TextView;

import com.obnoza.equation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbSectionTest {
	private Activity screen(int buttonId) {
		return open(main(), R.id.section_prob, buttonId);
	}

	/**
	 * Expected error toast: three bangs, a gap of two spaces on screen 1 and one on screen 2, the
	 * message, two spaces, three bangs.
	 */
	private static String bang(Activity a, int id, String gap) {
		return "!!!" + gap + a.getString(id) + "  !!!";
	}

	@Test
	public void prob1GivesPermutationsAndCombinations() {
		Activity a = screen(R.id.button1);
		type(a, R.id.inputN, "5");
		type(a, R.id.inputR, "2");
		// P = 5!/3! = 20 and C = 20/2! = 10.
		assertEquals("Permutations P = 20\nCombinations C = 10", click(a, R.id.confirm));
		type(a, R.id.inputR, "");
		assertEquals(a.getString(R.string.answer), click(a, R.id.confirm));
		// An empty field leaves only the answer heading and names that field in the toast.
		assertEquals("!!!  " + a.getString(R.string.notenter) + " r  !!!", toast());
		type(a, R.id.inputN, "");
		click(a, R.id.confirm);
		// With both fields empty the toast names n, so n is checked before r.
		assertEquals("!!!  " + a.getString(R.string.notenter) + " n  !!!", toast());
		type(a, R.id.inputN, "2");
		type(a, R.id.inputR, "3");
		click(a, R.id.confirm);
		assertEquals(bang(a, R.string.rbign, "  "), toast());
		type(a, R.id.inputN, "0");
		type(a, R.id.inputR, "0");
		click(a, R.id.confirm);
		assertEquals(bang(a, R.string.zeron, "  "), toast());
		// A sign would let a negative r reach Constant.getC, which never ends for it.
		for (int id : new int[] {R.id.inputN, R.id.inputR}) {
			assertEquals(InputType.TYPE_CLASS_NUMBER, ((TextView) a.findViewById(id)).getInputType());
		}
	}

	@Test
	public void prob2GivesMeanAndVariances() {
		Activity a = screen(R.id.button2);
		// Delete and compute on an empty list each give their own toast.
		click(a, R.id.delete);
		assertEquals(bang(a, R.string.deleteError, " "), toast());
		click(a, R.id.button4);
		assertEquals(bang(a, R.string.nodata, " "), toast());
		for (String v : new String[] {"1", "5"}) {
			type(a, R.id.editText1, v);
			click(a, R.id.button1);
		}
		// Delete drops the last entry, 5, so after adding 3 the data is 1 and 3.
		click(a, R.id.delete);
		type(a, R.id.editText1, "3");
		click(a, R.id.button1);
		assertEquals("Data entered:\n1.0   3.0   ", text(a, R.id.textView1));
		// For 1 and 3: mean 2, variance over N is (1 + 1)/2 = 1, sample variance over N − 1 is 2,
		// its root shown to six decimals.
		assertEquals("Sample size N = 2\nMean M = 2.0\nVariance S\u00b2 = 1.0\nStandard deviation S = 1.0"
				+ "\nSample variance S*\u00b2 = 2.0\nSample standard deviation S* = 1.414214", click(a, R.id.button4));
		// button3 clears output and data, so the later compute finds nothing.
		assertEquals("", click(a, R.id.button3));
		assertEquals(a.getString(R.string.inputsample), text(a, R.id.textView1));
		click(a, R.id.button4);
		assertEquals(bang(a, R.string.nodata, " "), toast());
	}

	@Test
	public void longPressCopiesResult() {
		// Each screen must first show output; screen 2 needs one entry and a compute.
		for (int b : new int[] {R.id.button1, R.id.button2}) {
			Activity a = screen(b);
			if (b == R.id.button1) {
				type(a, R.id.inputN, "5");
				type(a, R.id.inputR, "2");
				click(a, R.id.confirm);
			} else {
				type(a, R.id.editText1, "4");
				click(a, R.id.button1);
				click(a, R.id.button4);
			}
			a.findViewById(R.id.output).performLongClick();
			assertEquals(a.getString(R.string.copied), toast());
			ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
			assertEquals(text(a, R.id.output), clip.getText().toString());
		}
	}
}
