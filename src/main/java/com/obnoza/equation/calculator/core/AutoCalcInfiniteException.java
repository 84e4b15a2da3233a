/*
 * Checked exception with the fixed message "Calc Infinite"; AutoCalcMath.fact throws it for
 * arguments of 10000 or more.
 */
package com.obnoza.equation.calculator.core;

public class AutoCalcInfiniteException extends Exception
{
	public AutoCalcInfiniteException() {super("Calc Infinite");}
}
