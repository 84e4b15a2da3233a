/*
 * Checks that Constant.suitF turns one half into "1/2 = 0.5" even when the default locale writes
 * decimals with a comma. The locale is switched before Constant is loaded in a new class loader,
 * so Constant's static setup runs under that locale. The finally block restores the old locale so
 * later tests are not affected.
 */
package com.obnoza.equation;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.obnoza.equation.basics.Fraction;

import org.junit.Test;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;

public class ConstantTest {
	/** Results are formatted through Constant.decfmt and parsed back, on a device of any locale. */
	@Test
	public void resultsReadBackUnderACommaLocale() throws Exception {
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		// A loader of its own sets Constant up under this locale, as the app's start on such a device does.
		URL[] path = {Constant.class.getProtectionDomain().getCodeSource().getLocation(),
				Context.class.getProtectionDomain().getCodeSource().getLocation()};
		// The parent is the platform loader, not the test's own loader, so Constant and Fraction
		// load again from their code locations and initialise fresh. Context's location is on the
		// path so the android classes that Constant uses can resolve inside this loader.
		try (URLClassLoader loader = new URLClassLoader(path, ClassLoader.getPlatformClassLoader())) {
			Class<?> fraction = loader.loadClass(Fraction.class.getName());
			Object half = fraction.getConstructor(long.class, long.class).newInstance(1L, 2L);
			// The Fraction class comes through the same loader because getMethod must be given
			// that loader's Fraction as suitF's parameter type.
			assertEquals("1/2 = 0.5", loader.loadClass(Constant.class.getName()).getMethod("suitF", fraction).invoke(null, half));
		} finally {
			Locale.setDefault(before);
		}
	}
}
