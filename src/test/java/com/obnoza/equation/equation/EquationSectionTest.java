package com.obnoza.equation.equation;

import static com.obnoza.equation.Screens.click;
import static com.obnoza.equation.Screens.main;
import static com.obnoza.equation.Screens.open;
import static com.obnoza.equation.Screens.toast;
import static com.obnoza.equation.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obnoza.equation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EquationSectionTest {
	private Activity screen(int buttonId) {
		return open(main(), R.id.section_equation, buttonId);
	}

	@Test
	public void equ1SolvesLinearInEveryMode() {
		Activity a = screen(R.id.button_equ1);
		type(a, R.id.inputA, "2");
		type(a, R.id.inputB, "3");
		type(a, R.id.inputC, "10");
		assertEquals("X = 7/2 = 3.5", click(a, R.id.button1));
		type(a, R.id.inputA, "0");
		assertEquals(a.getString(R.string.answer), click(a, R.id.button1));
		assertTrue(toast().contains(a.getString(R.string.havesaid)));
	}
}
