/*
 * Passes the real and the imaginary part each through a Fraction and copies its reduced numerator
 * and denominator into the four public fields.
 */
package com.obnoza.equation.basics;

import com.obnoza.equation.Constant;

/**
 * Complex number with rational parts: fz/fm + (fzi/fmi)i. Each part is reduced to lowest terms
 * with a positive denominator, as Fraction does.
 */
public class FraPlural {
	public long fz,fm,fzi,fmi;
	public FraPlural(long fz,long fm,long fzi,long fmi){
		Fraction re = new Fraction(fz,fm);
		Fraction im = new Fraction(fzi,fmi);
		this.fz=re.fz;
		this.fm=re.fm;
		this.fzi=im.fz;
		this.fmi=im.fm;
	}
}
