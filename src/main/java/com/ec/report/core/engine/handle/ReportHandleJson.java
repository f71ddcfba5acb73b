/*
 * Implements the report callbacks with work only at cell level: build, buildRow and buildFinish do
 * nothing, and buildCell writes a formatted cell into the data object at its row and column.
 */
package com.ec.report.core.engine.handle;

import com.ec.report.core.engine.EngineUtil;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;

public class ReportHandleJson implements ReportHandle {

	@Override
	public void build(ReportFormateEntityable rf) {
	}

	@Override
	public void buildRow(int row, DataMetaable dm) {
	}

	/**
	 * 复制基础单元格，设置公式并放入数据对象
	 */
	@Override
	public void buildCell(int row, int col, DataMetaable dm,
			CellDataMetaable basecell, String generateFormula, String formula,
			FormulaItemHandler handler) {
		// The settings below go onto the cell returned by cloneCell rather than onto basecell
		// itself.
		CellDataMetaable cell=basecell.cloneCell();
		cell.setPersistFormat(formula);
		// The persisted format takes the formula argument, while EngineUtil.build receives
		// generateFormula together with the cell and the handler.
		EngineUtil.build(generateFormula, cell, handler);
		dm.set(row, col,cell);
	}

	@Override
	public void buildFinish(ReportFormateEntityable rf) {
	}

}
