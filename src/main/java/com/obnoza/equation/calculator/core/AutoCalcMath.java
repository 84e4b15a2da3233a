package com.obnoza.equation.calculator.core;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

/**
 * AutoCalc math functions
 */
public class AutoCalcMath
{
	public static double PI = Math.PI; //PI
	private AutoCalc autoCalc = null;
	
	public AutoCalcMath(AutoCalc autoCalc)
	{
		this.autoCalc = autoCalc;
	}
	
	/**
	 * degrees to radians
	 * @param a angle in degrees
	 * @return angle in radians
	 */
	public BigDecimal d2g(BigDecimal a)
	{	
		// Rounds half-up at the calculator's number scale, so d2g(180) gives pi to
		// that scale.
		return a.multiply(BigDecimal.valueOf(Math.PI)).divide(BigDecimal.valueOf(180.0), autoCalc.getNumberScale(), RoundingMode.HALF_UP);
	}
	
	/**
	 * radians to degrees
	 * @param a angle in radians
	 * @return angle in degrees
	 */
	public BigDecimal g2d(BigDecimal a)
	{
		return a.multiply(BigDecimal.valueOf(180.0)).divide(BigDecimal.valueOf(Math.PI), autoCalc.getNumberScale(), RoundingMode.HALF_UP);
	}
	
	public BigDecimal log(BigDecimal a, BigDecimal n)
	{
		// Computed in double, so precision is limited to double; log(8, 2) is about 3.
		return BigDecimal.valueOf(Math.log(a.doubleValue()) / Math.log(n.doubleValue()));
	}
	
	public Long rand(Long a, Long b)
	{
		// The result lies in [a, b) when b > a.
		return a + (long) (new Random().nextDouble() * (b - a));
	}
	
	public BigDecimal fact(BigDecimal a) throws AutoCalcInfiniteException
	{
		// Inputs of 10000 or more are treated as infinite. A non-integer a stops at its floor, so
		// fact(3.5) = 6; a below 1 returns 1.
		if (a.compareTo(BigDecimal.valueOf(10000)) >= 0)
			throw new AutoCalcInfiniteException();
		BigDecimal b = BigDecimal.valueOf(1), q = BigDecimal.valueOf(1);
		for (BigDecimal i = BigDecimal.valueOf(1); i.compareTo(a) <= 0; i = i.add(q))
		{
			b = b.multiply(i);
		}
		
		return b;
	}
}
