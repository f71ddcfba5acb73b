/*
 * Defines what a formula evaluator must offer while a report is built: resolve formula values,
 * decide whether a function is handled directly and run it, expose the parse context, and keep a
 * key-value property map. The string constants are keys into that map, and JSONReportEngine reads
 * the organ, report date and REPORT_HANDLE entries back through get.
 */
package com.ec.report.core.engine;

import java.util.Map;

public interface FormulaItemHandler {
	/** 主键机构号字段 */
	public static String PROP_ORGAN = "ORGAN";
	/** 主键报表日期字段 */
	public static String PROP_REPORT_DATE = "REPORTDATE";

	/** 用来记录行号 在消息级 明细每行 */
	public final static String PROP_ROW_SEQUENCE="ROW_SEQ";
	/** 用来记录行号 在报表级 明细每行 */
	public final static String PROP_ROW_NUMBER="ROWNUM";
	/** 用来记录行号 在报表级 明细区域每行 */
	public final static String PROP_GROUP_ROW_NUMBER="GROUP_ROWNUM";
	/** ctp明细区域查询sql key**/
	public final static String QUERY_SQL="_query_sql";
	/** ctp明细区域temporary表明key**/
	public final static String TEMPORARY="_temporary";
	/** temporary表备份时机 **/
	public final static byte TEMPORARY_BEFORE=1;
	/** temporary表清理时机 **/
	public final static byte TEMPORARY_LAST=2;

	/** 跨报表日期生成器 **/
	public final static String REPORT_DATE_BUILDER="_ReportDateBuilder";
	/** 报表运行过程缓存 **/
	public final static String REPORT_PROCESS_CACHE="_Report_ProcessCache";
	/** 报表生成辅助器 **/
	public final static String REPORT_HANDLE="_Report_Handle";
	/***操作与校验关联处理**/
	public final static String REPORT_RESULT_CONTROL_HANDLE="_Report_Result_Control_Handle";
	public ReportValue getValue(String formula);

	/**
	 * 是否直接处理这个函数
	 * @param functionDescribe
	 * @return
	 */
	public boolean checkFunction(String functionDescribe);

	/**
	 * Pairs with checkFunction, which says whether this handler processes the described function
	 * directly.
	 */
	public ReportValue execFunction(String functionDescribe,String args);

	/**
	 * 返回公式解析执行上下文
	 * @return
	 */
	public ReportContext getReportContext();

	public void put(String key,Object value);

	public Object get(String key);

	public boolean containsKey(final String key);

	public Map getProps();

	public void changeNewReportDate(String reportDate);

	public void originalReportDate();
}
