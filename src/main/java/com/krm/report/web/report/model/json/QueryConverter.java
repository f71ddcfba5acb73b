/*
 * Maps operator text to a numeric key string through a static table filled once when the class
 * loads.
 */
package com.krm.report.web.report.model.json;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询操作符转换: 单值操作符的键不大于10, 区间(between)为11
 */
public class QueryConverter {
	private static Map<String, String> OperateMap = new HashMap<String, String>();
	static {
		OperateMap.put("=", "1");
		OperateMap.put("<>", "2");
		OperateMap.put(">", "3");
		OperateMap.put(">=", "4");
		OperateMap.put("<", "5");
		OperateMap.put("<=", "6");
		OperateMap.put("between", "11");
	}

	public static String getOperateKey(String operator) {
		// The match is exact and case-sensitive, so any other text, e.g. "BETWEEN", gives null.
		return OperateMap.get(operator);
	}
}
