/*
 * Holds the organ, report date, date field name and per-field conditions of a query. All are set
 * once in the constructor and returned as stored, with the condition map passed by reference
 * rather than copied.
 */
package com.krm.report.web.report.model.json;

import com.ec.report.core.engine.jsonreport.QueryConditionable;
import com.ec.report.core.engine.jsonreport.Queryable;

import java.util.Map;

public class Query implements Queryable {
	private String organid;
	private String reportDate;
	private String reportDateFiled;
	/**
	 * Keyed by field; each value carries an operator and one or two operands.
	 */
	private Map<String, QueryConditionable> conditionMap;

	public Query(String organid, String reportDate, String reportDateFiled, Map<String, QueryConditionable> conditionMap) {
		this.organid = organid;
		this.reportDate = reportDate;
		this.reportDateFiled = reportDateFiled;
		this.conditionMap = conditionMap;
	}

	@Override
	public String getOrganid() {
		return organid;
	}

	@Override
	public String getReportDate() {
		return reportDate;
	}

	@Override
	public Map<String, QueryConditionable> getConditionMap() {
		return conditionMap;
	}

	@Override
	public String getReportDateFiled() {
		return reportDateFiled;
	}
}
