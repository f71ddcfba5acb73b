/*
 * AreaEngine expands the template row found at getStartRow.
 */
package com.ec.report.core.engine.jsonreport;

/**
 * 数据区域
 */
public interface DataAreaable {
	public String getAreaType();

	public int getStartRow();
}
