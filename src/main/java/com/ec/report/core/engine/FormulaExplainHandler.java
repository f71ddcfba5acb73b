/*
 * Replaces value lookup with name lookup, so ComputeEngine.explain shows a formula in words.
 */
package com.ec.report.core.engine;

import java.util.Map;

/**
 * 公式解释处理器: 引用解释为 报表名.项目名.指标名
 */
public class FormulaExplainHandler extends FormulaExecHandler {

	public FormulaExplainHandler(String organid, String reportdate, ReportContext rc, Map<String, Object> props) {
		super(organid, reportdate, rc, props);
	}

	@Override
	public ReportValue getValue(String formula) {
		String[] f = EngineUtil.decomposeFormula(formula);
		TargetSupport ts = getTargetSupport(f[0]);
		// The address "G01.001.F1" becomes the report name, the item name of "001" and the target
		// name of "F1", joined by dots.
		return new ReportValue((byte) 0, ts.getReportName() + "." + ts.getItemName(f[1]) + "."
				+ ts.getFiledMap().get(f[2]).getTargetName());
	}
}
