/*
 * Maps a report field to the formula reference used for it. Each of the twelve standard column
 * names in TargetSupport has a hook in a static map that is filled once and only read afterwards.
 * A hook produces the report id, a dot, and the column name in braces; any other field is resolved
 * through the target's column map instead.
 */
package com.ec.report.core.engine;

import java.util.HashMap;
import java.util.Map;

public class TargetSupportUtil {
	/**
	 * Keyed by the TargetSupport column constants; the hooks differ only in the column name they
	 * write.
	 */
	private static Map<String,Hook<String,TargetSupport>> FormulaMap=new HashMap<String,Hook<String,TargetSupport>>();
	static{
		// Hooks use nothing from ts except getReportid.
		FormulaMap.put(TargetSupport.TARGET_COLUMN_ORGAN_ID, new Hook<String,TargetSupport>() {

			@Override
			public String process(TargetSupport ts) {
				return ts.getReportid()+".{"+TargetSupport.TARGET_COLUMN_ORGAN_ID+"}";
			}
			
		});
		FormulaMap.put(TargetSupport.TARGET_COLUMN_CREATE_DATE, new Hook<String,TargetSupport>() {

			@Override
			public String process(TargetSupport ts) {
				return ts.getReportid()+".{"+TargetSupport.TARGET_COLUMN_CREATE_DATE+"}";
			}
			
		});
		FormulaMap.put(TargetSupport.TARGET_COLUMN_CURRENCY, new Hook<String,TargetSupport>() {

			@Override
			public String process(TargetSupport ts) {
				return ts.getReportid()+".{"+TargetSupport.TARGET_COLUMN_CURRENCY+"}";
			}
			
		});
		FormulaMap.put(TargetSupport.TARGET_COLUMN_DATASTATE, new Hook<String,TargetSupport>() {

			@Override
			public String process(TargetSupport ts) {
				return ts.getReportid()+".{"+TargetSupport.TARGET_COLUMN_DATASTATE+"}";
			}
			
		});
		FormulaMap.put(TargetSupport.TARGET_COLUMN_EDIT_DATE, new Hook<String,TargetSupport>() {

			@Override
			public String process(TargetSupport ts) {
				return ts.getReportid()+".{"+TargetSupport.TARGET_COLUMN_EDIT_DATE+"}";
			}
			
		});
		FormulaMap.put(TargetSupport.TARGET_COLUMN_ITEM_ID, new Hook<String,TargetSupport>() {

			@Override
			public String process(TargetSupport ts) {
				return ts.getReportid()+".{"+TargetSupport.TARGET_COLUMN_ITEM_ID+"}";
			}
			
		});
		FormulaMap.put(TargetSupport.TARGET_COLUMN_OPERATOR, new Hook<String,TargetSupport>() {

			@Override
			public String process(TargetSupport ts) {
				return ts.getReportid()+".{"+TargetSupport.TARGET_COLUMN_OPERATOR+"}";
			}
			
		});
		FormulaMap.put(TargetSupport.TARGET_COLUMN_REPORT_DATE, new Hook<String,TargetSupport>() {

			@Override
			public String process(TargetSupport ts) {
				return ts.getReportid()+".{"+TargetSupport.TARGET_COLUMN_REPORT_DATE+"}";
			}
			
		});
		FormulaMap.put(TargetSupport.TARGET_COLUMN_REPORT_ID, new Hook<String,TargetSupport>() {

			@Override
			public String process(TargetSupport ts) {
				return ts.getReportid()+".{"+TargetSupport.TARGET_COLUMN_REPORT_ID+"}";
			}
			
		});
		FormulaMap.put(TargetSupport.TARGET_COLUMN_STATE, new Hook<String,TargetSupport>() {

			@Override
			public String process(TargetSupport ts) {
				return ts.getReportid()+".{"+TargetSupport.TARGET_COLUMN_STATE+"}";
			}
			
		});
		FormulaMap.put(TargetSupport.TARGET_COLUMN_VALIDATE_STATE, new Hook<String,TargetSupport>() {

			@Override
			public String process(TargetSupport ts) {
				return ts.getReportid()+".{"+TargetSupport.TARGET_COLUMN_VALIDATE_STATE+"}";
			}
			
		});
		FormulaMap.put(TargetSupport.TARGET_COLUMN_UNIQUE_UUID, new Hook<String,TargetSupport>() {

			@Override
			public String process(TargetSupport ts) {
				return ts.getReportid()+".{"+TargetSupport.TARGET_COLUMN_UNIQUE_UUID+"}";
			}
			
		});
	}

	/**
	 * For report R1, a standard field such as CURRENCY gives R1.{CURRENCY}. Any other field must
	 * be present in getColumnMap: a field X whose target field is A01 gives R1.item_id.{A01}, with
	 * item_id written literally. The braces match those that JSONReportEngine.doFillContext strips
	 * from formula keys.
	 */
	public static final String getFormula(TargetSupport ts,String field){
		if(FormulaMap.containsKey(field)){
			return FormulaMap.get(field).process(ts);
		}
		return ts.getReportid()+".item_id.{"+ts.getColumnMap().get(field).getTargetField()+"}";
	}
}
