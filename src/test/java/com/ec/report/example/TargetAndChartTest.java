/*
 * Checks metadata lookup by date query, the caching of single-date TargetSupport objects, the
 * records the three chart processes give, and turning getFormula output back into columns. loads
 * counts calls to the single-date getTargetMapping, which shows when metadata is loaded.
 */
package com.ec.report.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ec.report.core.dao.ReportDAOUtil;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.TargetSupportUtil;
import com.ec.report.core.engine.json.Entryable;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** 指标元数据查询与图表数据 */
public class TargetAndChartTest {
	private int loads;
	private final ReportExample.ExampleTarget target = new ReportExample.ExampleTarget() {
		@Override
		public List<Map<String, Object>> getTargetMapping(String reportid, String reportdate) {
			loads++;
			return super.getTargetMapping(reportid, reportdate);
		}
	};

	@BeforeClass
	public static void createTable() throws Exception {
		ReportExample.createTable();
	}

	private String fields(TargetSupport[] tss) {
		StringBuilder sb = new StringBuilder();
		for (TargetSupport ts : tss) {
			sb.append(ts.getTableRule()).append(ts.getFiledMap().keySet());
		}
		return sb.toString();
	}

	@Test
	public void dateQueryGivesOneTargetSupportPerRule() {
		assertEquals("G01规则1[ITEM_ID, ORGAN_ID, REPORT_DATE, F1]G01规则2[ITEM_ID, ORGAN_ID, REPORT_DATE, F2]",
				fields(target.getTargetSupport("G01", ReportExample.dateQuery("between", "20261101", "20261231"))));
		// With = only the first value is expected to count, so the second value does not bring in
		// rule 2.
		assertEquals("G01规则1[ITEM_ID, ORGAN_ID, REPORT_DATE, F1]",
				fields(target.getTargetSupport("G01", ReportExample.dateQuery("=", "20261130", "20261231"))));
	}

	@Test
	public void metadataIsLoadedOnceAndTheSameTargetSupportAnswered() {
		TargetSupport ts = target.getTargetSupport("G01", "ORG1", "20261231");
		// Getting the TargetSupport loads nothing; the first getTableName does, and a repeat
		// lookup answers the same object without loading again.
		assertEquals(0, loads);
		assertEquals("G01_DATA", ts.getTableName());
		assertEquals(3, ts.getPrimaryKeys().size());
		assertSame(ts, target.getTargetSupport("G01", "ORG1", "20261231"));
		assertEquals(1, loads);
		// G0 with 1ORG1 would collide with G01 with ORG1 if the cache key just joined the parts;
		// it must give its own TargetSupport.
		assertEquals("G0", target.getTargetSupport("G0", "1ORG1", "20261231").getReportid());
	}

	@Test
	public void chartProcessesGiveTheRecords() throws Exception {
		TargetSupport ts = target.getTargetSupport("G01", ReportExample.dateQuery("=", "20261231", null))[0];
		// ORG2's row is included because the chart SQL filters only by date; all three graph types
		// must give the same records.
		String records = "{'G01.{ORGAN_ID}':'ORG1','G01.{ITEM_ID}':'A01','G01.item_id.{F1}':'100.00'},"
				+ "{'G01.{ORGAN_ID}':'ORG1','G01.{ITEM_ID}':'A02','G01.item_id.{F1}':'50.50'},"
				+ "{'G01.{ORGAN_ID}':'ORG1','G01.{ITEM_ID}':'A03','G01.item_id.{F1}':'20.25'},"
				+ "{'G01.{ORGAN_ID}':'ORG2','G01.{ITEM_ID}':'A01','G01.item_id.{F1}':'999.00'}";
		for (byte type : new byte[] { Entryable.ENTRY_TYPE_GRAPH_D3, Entryable.ENTRY_TYPE_GRAPH_D2, Entryable.ENTRY_TYPE_GRAPH_D1 }) {
			assertEquals(records, ReportExample.chart(type, ts));
		}
		Connection conn = ReportExample.DS.getConnection();
		// Changes the shared table, so other test classes recreate it in their setup; a NULL F1
		// then shows as an empty value.
		conn.createStatement().execute("UPDATE G01_DATA SET F1=NULL WHERE ORGAN_ID='ORG2'");
		conn.close();
		assertEquals(records.replace("999.00", ""), ReportExample.chart(Entryable.ENTRY_TYPE_GRAPH_D3, ts));
	}

	@Test
	public void formulasToColumnsReversesGetFormula() {
		TargetSupport ts = target.getTargetSupport("G01", "ORG1", "20261231");
		List<String> formulas = Arrays.asList(TargetSupportUtil.getFormula(ts, "ITEM_ID"),
				TargetSupportUtil.getFormula(ts, "F2"));
		// A key column becomes report.{COLUMN}, a target column report.item_id.{COLUMN}.
		assertEquals("[G01.{ITEM_ID}, G01.item_id.{F2}]", formulas.toString());
		assertEquals("[ITEM_ID, F2]", ReportDAOUtil.formulasToColumns(formulas, ts).toString());
	}
}
