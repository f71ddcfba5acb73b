/*
 * Row-by-column cell grid; AreaEngine reads the template row and writes generated cells through
 * set.
 */
package com.ec.report.core.engine.jsonreport;

import java.util.List;

/**
 * 单元格表
 */
public interface DataMetaable {
	public int size();

	public List<CellDataMetaable> getRow(int row);

	public CellDataMetaable getRowColumn(int row, int col);

	/** 放入单元格, 行列不足时扩充 */
	public void set(int row, int col, CellDataMetaable cell);
}
