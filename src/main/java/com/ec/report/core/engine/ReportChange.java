/*
 * Callback that receives a changed formula address with its old and new value.
 */
package com.ec.report.core.engine;

/**
 * 报表值变更通知,由调用方提供
 */
public interface ReportChange {
	public void change(String formula, String oldvalue, String newvalue);
}
