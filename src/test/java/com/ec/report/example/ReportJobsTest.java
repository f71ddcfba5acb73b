/*
 * Runs each engine job once against the example's table, metadata and template: filling the body,
 * skipping a record through a result-control handle, computing and explaining FORMULA, and
 * applying an edit. JUnit builds a new instance per test, so each test starts with a fresh context
 * and props map.
 */
package com.ec.report.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.JSONReportEngine;
import com.ec.report.core.engine.ReportChange;
import com.ec.report.core.engine.ReportContext;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.area.GroupRule;
import com.ec.report.core.engine.handle.ReportResultControlHandle;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** 每个作业一个测试, 经由示例的表、元数据和模板 */
public class ReportJobsTest {
	private final ReportExample.ExampleTarget target = new ReportExample.ExampleTarget();
	private final ReportContext rc = new ReportContext(target);
	private final JSONReportEngine engine = new JSONReportEngine();
	private final Map<String, Object> props = new HashMap<String, Object>();

	/**
	 * Recreated before the class because another test class writes NULL into ORG2's F1 in the same
	 * in-memory database.
	 */
	@BeforeClass
	public static void createTable() throws Exception {
		ReportExample.createTable();
	}

	/** 填报后的每个单元格: 存储公式=值 */
	private String[][] body() {
		Object rf = engine.getReportBody(ReportExample.template("ORG1", "20261231"), rc, props);
		DataMetaable dm = ((ReportFormateEntityable) rf).getDataMeta();
		String[][] cells = new String[dm.size()][];
		for (int r = 0; r < dm.size(); r++) {
			cells[r] = new String[dm.getRow(r).size()];
			for (int c = 0; c < cells[r].length; c++) {
				// Generated cells have no persist format, so they read as null=value.
				cells[r][c] = dm.getRowColumn(r, c).getPersistFormat() + "=" + dm.getRowColumn(r, c).getValue();
			}
		}
		return cells;
	}

	@Test
	public void reportBodyFillsFixedGeneratedAndAreaCells() {
		// The area row becomes one row per ORG1 item in item order although A03 was inserted
		// first; F1 shows two decimals from its DECIMAL(18,2) column, and the generated cell is
		// 100+50.5*2=201.00.
		assertArrayEquals(new String[][] {
				{ "G01.ORG1^20261231^A01.F1=100.00", "G01.ORG1^20261231^A02.F1=50.50", "null=201.00" },
				{ "G01.ORG1^20261231^A01.ITEM_ID=A01", "G01.ORG1^20261231^A01.F1=100.00", "G01.ORG1^20261231^A01.F2=现金" },
				{ "G01.ORG1^20261231^A02.ITEM_ID=A02", "G01.ORG1^20261231^A02.F1=50.50", "G01.ORG1^20261231^A02.F2=存款" },
				{ "G01.ORG1^20261231^A03.ITEM_ID=A03", "G01.ORG1^20261231^A03.F1=20.25", "G01.ORG1^20261231^A03.F2=贷款" } },
				body());
	}

	@Test
	public void controlHandleAnsweringFalseSkipsARecord() {
		props.put(FormulaItemHandler.REPORT_RESULT_CONTROL_HANDLE, new ReportResultControlHandle() {
			@Override
			public boolean next(GroupRule rule) {
				// Answering false for the group ending in A02 drops that row, leaving the fixed
				// row plus A01 and A03.
				return !rule.getKey().endsWith("A02");
			}
		});
		String[][] cells = body();
		assertEquals(3, cells.length);
		assertEquals("G01.ORG1^20261231^A03.ITEM_ID=A03", cells[2][0]);
	}

	@Test
	public void buildReportValueComputesTheFormula() {
		assertEquals("180.75", engine.buildReportValue("ORG1", "20261231", ReportExample.FORMULA, rc, props).toString());
	}

	@Test
	public void formulaExplainNamesEachReference() {
		// Each reference reads as report name.item name.target name.
		assertEquals("资产负债表.现金.余额+资产负债表.存款.余额*2-资产负债表.贷款.余额",
				engine.formulaExplain("ORG1", "20261231", rc, props, ReportExample.FORMULA));
	}

	@Test
	public void doFillContextEditIsToldAndSeenAfterwards() {
		final List<String> told = new ArrayList<String>();
		Map<String, String[]> edits = new HashMap<String, String[]>();
		// The old value given is the stored 100.00; the change is expected to be told once, and
		// FORMULA then gives 120+50.5*2-20.25=200.75.
		edits.put("{G01.ORG1^20261231^A01.F1}", new String[] { "100.00", "120" });
		TargetSupport ts = target.getTargetSupport("G01", "ORG1", "20261231");
		engine.doFillContext("G01", "ORG1", "20261231", rc, edits, props, new ReportChange() {
			@Override
			public void change(String formula, String oldvalue, String newvalue) {
				told.add(oldvalue + "->" + newvalue);
			}
		}, ts);
		assertEquals("[100.00->120]", told.toString());
		assertEquals("200.75", engine.buildReportValue("ORG1", "20261231", ReportExample.FORMULA, rc, props).toString());
	}
}
