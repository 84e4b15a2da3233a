/*
 * Holds a fraction reduced by Constant.gcd, with any negative sign moved to the numerator.
 */
package com.obnoza.equation.basics;

import com.obnoza.equation.Constant;

public class Fraction {
	public long fz,fm;
	public Fraction(long a,long b){
		long c;
		c=Constant.gcd(a,b);
		a=a/c;
		b=b/c;
		if(b<0){
			a=-a;
			b=-b;
		}
		fz=a;
		fm=b;
	}
}
