/*
 * Area type and start row are set once in the constructor; AreaEngine expands the template found
 * at startRow.
 */
package com.krm.report.web.report.model.json;

import com.ec.report.core.engine.jsonreport.DataAreaable;

public class DataArea implements DataAreaable {
	private String areaType;
	private int startRow;

	public DataArea(String areaType, int startRow) {
		this.areaType = areaType;
		this.startRow = startRow;
	}

	@Override
	public String getAreaType() {
		return areaType;
	}

	@Override
	public int getStartRow() {
		return startRow;
	}
}
