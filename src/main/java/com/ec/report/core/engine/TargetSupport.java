/*
 * Describes where and how one report's data is stored: its table and report names, data source,
 * field-to-target mappings, primary keys, store type and table rule, together with the standard
 * column names of the main table. JSONReportEngine builds fixed-cell keys from getPrimaryKeys, and
 * TargetSupportUtil turns these column names and getColumnMap entries into formula references.
 */
package com.ec.report.core.engine;

import com.ec.report.core.service.DataSourceConfig;

import java.util.List;
import java.util.Map;

public interface TargetSupport {
	
	/**
	 * 标准主表字段-报表编号
	 */
	public static final String TARGET_COLUMN_REPORT_ID = "REPORT_ID";

	/**
	 * 标准主表字段-机构编号
	 */
	public static final String TARGET_COLUMN_ORGAN_ID = "ORGAN_ID";

	/**
	 * 标准主表字段-报表日期
	 */
	public static final String TARGET_COLUMN_REPORT_DATE = "REPORT_DATE";

	/**
	 * 标准主表字段-项目编号
	 */
	public static final String TARGET_COLUMN_ITEM_ID = "ITEM_ID";

	/**
	 * 标准主表字段-币种
	 */
	public static final String TARGET_COLUMN_CURRENCY = "CURRENCY";
	
	/**
	 * 标准主表字段-报表创建时间
	 */
	public static final String TARGET_COLUMN_CREATE_DATE = "CREATE_DATE";
	
	/**
	 * 标准主表字段-报表编辑时间
	 */
	public static final String TARGET_COLUMN_EDIT_DATE = "EDIT_DATE";
	
	/**
	 * 标准主表字段-操作人员
	 */
	public static final String TARGET_COLUMN_OPERATOR = "OPERATOR";
	
	/**
	 * 标准主表字段-数据状态(1-系统外部导入  2-人工录入)
	 */
	public static final String TARGET_COLUMN_STATE = "STATE";
	
	/**
	 * 标准主表字段-数据状态(1-经过校验  2-为经过校验)
	 */
	public static final String TARGET_COLUMN_DATASTATE = "DATA_STATE";
	
	/**
	 * 是否进行过校验  N/Y
	 */
	public static final String TARGET_COLUMN_VALIDATE_STATE = "VALIDATE_STATE";
	
	/**
	 * uuid 
	 */
	public static final String TARGET_COLUMN_UNIQUE_UUID = "UNIQUE_UUID";
	
	
	public abstract String getValidateResultTable();

	public abstract Map<String, RepportTarget> getFiledMap();

	/**
	 * TargetSupportUtil.getFormula looks up every field that is not a standard column here and
	 * uses the entry's target field.
	 */
	public abstract Map<String, RepportTarget> getColumnMap();

	public abstract String getItemName(String itemId);

	public abstract String getTableColumnName(String field);

	public abstract byte getFiledColumnType(String itemId);

	public abstract Map<String, Map<String, RepportTarget>> getTableNnameMap();

	public abstract String getTableName();

	public abstract String getReportName();

	public abstract DataSourceConfig getDataSourceConfig();

	public abstract String getReportid();

	public abstract String getStoreType();

	/**
	 * Each key's target column name must be ORGAN_ID, REPORT_DATE, REPORT_ID, ITEM_ID or CURRENCY;
	 * otherwise JSONReportEngine.getPrimarykeyValue throws while building fixed cells.
	 */
	public abstract List<RepportTarget> getPrimaryKeys();

	public abstract int getStoreOperateType();

	public abstract String getTableRule();

	public abstract String getRuleResult(String column, String ruleBeanName);
}
