/*
 * Declares the report engine operations: filling a template body, evaluating a formula to a value
 * or to a readable explanation, and writing edited values into a ReportContext, with a
 * ReportChange passed in to hear of changes.
 */
package com.ec.report.core.engine;

import java.util.Map;

/**
 * 报表引擎
 */
public interface ReportEngine {
	public Object getReportBody(Object body, ReportContext rc, Map<String, Object> props);

	public Object doFillObject(String reportid, String organid, String reportdate, ReportContext reportContext,
			Object obj, Map<String, Object> props);

	public String formulaExplain(String organid, String reportdate, ReportContext rc, Map<String, Object> props,
			String formula);

	public ReportValue buildReportValue(String organid, String reportdate, String formula, ReportContext rc,
			Map<String, Object> props);

	/**
	 * obj carries the edits; the example passes a map from a braced reference to an old and new
	 * value pair.
	 */
	public ReportContext doFillContext(String reportid, String organid, String reportdate, ReportContext reportContext,
			Object obj, Map<String, Object> props, ReportChange change, TargetSupport ts);

	public void changeReportContextValue(String reportid, String organid, String reportdate, ReportContext rc, String f,
			String saveformula, String oldvalue, String newvalue, ReportChange change, TargetSupport ts);
}
