/*
 * Fixed operator with up to two operand values, set in the constructor.
 */
package com.krm.report.web.report.model.json;

import com.ec.report.core.engine.jsonreport.QueryConditionable;

public class QueryCondition implements QueryConditionable {
	private String operator;
	private String filedValue;
	/**
	 * Second operand, used by two-value operators such as "between" in QueryConverter.
	 */
	private String filedValue1;

	public QueryCondition(String operator, String filedValue, String filedValue1) {
		this.operator = operator;
		this.filedValue = filedValue;
		this.filedValue1 = filedValue1;
	}

	@Override
	public String getOperator() {
		return operator;
	}

	@Override
	public String getFiledValue() {
		return filedValue;
	}

	@Override
	public String getFiledValue1() {
		return filedValue1;
	}
}
