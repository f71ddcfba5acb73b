/*
 * Cell contract used by AreaEngine and EngineUtil: the stored format is a value address, and the
 * generate format is an optional formula to compute.
 */
package com.ec.report.core.engine.jsonreport;

/**
 * 单元格: 区域类型("-1"为固定)、生成公式、存储公式与值
 */
public interface CellDataMetaable {
	public String getDataAreaType();

	public String getGenerateFormat();

	public String getPersistFormat();

	public void setPersistFormat(String persistFormat);

	public String getValue();

	public void setValue(String value);

	public CellDataMetaable cloneCell();
}
