/*
 * Small helpers for splitting value addresses, joining lists and filling one cell's value.
 */
package com.ec.report.core.engine;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;

import java.util.List;

/**
 * 引擎工具
 */
public class EngineUtil {

	/**
	 * 拆分公式引用: 去掉大括号, 按"."拆为 报表、主键值、指标
	 */
	public static String[] decomposeFormula(String formula) {
		// "{G01.item_id.F1}" gives ["G01","item_id","F1"]. The dot is escaped because split takes
		// a regular expression.
		return formula.replace("{", "").replace("}", "").split("\\.");
	}

	public static <T> String join(List<T> list, String split, Hook<String, T> hook) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			// The separator goes only between elements; an empty list gives "".
			if (i > 0) {
				sb.append(split);
			}
			sb.append(hook.process(list.get(i)));
		}
		return sb.toString();
	}

	/**
	 * 计算单元格的值: 有生成公式时计算公式, 否则取其存储地址的值
	 */
	public static void build(String formula, CellDataMetaable cell, FormulaItemHandler fih) {
		// Without a formula, the value at the cell's stored address is used directly.
		if (StringUtil.isBlank(formula)) {
			cell.setValue(fih.getValue(cell.getPersistFormat()).toString());
		} else {
			cell.setValue(ComputeEngine.calc(formula, fih).toString());
		}
	}
}
