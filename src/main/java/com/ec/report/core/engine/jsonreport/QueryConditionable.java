/*
 * QueryConverter maps the operator text to a numeric key.
 */
package com.ec.report.core.engine.jsonreport;

/**
 * 查询条件: 操作符与一个或两个值
 */
public interface QueryConditionable {
	public String getOperator();

	public String getFiledValue();

	public String getFiledValue1();
}
