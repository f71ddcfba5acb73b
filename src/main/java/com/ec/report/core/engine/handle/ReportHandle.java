/*
 * Declares the callbacks a report builder implements: two taking the report format entity, one per
 * row with the data object, and one per cell carrying the base cell, two formula strings and a
 * formula handler.
 */
package com.ec.report.core.engine.handle;

import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;

public interface ReportHandle {
	public void build(ReportFormateEntityable rf);
	public void buildRow(int row,DataMetaable dm);
	public void buildCell(int row,int col,DataMetaable dm,CellDataMetaable cell,String generateFormula,String formula,FormulaItemHandler handler);
	public void buildFinish(ReportFormateEntityable rf);
}
