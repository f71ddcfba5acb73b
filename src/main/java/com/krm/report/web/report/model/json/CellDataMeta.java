/*
 * Plain cell holding an area type, generate and persist formats and a computed value. The persist
 * format and value can change; the rest is fixed at construction.
 */
package com.krm.report.web.report.model.json;

import com.ec.report.core.engine.jsonreport.CellDataMetaable;

public class CellDataMeta implements CellDataMetaable {
	private String dataAreaType;
	private String generateFormat;
	private String persistFormat;
	private String value;

	public CellDataMeta(String dataAreaType, String generateFormat, String persistFormat) {
		this.dataAreaType = dataAreaType;
		this.generateFormat = generateFormat;
		this.persistFormat = persistFormat;
	}

	@Override
	public String getDataAreaType() {
		return dataAreaType;
	}

	@Override
	public String getGenerateFormat() {
		return generateFormat;
	}

	@Override
	public String getPersistFormat() {
		return persistFormat;
	}

	@Override
	public void setPersistFormat(String persistFormat) {
		this.persistFormat = persistFormat;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public CellDataMetaable cloneCell() {
		// A new instance with the same four fields, so AreaEngine can set one generated row's
		// value without touching the template or other rows.
		CellDataMeta cell = new CellDataMeta(dataAreaType, generateFormat, persistFormat);
		cell.setValue(value);
		return cell;
	}
}
