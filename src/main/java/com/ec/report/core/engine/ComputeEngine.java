/*
 * Evaluates arithmetic formulas by recursive descent, all methods moving the shared position pos.
 * expression handles + and -, term handles * and /, and factor handles minus signs, brackets,
 * {references} and numbers. References are resolved through the FormulaItemHandler, and any
 * failure is rethrown with the formula in its message.
 */
package com.ec.report.core.engine;

import com.ec.core.util.StringUtil;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * 公式计算: 十进制数与{引用}的加减乘除、括号和负号, 空引用按0计
 */
public class ComputeEngine {
	private String formula;
	private FormulaItemHandler fih;
	private int pos;

	private ComputeEngine(String formula, FormulaItemHandler fih) {
		this.formula = formula;
		this.fih = fih;
	}

	public static ReportValue calc(String formula, FormulaItemHandler fih) {
		try {
			ComputeEngine ce = new ComputeEngine(formula, fih);
			BigDecimal v = ce.expression();
			// No spaces are skipped, so "1 + 2" stops after "1" and fails here.
			if (ce.pos < ce.formula.length()) {
				throw new IllegalArgumentException("多余的字符:" + ce.formula.substring(ce.pos));
			}
			return new ReportValue((byte) 0, v);
		} catch (RuntimeException e) {
			throw new RuntimeException("无法计算的公式:" + formula, e);
		}
	}

	/**
	 * 解释公式: 每个{引用}换为处理器给出的值(解释处理器给出名称)
	 */
	public static String explain(String formula, FormulaItemHandler fih) {
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		int start;
		while ((start = formula.indexOf('{', pos)) >= 0) {
			int end = formula.indexOf('}', start);
			// Every '{' needs a later '}'. Text outside braces is kept as is, so "{A.k.F1}*2"
			// becomes the reference's text followed by "*2".
			sb.append(formula, pos, start).append(fih.getValue(formula.substring(start + 1, end)));
			pos = end + 1;
		}
		return sb.append(formula.substring(pos)).toString();
	}

	/** 加减 */
	private BigDecimal expression() {
		BigDecimal v = term();
		while (pos < formula.length() && (formula.charAt(pos) == '+' || formula.charAt(pos) == '-')) {
			char op = formula.charAt(pos++);
			BigDecimal t = term();
			// Example: "2+3*{G01.k.F1}" with the reference at 4 gives 2 + 12 = 14, because term
			// evaluates the product first.
			v = op == '+' ? v.add(t) : v.subtract(t);
		}
		return v;
	}

	/** 乘除 */
	private BigDecimal term() {
		BigDecimal v = factor();
		while (pos < formula.length() && (formula.charAt(pos) == '*' || formula.charAt(pos) == '/')) {
			char op = formula.charAt(pos++);
			BigDecimal f = factor();
			// DECIMAL64 keeps 16 significant digits, so 1/3 gives 0.3333333333333333; a zero
			// divisor throws.
			v = op == '*' ? v.multiply(f) : v.divide(f, MathContext.DECIMAL64);
		}
		return v;
	}

	/** 负号、括号、引用、数字 */
	private BigDecimal factor() {
		char c = formula.charAt(pos);
		if (c == '-') {
			pos++;
			// The sign is recursive, so "--2" is 2 and "-2*3" is -6.
			return factor().negate();
		}
		if (c == '(') {
			pos++;
			BigDecimal v = expression();
			if (formula.charAt(pos++) != ')') {
				throw new IllegalArgumentException("缺少右括号");
			}
			return v;
		}
		if (c == '{') {
			int end = formula.indexOf('}', pos);
			String value = fih.getValue(formula.substring(pos + 1, end)).toString();
			pos = end + 1;
			// A blank value, such as a null ReportValue printed as "", counts as zero.
			return StringUtil.isBlank(value) ? BigDecimal.ZERO : new BigDecimal(value.trim());
		}
		int start = pos;
		while (pos < formula.length() && (Character.isDigit(formula.charAt(pos)) || formula.charAt(pos) == '.')) {
			pos++;
		}
		// With no digits here, as for "*2" at the start, the substring is empty and new BigDecimal
		// throws NumberFormatException.
		return new BigDecimal(formula.substring(start, pos));
	}
}
