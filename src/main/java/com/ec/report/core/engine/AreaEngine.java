/*
 * Expands one template row of a data area into one sheet row per record of a report table. It
 * takes the report id from the template's area cells and gets that table's TargetSupport and
 * cached ReportData through the ReportContext. It then asks the result-control handle about each
 * record key. Each accepted key fills the next row down from the start row: area cells get their
 * stored address with the key put in the middle, and other cells are cloned.
 */
package com.ec.report.core.engine;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.area.GroupRule;
import com.ec.report.core.engine.handle.ReportHandle;
import com.ec.report.core.engine.handle.ReportResultControlHandle;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataAreaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据区域: 模板行(区域单元格的存储公式为 报表..指标)按报表数据的每条记录展开为一行
 */
public class AreaEngine {

	public static void build(ReportFormateEntityable rf, String areaType, FormulaItemHandler fih, DataAreaable da,
			DataMetaable dm) {
		int startRow = da.getStartRow();
		// This is a copy because the first generated row is written over the start row itself.
		List<CellDataMetaable> template = new ArrayList<CellDataMetaable>(dm.getRow(startRow));
		String reportid = null;
		for (CellDataMetaable cell : template) {
			if (StringUtil.equals(cell.getDataAreaType(), areaType)) {
				// The last matching cell decides the report id.
				reportid = EngineUtil.decomposeFormula(cell.getPersistFormat())[0];
			}
		}
		String organid = fih.get(FormulaItemHandler.PROP_ORGAN).toString();
		String reportdate = fih.get(FormulaItemHandler.PROP_REPORT_DATE).toString();
		ReportContext rc = fih.getReportContext();
		TargetSupport ts = rc.getTargetable().getTargetSupport(reportid, organid, reportdate);
		ReportHandle fh = (ReportHandle) fih.get(FormulaItemHandler.REPORT_HANDLE);
		ReportResultControlHandle control = (ReportResultControlHandle) fih
				.get(FormulaItemHandler.REPORT_RESULT_CONTROL_HANDLE);
		int row = startRow;
		for (String key : rc.getReportData(organid + "." + reportid + "." + reportdate, ts).getRowKeys()) {
			if (!control.next(new GroupRule(da, key))) {
				continue;
			}
			fh.buildRow(row, dm);
			for (int c = 0; c < template.size(); c++) {
				CellDataMetaable cell = template.get(c);
				if (StringUtil.equals(cell.getDataAreaType(), areaType)) {
					String[] f = EngineUtil.decomposeFormula(cell.getPersistFormat());
					// Example: "{G01.item.F1}" with key "001^2" becomes the address
					// "G01.001^2.F1", with the braces dropped.
					f[1] = key;
					fh.buildCell(row, c, dm, cell, cell.getGenerateFormat(), StringUtil.join(f, "."), fih);
				} else {
					dm.set(row, c, cell.cloneCell());
				}
			}
			// The row advances only for accepted keys, so skipped records leave no gap.
			row++;
		}
	}
}
