/*
 * Immutable description of one target. ReportData reads results by targetColumnName, stores them
 * under targetField and tags them with type. FormulaExplainHandler shows targetName.
 */
package com.ec.report.core.engine;

/**
 * 指标: 指标编号、名称、类型、所在表、列名、使用类型(1-公共 2-指标)与主键序号(0-非主键)
 */
public class RepportTarget {
	/**
	 * This is the last part of a value address, e.g. "F1" in "G01.001.F1".
	 */
	private String targetField;
	private String targetName;
	/**
	 * Copied into each ReportValue loaded for this target.
	 */
	private byte type;
	private String tableName;
	private String targetColumnName;
	private byte useType;
	private int pkey;

	public RepportTarget(String targetField, String targetName, byte type, String tableName,
			String targetColumnName, byte useType, int pkey) {
		this.targetField = targetField;
		this.targetName = targetName;
		this.type = type;
		this.tableName = tableName;
		this.targetColumnName = targetColumnName;
		this.useType = useType;
		this.pkey = pkey;
	}

	public String getTargetField() {
		return targetField;
	}

	public String getTargetName() {
		return targetName;
	}

	public byte getType() {
		return type;
	}

	public String getTableName() {
		return tableName;
	}

	public String getTargetColumnName() {
		return targetColumnName;
	}

	public byte getUseType() {
		return useType;
	}

	public int getPkey() {
		return pkey;
	}
}
