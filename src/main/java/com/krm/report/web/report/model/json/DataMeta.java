/*
 * Grid of cell rows backed by the list passed in, which is used directly rather than copied.
 */
package com.krm.report.web.report.model.json;

import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;

import java.util.ArrayList;
import java.util.List;

public class DataMeta implements DataMetaable {
	private List<List<CellDataMetaable>> rows;

	public DataMeta(List<List<CellDataMetaable>> rows) {
		this.rows = rows;
	}

	@Override
	public int size() {
		return rows.size();
	}

	@Override
	public List<CellDataMetaable> getRow(int row) {
		// Returns the live row list, which is why AreaEngine copies it before writing.
		return rows.get(row);
	}

	@Override
	public CellDataMetaable getRowColumn(int row, int col) {
		return rows.get(row).get(col);
	}

	@Override
	public void set(int row, int col, CellDataMetaable cell) {
		// Example: set(2, 3, c) on an empty grid adds rows 0 to 2 and puts nulls at columns 0 to 2
		// of row 2.
		while (rows.size() <= row) {
			rows.add(new ArrayList<CellDataMetaable>());
		}
		List<CellDataMetaable> columns = rows.get(row);
		while (columns.size() <= col) {
			columns.add(null);
		}
		columns.set(col, cell);
	}
}
