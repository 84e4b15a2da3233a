/*
 * Unit tests of AutoCalc, the expression evaluator, with no Android involved. calc returns the
 * result text and records a success flag and the last exception, which assertCalc and
 * assertCalcException read right after each call. One instance serves a whole test method, so
 * setBcMode, setUseModAsPercent and registered functions carry into that method's later lines.
 * JUnit builds a new instance for each method.
 */
package com.obnoza.equation.calculator.core;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AutoCalcTest
{
	private final AutoCalc autoCalc = new AutoCalc();

	private void assertCalc(String expected, String text)
	{
		// The expression is the message, so a failure names its input.
		assertEquals(text, expected, autoCalc.calc(text));
		assertTrue(text, autoCalc.isLastSuccess());
		assertNull(text, autoCalc.getLastException());
	}

	private void assertCalcException(String text)
	{
		autoCalc.calc(text);
		assertFalse(text, autoCalc.isLastSuccess());
		// calc doesn't throw; a failure is only seen as an AutoCalcException, or a subclass, in
		// getLastException.
		assertTrue(text, autoCalc.getLastException() instanceof AutoCalcException);
	}

	@Test
	public void decimalArithmeticPrecedenceAndScale()
	{
		assertCalc("3.5", "7÷2");
		assertCalc("9", "(1+2)×3");
		assertCalc("14", "2+3×4");
		assertCalc("1", "7 mod 3");
		// The second minus is a sign: 5 - (-3) = 8.
		assertCalc("8", "5--3");
		assertCalc("-6", "2×-3");
		assertCalc("0.3", "0.1+0.2");
		StringBuilder third = new StringBuilder("0.");
		// 1÷3 keeps exactly getNumberScale() threes, so the scale sets the digits kept for a
		// repeating result.
		for (int i = 0; i < autoCalc.getNumberScale(); i++)
			third.append('3');
		assertCalc(third.toString(), "1÷3");
		autoCalc.setUseModAsPercent(true);
		// With mod as percent, "10 mod" reads as 0.1; ×2 gives 0.2, and 200 + 0.2 = 200.2.
		assertCalc("200.2", "200+10 mod ×2");
	}

	@Test
	public void bitwiseAndShiftOperators()
	{
		assertCalc("2", "6 and 3");
		assertCalc("5", "6 xor 3");
		assertCalc("7", "6 or 3");
		assertCalc("16", "1 << 4");
		assertCalc("15", "-16 >>> 60");
		// >> keeps the sign: -16 >> 2 = -4.
		assertCalc("-4", "-16 >> 2");
		assertCalc("-1", "not0");
		// not12 = -12 - 1 = -13.
		assertCalc("-13", "not12");
		assertCalc("-5", "negate(5)");
		// shifts bind looser than +, and looser than shifts, or looser than xor
		assertCalc("8", "1 << 2+1");
		// The shift binds first: 3 << 1 = 6, then 6 and 6 = 6.
		assertCalc("6", "6 and 3 << 1");
		// xor binds first: 2 xor 3 = 1, then 1 or 1 = 1.
		assertCalc("1", "1 or 2 xor 3");
		// Bitwise operators refuse a fractional operand.
		assertCalcException("2.5 and 1");
	}

	@Test
	public void radixModes()
	{
		// Mode 2 reads hexadecimal, since A+1 gives B. Mode 1 is binary, 3 is octal (7+1 = 10),
		// and 0 is decimal, where A is not a number.
		autoCalc.setBcMode(2);
		assertCalc("B", "A+1");
		assertCalc("1FE", "FF×2");
		// ~10 = -11 is shown as -B: negatives keep a sign rather than a two's complement pattern.
		assertCalc("-B", "notA");
		assertTrue(autoCalc.testIsNumber("-FF"));
		assertFalse(autoCalc.testIsNumber("Error"));
		// strToNumber parses in the current radix: -FF is -255.
		assertEquals(BigDecimal.valueOf(-255), autoCalc.getTools().strToNumber("-FF"));
		autoCalc.setBcMode(1);
		assertCalc("110", "101+1");
		// In binary, 1 << 11 shifts by three: 1000, which is 8.
		assertCalc("1000", "1 << 11");
		autoCalc.setBcMode(3);
		assertCalc("10", "7+1");
		autoCalc.setBcMode(0);
		assertCalcException("A+1");
	}

	@Test
	public void errorsSetFailureFlagAndException()
	{
		// A failed calc returns the text Error, the same text testIsNumber rejects in hex mode.
		assertEquals("Error", autoCalc.calc("5÷0"));
		assertCalcException("5÷0");
		assertCalcException("5 mod 0");
		assertCalcException("(2+3");
		assertCalcException("2+3)");
		assertCalcException("12+");
		assertCalcException("");
		assertCalc("15", "12+3");
		// resetLastSuccess clears both the flag and the exception.
		autoCalc.resetLastSuccess();
		assertFalse(autoCalc.isLastSuccess());
		assertNull(autoCalc.getLastException());
	}

	@Test
	public void registeredFunctions()
	{
		// Registered with a count of 1 and both flags false, "twice" refuses two arguments. "sum"
		// is registered with both flags true and takes three arguments, but refuses none and
		// refuses 1.5.
		autoCalc.addCalcFunctionActuatorSolver("twice", 1, false, false, (calcFunction, calcBuilder, relevantOpInfo, angleMode, otherInfoMap) ->
		{
			assertEquals("twice", calcFunction.name);
			assertEquals("doubles", calcFunction.description);
			assertEquals(autoCalc.getNumberScale(), otherInfoMap.get("numberScale"));
			// Arguments arrive as BigDecimals in relevantOpInfo. The result goes back through
			// numberToStr, so it follows the radix: twice(8) in hex is 16, shown as 10.
			return calcBuilder.numberToStr(relevantOpInfo.get(0).multiply(BigDecimal.valueOf(2)));
		}, "doubles");
		autoCalc.addCalcFunctionActuatorSolver("sum", 1, true, true, (calcFunction, calcBuilder, relevantOpInfo, angleMode, otherInfoMap) ->
			calcBuilder.numberToStr(relevantOpInfo.stream().reduce(BigDecimal.ZERO, BigDecimal::add)), "adds whole numbers");
		autoCalc.addCalcFunctionActuatorSolver("huge", 0, false, false, (calcFunction, calcBuilder, relevantOpInfo, angleMode, otherInfoMap) ->
		{
			// An exception thrown by a solver is kept as lastException with its own type.
			throw new AutoCalcInfiniteException();
		}, "");
		assertCalc("7", "twice(3)+1");
		assertCalc("3", "twice(1+2)÷2");
		assertCalc("6", "sum(1,2,3)");
		assertCalcException("twice(1,2)");
		assertCalcException("sum()");
		assertCalcException("sum(1.5)");
		autoCalc.calc("huge()");
		assertFalse(autoCalc.isLastSuccess());
		assertTrue(autoCalc.getLastException() instanceof AutoCalcInfiniteException);
		autoCalc.setBcMode(2);
		assertCalc("10", "twice(8)");
	}

	@Test
	public void powerFactorialAndConstants()
	{
		assertCalc("1024", "2^10");
		// Power binds before unary minus, -(2^2) = -4, and groups to the right, 2^(3^2) = 2^9 =
		// 512.
		assertCalc("-4", "-2^2");
		assertCalc("512", "2^3^2");
		assertCalc("0.5", "2^-1");
		assertCalc("18", "2×3^2");
		assertCalc("3.141592653589793", "π");
		assertCalc("5.43656365691809", "e+e");
		// ! fails until a "fact" function is registered. After that, 3!! = 6! = 720, plus 1 is
		// 721, and 2^3! = 2^6 = 64, so ! binds before ^.
		assertCalcException("5!");
		autoCalc.addCalcFunctionActuatorSolver("fact", 1, false, false, (calcFunction, calcBuilder, relevantOpInfo, angleMode, otherInfoMap) ->
			calcBuilder.numberToStr(new AutoCalcMath(autoCalc).fact(relevantOpInfo.get(0))), "");
		assertCalc("721", "3!!+1");
		assertCalc("64", "2^3!");
	}

	@Test
	public void numberTestsAndOperatorEndings()
	{
		assertTrue(autoCalc.testIsNumber("-3.5"));
		// Leading zeros still count as a number.
		assertTrue(autoCalc.testIsNumber("00"));
		assertFalse(autoCalc.testIsNumber("-"));
		assertFalse(autoCalc.testIsNumber("1+2"));
		for (String text : new String[]{"12+", "5-", "5×", "5÷", "5 and ", "5 mod ", "5 << ", "5 >>> "})
		{
			char last = text.charAt(text.length() - 1);
			// Operators are tested under the kinds 0 and 2. For the word operators the last char
			// is the trailing space, so a space also passes.
			assertTrue(text, autoCalc.isOperator(last, 0) || autoCalc.isOperator(last, 2));
			assertTrue(text, autoCalc.isOperatorOrParentheses(last));
		}
		assertFalse(autoCalc.isOperator('3', 0) || autoCalc.isOperator('3', 2));
		assertFalse(autoCalc.isOperator(')', 0) || autoCalc.isOperator(')', 2));
		assertFalse(autoCalc.isOperatorOrParentheses('5'));
		// The "long" range takes Long.MIN_VALUE and refuses one past Long.MAX_VALUE.
		assertTrue(autoCalc.getTools().checkNumberRange(new BigDecimal("-9223372036854775808"), "long"));
		assertFalse(autoCalc.getTools().checkNumberRange(new BigDecimal("9223372036854775808"), "long"));
	}
}
