/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.obnoza.equation.calculator.core;

public class AutoCalcException extends java.lang.Exception
{
	public AutoCalcException(String msg)
	{
		super(msg);
	}
}
