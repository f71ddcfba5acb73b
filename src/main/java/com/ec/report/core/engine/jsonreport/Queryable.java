/*
 * Conditions are looked up by field in the returned map.
 */
package com.ec.report.core.engine.jsonreport;

import java.util.Map;

/**
 * 报表查询: 机构、日期及按字段的查询条件
 */
public interface Queryable {
	public String getOrganid();

	public String getReportDate();

	public Map<String, QueryConditionable> getConditionMap();

	public String getReportDateFiled();
}
