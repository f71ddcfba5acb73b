/*
 * Checks ComputeEngine.calc operator rules and error reporting against a stub reference lookup,
 * and that an unknown primary-key column is refused.
 */
package com.ec.report.core.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.junit.Test;

/** 公式计算规则与主键转换 */
public class ComputeEngineTest {
	private String calc(String formula) {
		// Organ, date and context are null, so only the overridden getValue may be reached; it
		// answers 2.5 for G01.A01.F1 and a blank value otherwise.
		return ComputeEngine.calc(formula, new FormulaExecHandler(null, null, null, new HashMap<String, Object>()) {
			@Override
			public ReportValue getValue(String reference) {
				return new ReportValue((byte) 0, reference.equals("G01.A01.F1") ? "2.5" : null);
			}
		}).toString();
	}

	@Test
	public void precedenceParenthesesLeadingMinusAndBlankReference() {
		assertEquals("7", calc("1+2*3"));
		assertEquals("9", calc("(1+2)*3"));
		assertEquals("3", calc("-2+5"));
		assertEquals("5.0", calc("{G01.A01.F1}*2"));
		// A blank reference is expected to count as zero: 0+1 gives 1.
		assertEquals("1", calc("{G01.A09.F1}+1"));
		assertEquals("0.3333333333333333", calc("1/3"));
	}

	@Test
	public void unreadableFormulaThrowsWithTheFormula() {
		// Each malformed formula must throw and name itself in the message.
		for (String formula : new String[] { "1+*2", "(1+2]", "1)", "{G01.A01.F1" }) {
			try {
				calc(formula);
				fail(formula);
			} catch (RuntimeException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(formula));
			}
		}
	}

	@Test(expected = RuntimeException.class)
	public void unknownPrimaryKeyIsRefused() {
		JSONReportEngine.getPrimarykeyValue("SEQ_NO", new Object[] { new String[] { "ORG1", "20261231" }, new String[] { "G01", "A01" } });
	}
}
