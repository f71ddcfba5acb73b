/*
 * Immutable pair of a data area and one record's row key. AreaEngine builds one per key to ask the
 * control handle whether to emit that row.
 */
package com.ec.report.core.engine.area;

import com.ec.report.core.engine.jsonreport.DataAreaable;

/**
 * 区域分组规则: 数据区域与当前记录的主键值, 交由控制处理器判断
 */
public class GroupRule {
	private DataAreaable dataArea;
	private String key;

	public GroupRule(DataAreaable dataArea, String key) {
		this.dataArea = dataArea;
		this.key = key;
	}

	public DataAreaable getDataArea() {
		return dataArea;
	}

	public String getKey() {
		return key;
	}
}
