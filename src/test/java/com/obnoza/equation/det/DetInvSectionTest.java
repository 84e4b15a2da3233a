/*
 * Drives the determinant and inverse screens under section_det and section_inv. A size typed into
 * editText1 plus the size button builds a grid of EditTexts under R.id.input. solve fills that
 * grid in screen order, presses the delete button and reads output; answer reads the inverse's
 * texts under R.id.an. Every press also runs delayed UI tasks, since the screens post their work.
 * Covers real and complex matrices, fraction mode kept across screens, refusals shown as toasts,
 * and copying the output by long press.
 */
package com.obnoza.equation.det;

import static com.obnoza.equation.Screens.main;
import static com.obnoza.equation.Screens.open;
import static com.obnoza.equation.Screens.text;
import static com.obnoza.equation.Screens.toast;
import static com.obnoza.equation.Screens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.obnoza.equation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Determinant and inverse screens, opened from their sections. */
@RunWith(RobolectricTestRunner.class)
public class DetInvSectionTest {
	/** Enters size n and builds the grid (the screens post the build with a delay). */
	private static Activity screen(int section, int button, int n) {
		Activity a = open(main(), section, button);
		size(a, n);
		return a;
	}

	private static void size(Activity a, int n) {
		type(a, R.id.editText1, "" + n);
		press(a, R.id.size);
	}

	private static void press(Activity a, int id) {
		// Runs posted tasks at once, delayed ones included, without moving the clock.
		a.findViewById(id).performClick();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
	}

	private static void collect(View v, List<TextView> out) {
		// Every TextView is collected, EditTexts included, and only groups are searched further.
		if (v instanceof TextView)
			out.add((TextView) v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** Types the values into the grid's fields in screen order, then solves. */
	private static String solve(Activity a, String... values) {
		List<TextView> cells = new ArrayList<>();
		collect(a.findViewById(R.id.input), cells);
		// Drops the labels, leaving only the input fields.
		cells.removeIf(v -> !(v instanceof EditText));
		// Guards against the screen having built a different grid than the values expect.
		assertEquals(values.length, cells.size());
		for (int i = 0; i < values.length; i++)
			cells.get(i).setText(values[i]);
		// The button with id delete starts the computation on these screens.
		press(a, R.id.delete);
		return text(a, R.id.output);
	}

	/** The texts of the inverse shown under the output (fraction bars are empty). */
	private static String answer(Activity a) {
		List<TextView> views = new ArrayList<>();
		collect(a.findViewById(R.id.an), views);
		StringBuilder s = new StringBuilder();
		for (TextView v : views)
			if (v.getText().length() > 0)
				s.append(v.getText().toString().trim()).append(' ');
		return s.toString().trim();
	}

	@Test
	public void det1RealDeterminant() {
		Activity a = screen(R.id.section_det, R.id.button1, 2);
		// Row-major 2x2: 1·4 - 2·3 = -2.
		assertEquals("det = -2", solve(a, "1", "2", "3", "4"));
		// 0.5·3 - 1·2 = -0.5.
		assertEquals("det = -0.5", solve(a, "0.5", "1", "2", "3"));
		((Switch) a.findViewById(R.id.switchBtn)).setChecked(true);
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		// In fraction mode each entry fills a numerator field and a denominator field:
		// [[1/2,1/3],[1/4,1/5]] gives 1/10 - 1/12 = 1/60 ≈ 0.016667.
		assertEquals("det = 1/60 = 0.016667", solve(a, "1", "2", "1", "3", "1", "4", "1", "5"));
		// Sizes 0 and 10 are refused; the reset makes each check read its own toast.
		for (int n : new int[] {0, 10}) {
			ShadowToast.reset();
			size(a, n);
			assertEquals(a.getString(R.string.pleaseinput), toast());
		}
		// After a refused size the earlier grid is gone.
		assertEquals(0, ((ViewGroup) a.findViewById(R.id.input)).getChildCount());
	}

	@Test
	public void det2ComplexDeterminant() {
		Activity a = screen(R.id.section_det, R.id.button2, 2);
		// Each entry takes a real and an imaginary field, and an empty field reads as 0:
		// [[1+i,2],[3,4-i]] gives (5+3i) - 6 = -1+3i.
		assertEquals("det = -1 + 3i", solve(a, "1", "1", "2", "", "3", "", "4", "-1"));
	}

	@Test
	public void inv1RealInverse() {
		Activity a = screen(R.id.section_inv, R.id.button1, 2);
		assertEquals("det = -2", solve(a, "1", "2", "3", "4"));
		assertEquals("A -1 = -1 2 4 -2 -3 1", answer(a));
		// 1·4 - 2·2 = 0, so withoutc is shown and the inverse is cleared.
		assertEquals("det = 0\n" + a.getString(R.string.withoutc), solve(a, "1", "2", "2", "4"));
		assertEquals("", answer(a));
	}

	@Test
	public void inv2ComplexInverse() {
		Activity a = screen(R.id.section_inv, R.id.button2, 1);
		assertEquals("det = 1 + i", solve(a, "1", "1"));
		// 1/(1+i) = (1-i)/2, shown as one half minus one half i.
		assertEquals("A -1 = 1 2 - 1 2 i", answer(a));
		solve(a, "2", "");
		// The inverse of 2 is 1/2 with no imaginary part.
		assertEquals("A -1 = 1 2", answer(a));
	}

	@Test
	public void fractionModeIsRememberedAndChecked() {
		Activity a = screen(R.id.section_det, R.id.button1, 1);
		((Switch) a.findViewById(R.id.switchBtn)).setChecked(true);
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		// The new screen, built over a new MainActivity, restores the stored switch state.
		a = screen(R.id.section_det, R.id.button1, 1);
		assertEquals(true, ((Switch) a.findViewById(R.id.switchBtn)).isChecked());
		// A zero denominator is refused: output returns to the answer prompt and the toast names
		// fmnotzero.
		assertEquals(a.getString(R.string.answer), solve(a, "1", "0"));
		assertEquals("!!! " + a.getString(R.string.fmnotzero) + " !!!", toast());
		// This 19-digit numerator is refused with toolarge.
		solve(a, "1234567890123456789", "1");
		assertEquals("!!! " + a.getString(R.string.toolarge) + " !!!", toast());
		// For a 1x1 matrix the determinant is the entry itself, 3/4.
		assertEquals("det = 3/4 = 0.75", solve(a, "3", "4"));
		// A long press puts the exact output text on the clipboard.
		a.findViewById(R.id.output).performLongClick();
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("det = 3/4 = 0.75", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
