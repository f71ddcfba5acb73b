/*
 * Turns report formulas into table column names by looking up, through the given TargetSupport,
 * the text between each formula's first '{' and first '}'.
 */
package com.ec.report.core.dao;

import com.ec.report.core.engine.TargetSupport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 公式与表列的转换
 */
public class ReportDAOUtil {

	/**
	 * 公式(如 G01.{ORGAN_ID}、G01.item_id.{F1})转为大括号内指标的表列名
	 */
	public static List<String> formulasToColumns(List<String> formulas, TargetSupport ts) {
		List<String> columns = new ArrayList<String>();
		for (String formula : formulas) {
			columns.add(formulaToColumn(formula, ts));
		}
		return columns;
	}

	public static Map<String, String> formulasToColumnMap(Map<String, String> formulas, TargetSupport ts) {
		// Keeps the input order; if two formulas name the same column, only the later value is
		// kept.
		Map<String, String> columns = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> entry : formulas.entrySet()) {
			columns.put(formulaToColumn(entry.getKey(), ts), entry.getValue());
		}
		return columns;
	}

	private static String formulaToColumn(String formula, TargetSupport ts) {
		// Example: "G01.item_id.{F1}" looks up "F1".
		return ts.getTableColumnName(formula.substring(formula.indexOf('{') + 1, formula.indexOf('}')));
	}
}
