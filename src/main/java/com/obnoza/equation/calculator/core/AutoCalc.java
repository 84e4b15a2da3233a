/*
 * Parses and evaluates calculator text in one pass. calc checks that the parentheses balance, then
 * a new Parser walks the text by recursive descent, one method per precedence level, and applies
 * each operator to BigDecimal values as soon as both operands are read, with no tree built.
 * Registered functions are looked up by name and called through their solvers, and their text
 * results are read back with Tools in the current radix. Settings such as the radix, the angle
 * mode and the percent reading of "mod" are plain fields read during parsing. calc leaves its
 * outcome in lastSuccess and lastException, which stay until the next calc or resetLastSuccess.
 */
package com.obnoza.equation.calculator.core;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates calculator text as the keys write it, e.g. "(1+2)×3", "7 mod 3", "not12",
 * "negate(5)", "-16 >>> 60", "2^10" or "5!".
 * Precedence from loose to tight: or, xor, and, shifts, + -, × ÷ mod, unary (- + not), ^ (right
 * to left, so -2^2 is -4), postfix ! (a call of the registered function "fact"), then numbers,
 * the constants π and e, parentheses and registered functions such as negate(x).
 */
public class AutoCalc
{
	/** Places kept by divisions and by decimal results. 1÷3 gives 0.333333333333333. */
	private static final int NUMBER_SCALE = 15;
	/** With auto scientific notation, results from this size on are written like 1.234E+20. */
	private static final BigDecimal SCIENTIFIC_LIMIT = BigDecimal.TEN.pow(16);
	/** Significant digits kept in scientific notation. */
	private static final int SCIENTIFIC_DIGITS = 10;
	/**
	 * The divisor used when "mod" is read as percent.
	 */
	private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);
	private static final String ERROR_TEXT = "Error";
	/** Radix of each bcMode: 0 dec, 1 bin, 2 hex, 3 oct. */
	private static final int[] RADIXES = {10, 2, 16, 8};

	/** Binary operators by level, loosest first. The word operators are written with spaces. */
	private static final String[][] BINARY_LEVELS = {
		{"or"}, {"xor"}, {"and"}, {"<<", ">>>", ">>"}, {"+", "-"}, {"×", "÷", "mod"}
	};
	/** Operator kinds of isOperator: single symbols, prefix words, infix words. */
	private static final int KIND_SYMBOL = 0;
	private static final int KIND_PREFIX_WORD = 1;
	private static final int KIND_INFIX_WORD = 2;
	private static final String SYMBOL_OPERATORS = "+-×÷^";
	private static final String PREFIX_NOT = "not";
	private static final String FACTORIAL = "fact";
	/**
	 * PI and E carry 20 decimals, more than a double holds.
	 */
	private static final BigDecimal PI = new BigDecimal("3.14159265358979323846");
	private static final BigDecimal E = new BigDecimal("2.71828182845904523536");

	/**
	 * Insertion-ordered; registering a name again replaces the earlier function of that name.
	 */
	private final Map<String, CalcFunction> functions = new LinkedHashMap<>();
	private final Tools tools = new Tools();

	/* 0 dec, 1 bin, 2 hex, 3 oct */
	private int bcMode = 0;
	/* 0 degrees, 1 radians; handed to function solvers such as sin or cos */
	private int angleMode = 0;
	private boolean autoScientificNotation = false;
	private boolean useModAsPercent = false;
	private boolean recordStep = false;

	private boolean lastSuccess = false;
	private Exception lastException = null;

	public AutoCalc()
	{
		// Registered in the constructor, so negate exists before any caller adds its own
		// functions.
		addCalcFunctionActuatorSolver("negate", 1, false, false, (calcFunction, calcBuilder, relevantOpInfo, angleMode, otherInfoMap) ->
			calcBuilder.numberToStr(relevantOpInfo.get(0).negate()), "Changes the sign of its argument");
	}

	/**
	 * Computes a function call's result from its evaluated arguments.
	 */
	public interface CalcFunctionActuatorSolver
	{
		/**
		 * @param calcFunction the function being called
		 * @param calcBuilder reads and writes numbers in the current radix
		 * @param relevantOpInfo the evaluated arguments of this call, in order
		 * @param angleMode the current angle mode, 0 degrees, 1 radians
		 * @param otherInfoMap "bcMode", "numberScale" and "expression" (the whole text being calculated)
		 * @return the result as a number text in the current radix
		 */
		String solve(CalcFunction calcFunction, Tools calcBuilder, List<BigDecimal> relevantOpInfo, int angleMode, Map<String, Object> otherInfoMap) throws Exception;
	}

	/**
	 * A function registered by addCalcFunctionActuatorSolver and written as name(args).
	 */
	public static class CalcFunction
	{
		public final String name;
		/** Exact argument count, or the least count when variableParamCount is set. */
		public final int paramCount;
		public final boolean variableParamCount;
		/** Arguments must be whole numbers within long range. */
		public final boolean wholeNumberParams;
		public final CalcFunctionActuatorSolver solver;
		public final String description;

		private CalcFunction(String name, int paramCount, boolean variableParamCount, boolean wholeNumberParams, CalcFunctionActuatorSolver solver, String description)
		{
			this.name = name;
			this.paramCount = paramCount;
			this.variableParamCount = variableParamCount;
			this.wholeNumberParams = wholeNumberParams;
			this.solver = solver;
			this.description = description;
		}
	}

	/**
	 * Reads and writes numbers in the current radix.
	 */
	public class Tools
	{
		/**
		 * @param text a number in the current radix with an optional minus, e.g. "-3.5" or "FF"
		 * @throws NumberFormatException when the text is no number
		 */
		public BigDecimal strToNumber(String text)
		{
			int radix = getRadix();
			if (radix == 10)
				return new BigDecimal(text);
			// Other radixes go through BigInteger, so only whole numbers are read: "FF" in hex is
			// 255 and "-FF" is -255, while a "." throws NumberFormatException.
			return new BigDecimal(new BigInteger(text, radix));
		}

		/**
		 * Writes a number in the current radix without losing digits; other radixes drop the fraction.
		 */
		public String numberToStr(BigDecimal n)
		{
			int radix = getRadix();
			if (radix == 10)
				return n.stripTrailingZeros().toPlainString();
			// toBigInteger drops the fraction toward zero, so 2.9 is written as "2", and -255 in
			// hex as "-FF".
			return n.toBigInteger().toString(radix).toUpperCase();
		}

		/**
		 * @param type "long", the only type asked for so far
		 * @return whether n lies within the range of that type; a fraction is not checked
		 */
		public boolean checkNumberRange(BigDecimal n, String type)
		{
			if (!"long".equals(type))
				throw new IllegalArgumentException("Unknown number type: " + type);
			return n.compareTo(BigDecimal.valueOf(Long.MIN_VALUE)) >= 0 && n.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) <= 0;
		}
	}

	/**
	 * Registers a function that calc accepts as name(args).
	 * @param name the name written before "("
	 * @param paramCount the argument count, or the least one when variableParamCount is set
	 * @param variableParamCount whether more than paramCount arguments (separated by ",") are allowed
	 * @param wholeNumberParams whether the arguments must be whole numbers within long range
	 * @param solver computes the result
	 * @param description a short text telling what the function does
	 */
	public void addCalcFunctionActuatorSolver(String name, int paramCount, boolean variableParamCount, boolean wholeNumberParams, CalcFunctionActuatorSolver solver, String description)
	{
		// put replaces any function registered under the same name.
		functions.put(name, new CalcFunction(name, paramCount, variableParamCount, wholeNumberParams, solver, description));
	}

	/**
	 * Calculates the text.
	 * @return the result in the current radix, or a short error text when isLastSuccess is false
	 */
	public String calc(String text)
	{
		// Cleared before trying, so a throw leaves the failure recorded rather than an older
		// success.
		lastSuccess = false;
		lastException = null;
		try
		{
			checkParentheses(text);
			String result = formatResult(new Parser(text).parseAll());
			lastSuccess = true;
			return result;
		}
		catch (Exception e)
		{
			// Any Exception from checking, parsing or formatting ends here, including
			// ArithmeticException and NumberFormatException from BigDecimal, so none of them
			// escapes calc.
			lastException = e;
			return ERROR_TEXT;
		}
	}

	public boolean isLastSuccess()
	{
		return lastSuccess;
	}

	/**
	 * Forgets the last outcome, as before the first calc: not successful and no exception.
	 */
	public void resetLastSuccess()
	{
		lastSuccess = false;
		lastException = null;
	}

	/**
	 * @return the cause of the last failure: an AutoCalcException for malformed text, unbalanced
	 * parentheses or a division by zero, any other exception as it arose; null after a success
	 */
	public Exception getLastException()
	{
		return lastException;
	}

	/**
	 * @return whether the text is one number in the current radix with an optional minus
	 */
	public boolean testIsNumber(String text)
	{
		// "-3.5" passes, and so does "FF" in hex; "-", "" and "3+4" fail, since the number must
		// start after the optional minus and end at the end of the text.
		int start = text.startsWith("-") ? 1 : 0;
		int end = scanNumber(text, start);
		return end > start && end == text.length();
	}

	/**
	 * @param kind 0: symbol operators (+ - × ÷ ^); 1: the last char of a prefix word ("not");
	 * 2: the last char of an infix word operator (" mod ", " and ", " << " and the like end in ' ')
	 * @return whether text ending in c ends in an operator of that kind
	 */
	public boolean isOperator(char c, int kind)
	{
		switch (kind)
		{
			case KIND_SYMBOL:
				return SYMBOL_OPERATORS.indexOf(c) >= 0;
			case KIND_PREFIX_WORD:
				// Only the last char is compared, so any char equal to the last letter of "not"
				// counts.
				return c == PREFIX_NOT.charAt(PREFIX_NOT.length() - 1);
			case KIND_INFIX_WORD:
				// Word infix operators are written with a space after them, so a trailing space
				// marks one.
				return c == ' ';
			default:
				return false;
		}
	}

	public boolean isOperatorOrParentheses(char c)
	{
		return isOperator(c, KIND_SYMBOL) || isOperator(c, KIND_PREFIX_WORD) || isOperator(c, KIND_INFIX_WORD) || c == '(' || c == ')';
	}

	public Tools getTools()
	{
		return tools;
	}

	public int getNumberScale()
	{
		return NUMBER_SCALE;
	}

	/**
	 * @param bcMode 0 decimal, 1 binary, 2 hexadecimal, 3 octal
	 */
	public void setBcMode(int bcMode)
	{
		this.bcMode = bcMode;
	}

	/**
	 * @param angleMode 0 degrees, 1 radians
	 */
	public void setAngleMode(int angleMode)
	{
		this.angleMode = angleMode;
	}

	public void setAutoScientificNotation(boolean autoScientificNotation)
	{
		this.autoScientificNotation = autoScientificNotation;
	}

	/**
	 * @param useModAsPercent true: "x mod" means x÷100 and binds like a postfix; false: remainder
	 */
	public void setUseModAsPercent(boolean useModAsPercent)
	{
		this.useModAsPercent = useModAsPercent;
	}

	public void setRecordStep(boolean recordStep)
	{
		this.recordStep = recordStep;
	}

	private int getRadix()
	{
		// Any bcMode outside 1 to 3 falls back to decimal.
		return bcMode > 0 && bcMode < RADIXES.length ? RADIXES[bcMode] : 10;
	}

	/**
	 * Digits as the keys write them: 0-9 and uppercase A-F, as far as the radix allows.
	 */
	private static boolean isDigit(char c, int radix)
	{
		// Lowercase letters are never digits, which keeps the constant "e" apart from the hex
		// digit "E"; Character.digit also rejects, for example, '8' in octal.
		return (c >= '0' && c <= '9' || c >= 'A' && c <= 'F') && Character.digit(c, radix) >= 0;
	}

	/**
	 * Finds the end of an unsigned number starting at start. Decimal numbers may have a "." and an
	 * exponent as in scientific results ("1.2E+20").
	 * @return the index after the number, or start when there is none
	 */
	private int scanNumber(String s, int start)
	{
		int radix = getRadix(), i = start, digits = 0;
		// In decimal, 'E' is not a digit because Character.digit('E', 10) is -1, so this loop
		// stops at an exponent mark.
		while (i < s.length() && isDigit(s.charAt(i), radix))
		{
			i++;
			digits++;
		}
		// Non-decimal numbers are digits only, with no point and no exponent.
		if (radix != 10)
			return i;
		if (i < s.length() && s.charAt(i) == '.')
		{
			int j = i + 1;
			while (j < s.length() && isDigit(s.charAt(j), 10))
			{
				j++;
				digits++;
			}
			// A "." counts only when some digit stands before or after it, so "5." and ".5" are
			// numbers but "." alone is not.
			if (digits > 0)
				i = j;
		}
		if (digits > 0 && i < s.length() && s.charAt(i) == 'E')
		{
			int j = i + 1;
			if (j < s.length() && (s.charAt(j) == '+' || s.charAt(j) == '-'))
				j++;
			int k = j;
			while (k < s.length() && isDigit(s.charAt(k), 10))
				k++;
			// The exponent is taken only with at least one digit: in "2E" the number ends before
			// the E, and parseAll then rejects the leftover text.
			if (k > j)
				i = k;
		}
		return digits > 0 ? i : start;
	}

	private static void checkParentheses(String text) throws AutoCalcException
	{
		int depth = 0;
		// The loop stops once depth goes negative, so ")(" ends at -1 and is rejected instead of
		// counting back to 0.
		for (int i = 0; i < text.length() && depth >= 0; i++)
		{
			if (text.charAt(i) == '(')
				depth++;
			else if (text.charAt(i) == ')')
				depth--;
		}
		if (depth != 0)
			throw new AutoCalcException("Unbalanced parentheses");
	}

	/**
	 * Rounds a decimal result to the number scale and drops trailing zeros.
	 */
	private String formatResult(BigDecimal n)
	{
		if (getRadix() != 10)
			return tools.numberToStr(n);
		// 15 places with half up: 2÷3 gives 0.666666666666667, and 2.50 prints as 2.5.
		BigDecimal r = n.setScale(NUMBER_SCALE, RoundingMode.HALF_UP).stripTrailingZeros();
		if (autoScientificNotation && r.abs().compareTo(SCIENTIFIC_LIMIT) >= 0)
			return r.round(new MathContext(SCIENTIFIC_DIGITS, RoundingMode.HALF_UP)).stripTrailingZeros().toString();
		return r.toPlainString();
	}

	private BigDecimal divide(BigDecimal a, BigDecimal b) throws AutoCalcException
	{
		// Division by zero becomes an AutoCalcException rather than BigDecimal's
		// ArithmeticException, so callers see it as one.
		if (b.signum() == 0)
			throw new AutoCalcException("Division by zero");
		if (getRadix() == 10)
			return a.divide(b, NUMBER_SCALE, RoundingMode.HALF_UP);
		// Non-decimal division is whole-number division truncated toward zero: 7÷2 in hex is 3.
		return new BigDecimal(a.toBigInteger().divide(b.toBigInteger()));
	}

	/**
	 * Operands of bitwise operators and shifts are whole numbers with 64-bit semantics.
	 */
	private long toLong(BigDecimal n) throws AutoCalcException
	{
		// 2.0 and 20 pass, since stripping zeros leaves a scale of 0 or below; 2.5 and values
		// beyond long range throw. Zero passes the signum test whatever its scale.
		if (n.signum() != 0 && n.stripTrailingZeros().scale() > 0 || !tools.checkNumberRange(n, "long"))
			throw new AutoCalcException("Not a whole number within 64 bits: " + n.toPlainString());
		return n.longValue();
	}

	/**
	 * Whole exponents are exact to 34 digits; others go through double.
	 */
	private static BigDecimal power(BigDecimal a, BigDecimal b)
	{
		// pow with DECIMAL128 keeps 34 significant digits and accepts negative exponents, so 2^-1
		// is 0.5; an exponent outside int range makes intValueExact throw ArithmeticException,
		// which calc reports as a failure.
		if (b.stripTrailingZeros().scale() <= 0)
			return a.pow(b.intValueExact(), MathContext.DECIMAL128);
		// A negative base with a fractional exponent gives NaN, and BigDecimal.valueOf then throws
		// NumberFormatException.
		return BigDecimal.valueOf(Math.pow(a.doubleValue(), b.doubleValue()));
	}

	private BigDecimal applyBinary(String op, BigDecimal a, BigDecimal b) throws AutoCalcException
	{
		switch (op)
		{
			case "+":
				return a.add(b);
			case "-":
				return a.subtract(b);
			case "×":
				return a.multiply(b);
			case "÷":
				return divide(a, b);
			case "mod":
				if (b.signum() == 0)
					throw new AutoCalcException("Division by zero");
				// remainder keeps the sign of the dividend: -7 mod 3 is -1.
				return a.remainder(b);
			case "and":
				return BigDecimal.valueOf(toLong(a) & toLong(b));
			case "or":
				return BigDecimal.valueOf(toLong(a) | toLong(b));
			case "xor":
				return BigDecimal.valueOf(toLong(a) ^ toLong(b));
			case "<<":
				// Shifts follow Java's long rules, so only the low 6 bits of the count matter: 1
				// << 64 is 1.
				return BigDecimal.valueOf(toLong(a) << toLong(b));
			case ">>":
				return BigDecimal.valueOf(toLong(a) >> toLong(b));
			default:
				// matchAny returns only listed tokens, so the remaining case is ">>>"; -16 >>> 60
				// is 15.
				return BigDecimal.valueOf(toLong(a) >>> toLong(b));
		}
	}

	/**
	 * Recursive descent over one text.
	 */
	private class Parser
	{
		private final String text;
		private int pos = 0;

		private Parser(String text)
		{
			this.text = text;
		}

		private BigDecimal parseAll() throws Exception
		{
			BigDecimal v = parseLevel(0);
			skipSpaces();
			// A leftover such as the "3" in "2 3" makes the text malformed.
			if (pos < text.length())
				throw malformed();
			return v;
		}

		private BigDecimal parseLevel(int level) throws Exception
		{
			// Past the last level comes parseUnary, so unary operators bind tighter than every
			// binary one.
			if (level == BINARY_LEVELS.length)
				return parseUnary();
			BigDecimal v = parseLevel(level + 1);
			String op;
			// The loop evaluates each level from left to right: 8-3-2 is (8-3)-2 = 3.
			while ((op = matchAny(BINARY_LEVELS[level])) != null)
				v = applyBinary(op, v, parseLevel(level + 1));
			return v;
		}

		private BigDecimal parseUnary() throws Exception
		{
			// Recursion allows repeats: "--2" is 2, and "not12" is ~12 = -13.
			if (match("-"))
				return parseUnary().negate();
			if (match("+"))
				return parseUnary();
			if (match(PREFIX_NOT))
				return BigDecimal.valueOf(~toLong(parseUnary()));
			BigDecimal v = parsePrimary();
			// "!" works only while "fact" is registered, and it may repeat: "3!!" is
			// fact(fact(3)).
			while (functions.containsKey(FACTORIAL) && match("!"))
				v = callFunction(functions.get(FACTORIAL), Collections.singletonList(v));
			// The exponent is a whole parseUnary, which may itself hold "^", so 2^3^2 is 2^9 =
			// 512, and 2^-1 needs no parentheses. Factorial binds first: "3!^2" is 36.
			if (match("^"))
				v = power(v, parseUnary());
			// In percent mode, "mod" is taken here before any binary level sees it: "50 mod" gives
			// 0.5.
			while (useModAsPercent && match("mod"))
				v = divide(v, HUNDRED);
			return v;
		}

		private BigDecimal parsePrimary() throws Exception
		{
			skipSpaces();
			if (match("("))
			{
				BigDecimal v = parseLevel(0);
				expect(")");
				return v;
			}
			// Functions are tried before π, e and numbers, so a registered name followed by "(" is
			// always read as a call.
			CalcFunction function = matchFunction();
			if (function != null)
			{
				List<BigDecimal> args = new ArrayList<>();
				// "f()" gives an empty argument list; callFunction then checks the count.
				if (!match(")"))
				{
					do
					{
						args.add(parseLevel(0));
					} while (match(","));
					expect(")");
				}
				return callFunction(function, args);
			}
			if (match("π"))
				return PI;
			// Only a lowercase "e" is the constant; an uppercase E stays a hex digit or an
			// exponent mark.
			if (match("e"))
				return E;
			int end = scanNumber(text, pos);
			// Nothing readable stands here, e.g. an operator where an operand should be, as in
			// "×2".
			if (end == pos)
				throw malformed();
			BigDecimal v = tools.strToNumber(text.substring(pos, end));
			pos = end;
			return v;
		}

		/**
		 * Finds the longest registered name followed by "(" and moves past the "(".
		 */
		private CalcFunction matchFunction()
		{
			CalcFunction found = null;
			for (CalcFunction f : functions.values())
			{
				if (text.startsWith(f.name + "(", pos) && (found == null || f.name.length() > found.name.length()))
					found = f;
			}
			// Moves past the name and the "(", so argument parsing starts at the first argument.
			if (found != null)
				pos += found.name.length() + 1;
			return found;
		}

		private BigDecimal callFunction(CalcFunction f, List<BigDecimal> args) throws Exception
		{
			// With variableParamCount the count is a minimum; otherwise it must match exactly.
			if (f.variableParamCount ? args.size() < f.paramCount : args.size() != f.paramCount)
				throw new AutoCalcException(f.name + " takes " + f.paramCount + " argument(s), not " + args.size());
			if (f.wholeNumberParams)
			{
				// toLong is called only for its check; the arguments are passed on unchanged.
				for (BigDecimal a : args)
					toLong(a);
			}
			Map<String, Object> otherInfoMap = new HashMap<>();
			otherInfoMap.put("bcMode", bcMode);
			otherInfoMap.put("numberScale", NUMBER_SCALE);
			otherInfoMap.put("expression", text);
			String result = f.solver.solve(f, tools, args, angleMode, otherInfoMap);
			// The solver's text is read back in the current radix, so a solver must write in the
			// numberToStr format; a null or a non-number becomes an AutoCalcException.
			if (result == null || !testIsNumber(result.trim()))
				throw new AutoCalcException(f.name + " gave no number: " + result);
			return tools.strToNumber(result.trim());
		}

		private void skipSpaces()
		{
			while (pos < text.length() && text.charAt(pos) == ' ')
				pos++;
		}

		private boolean match(String token)
		{
			// Spaces are skipped before every token, so "1 + 2" and "1+2" parse alike, and "7mod3"
			// parses as 7 mod 3.
			skipSpaces();
			if (!text.startsWith(token, pos))
				return false;
			pos += token.length();
			return true;
		}

		private String matchAny(String[] tokens)
		{
			// Tokens are tried in array order, which is why ">>>" comes before ">>"; otherwise
			// ">>>" would read as ">>" followed by a stray ">".
			for (String token : tokens)
			{
				if (match(token))
					return token;
			}
			return null;
		}

		private void expect(String token) throws AutoCalcException
		{
			if (!match(token))
				throw malformed();
		}

		private AutoCalcException malformed()
		{
			// pos tells where parsing stopped.
			return new AutoCalcException("Malformed expression at " + pos + ": " + text);
		}
	}
}
