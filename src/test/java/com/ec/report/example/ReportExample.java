/*
 * Drives the report engine end to end against an in-memory H2 table: createTable loads the rows,
 * ExampleTarget supplies the metadata the engine turns into TargetSupport objects, and template
 * describes the cells to fill. main fills the template, evaluates and explains FORMULA, applies
 * one edit through doFillContext and recomputes, then queries a date range and feeds the first
 * TargetSupport to three chart processes. The test classes reuse this table, metadata, template,
 * dateQuery and chart.
 */
package com.ec.report.example;

import com.ec.report.core.engine.JSONReportEngine;
import com.ec.report.core.engine.ReportChange;
import com.ec.report.core.engine.ReportContext;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.TargetSupportUtil;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.json.Entryable;
import com.ec.report.core.engine.jsonbi.process.BiEntryProcessFactory;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataAreaable;
import com.ec.report.core.engine.jsonreport.QueryConditionable;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.service.DataSourceConfig;
import com.ec.report.core.service.Targetbase;
import com.krm.report.web.report.model.json.CellDataMeta;
import com.krm.report.web.report.model.json.DataArea;
import com.krm.report.web.report.model.json.DataMeta;
import com.krm.report.web.report.model.json.Query;
import com.krm.report.web.report.model.json.QueryCondition;
import com.krm.report.web.report.model.json.ReportFormateEntity;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 报表引擎的调用示例: H2内存库中的一张报表表 G01_DATA, 内存中的指标元数据, 以及一张模板
 */
public class ReportExample {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes; each
	 * method here opens and closes its own connection, so without it the table would vanish
	 * between calls.
	 */
	static final String URL = "jdbc:h2:mem:report;DB_CLOSE_DELAY=-1";
	static final DataSourceConfig DS = new DataSourceConfig(URL, "sa", "");
	/**
	 * With A01=100, A02=50.50 and A03=20.25 this is 100+50.5*2-20.25=180.75.
	 */
	static final String FORMULA = "{G01.A01.F1}+{G01.A02.F1}*2-{G01.A03.F1}";
	/**
	 * A single report date, so the other-date ORG1 row is left out while ORG2's row stays; rows
	 * come sorted by organ, then item.
	 */
	static final String CHART_SQL = "SELECT ORGAN_ID, ITEM_ID, F1 FROM G01_DATA WHERE REPORT_DATE='20261231' ORDER BY ORGAN_ID, ITEM_ID";

	/** 建表并写入数据: ORG1 在 20261231 有三个项目, 另有一条别的机构和一条别的日期 */
	static void createTable() throws Exception {
		// Dropping first lets main and each test class's setup start from the same five rows in
		// the shared database.
		Connection conn = DS.getConnection();
		// Besides ORG1's three items on one date, one ORG2 row and one ORG1 row on another date
		// are stored, which lookups for ORG1 on that date must pass over.
		conn.createStatement().execute("DROP TABLE IF EXISTS G01_DATA;"
				+ "CREATE TABLE G01_DATA(ORGAN_ID VARCHAR(10), REPORT_DATE VARCHAR(8), ITEM_ID VARCHAR(10), F1 DECIMAL(18,2), F2 VARCHAR(20));"
				+ "INSERT INTO G01_DATA VALUES('ORG1','20261231','A03',20.25,'贷款'),('ORG1','20261231','A01',100,'现金'),"
				+ "('ORG1','20261231','A02',50.5,'存款'),('ORG2','20261231','A01',999,'他行'),('ORG1','20261130','A01',70,'上月')");
		conn.close();
	}

	/** 报表 G01 的指标元数据: 主键 ORGAN_ID、REPORT_DATE、ITEM_ID; 规则1有指标F1(自20260101), 规则2有F2(自20261201) */
	static class ExampleTarget extends Targetbase {

		/**
		 * One metadata row as a map: with col set it is a key column (coltype 1) numbered pkey,
		 * with colnum set a target column (coltype 2); primarykeynum is null when pkey is 0, and
		 * srccol takes whichever name is set.
		 */
		private static Map<String, Object> mapping(String col, String colnum, String name, int pkey, int ruleid, String begin) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("mappingcol", col);
			m.put("mappingcolnum", colnum);
			m.put("mappingname", name);
			m.put("mappingcoltype", colnum == null ? "1" : "2");
			m.put("storetype", "2");
			m.put("storecontent", "G01_DATA");
			m.put("srccol", col == null ? colnum : col);
			m.put("primarykeynum", pkey == 0 ? null : new BigDecimal(pkey));
			m.put("validateresulttable", "G01_RESULT");
			m.put("storeoperatetype", "1");
			m.put("ruleid", new BigDecimal(ruleid));
			m.put("dscode", "H2");
			m.put("indexsetbegindate", begin);
			return m;
		}

		private static List<Map<String, Object>> ruleMappings(String field, int ruleid, String begin) {
			// Key columns are listed ITEM_ID, ORGAN_ID, REPORT_DATE with key numbers 3, 1, 2; the
			// organ^date^item order of full references follows the key numbers, not this list
			// order.
			return Arrays.asList(mapping("ITEM_ID", null, "项目", 3, ruleid, begin),
					mapping("ORGAN_ID", null, "机构", 1, ruleid, begin),
					mapping("REPORT_DATE", null, "报表日期", 2, ruleid, begin), mapping(null, field, null, 0, ruleid, begin));
		}

		@Override
		public List<Map<String, Object>> getTargetMapping(String reportid, String reportdate) {
			// Ignores the date and puts F2 under rule 1 too, so a single organ-and-date
			// TargetSupport has both F1 and F2, which the template's F2 cells need.
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(ruleMappings("F1", 1, "20260101"));
			list.add(mapping(null, "F2", null, 0, 1, "20260101"));
			return list;
		}

		/** 单个日期(endDate为空)取当日有效的规则, 区间取区间内有效的规则 */
		@Override
		public List<Map<String, Object>> getTargetMapping(String reportid, String startDate, String endDate) {
			// A single date (endDate null) or the end of a range decides; compareTo on
			// equal-length digit strings orders them as dates, so rule 2 joins only from its begin
			// date on.
			String date = endDate == null ? startDate : endDate;
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(ruleMappings("F1", 1, "20260101"));
			if (date.compareTo("20261201") >= 0) {
				list.addAll(ruleMappings("F2", 2, "20261201"));
			}
			return list;
		}

		@Override
		public Map<String, String> getItemMapping(String reportid, String reportdate) {
			Map<String, String> items = new LinkedHashMap<String, String>();
			items.put("A01", "现金");
			items.put("A02", "存款");
			items.put("A03", "贷款");
			return items;
		}

		@Override
		public Map<String, String> getTargetName(String reportid, String reportdate) {
			Map<String, String> names = new HashMap<String, String>();
			names.put("F1", "余额");
			names.put("F2", "备注");
			return names;
		}

		@Override
		public Map<String, String> getTargetName(String reportid, String startDate, String endDate) {
			return getTargetName(reportid, startDate);
		}

		@Override
		public DataSourceConfig getDataSource(String reportid, String reportdate) {
			return DS;
		}

		@Override
		public String getReportName(String reportid, String reportdate) {
			return "资产负债表";
		}

		@Override
		public String getTableRuleStr(String ruleId) {
			return "G01规则" + ruleId;
		}

		@Override
		public String getDataRuleResult(String column, String ruleBeanName) {
			return null;
		}

		@Override
		public DataSourceConfig getDataSource(String dscode) {
			return DS;
		}
	}

	/** 模板: 第0行固定单元格(两个存储单元格和一个生成公式), 第1行为数据区域 */
	static ReportFormateEntity template(String organid, String reportdate) {
		// Row 0 holds fixed cells with area id -1: two short references to store and one generated
		// formula, 100+50.5*2=201.00. Row 1 uses area 1 with an empty item part, and DataArea
		// marks row 1 to be repeated once per item record.
		List<List<CellDataMetaable>> rows = new ArrayList<List<CellDataMetaable>>();
		rows.add(new ArrayList<CellDataMetaable>(Arrays.<CellDataMetaable>asList(new CellDataMeta("-1", null, "G01.A01.F1"),
				new CellDataMeta("-1", null, "G01.A02.F1"), new CellDataMeta("-1", "{G01.A01.F1}+{G01.A02.F1}*2", null))));
		rows.add(new ArrayList<CellDataMetaable>(Arrays.<CellDataMetaable>asList(new CellDataMeta("1", null, "G01..ITEM_ID"),
				new CellDataMeta("1", null, "G01..F1"), new CellDataMeta("1", null, "G01..F2"))));
		Map<String, Queryable> queryables = new HashMap<String, Queryable>();
		queryables.put("G01", new Query(organid, reportdate, "REPORT_DATE", new HashMap<String, QueryConditionable>()));
		return new ReportFormateEntity(queryables, new DataMeta(rows), Arrays.<DataAreaable>asList(new DataArea("1", 1)));
	}

	static Query dateQuery(String operator, String value, String value1) {
		Map<String, QueryConditionable> conditions = new HashMap<String, QueryConditionable>();
		conditions.put("REPORT_DATE", new QueryCondition(operator, value, value1));
		// No organ or date, only a condition on REPORT_DATE with one or two values.
		return new Query(null, null, "REPORT_DATE", conditions);
	}

	/** 图表: 按 ITEM_ID 分组的 F1 */
	static Object chart(byte type, TargetSupport ts) throws Exception {
		Connection conn = DS.getConnection();
		ResultSet rs = conn.createStatement().executeQuery(CHART_SQL);
		// Positional arguments for the process: the F1 value formula, the ORGAN_ID and ITEM_ID
		// formulas, a null and an empty map.
		Object[] objs = { Arrays.asList(TargetSupportUtil.getFormula(ts, "F1")),
				Arrays.asList(TargetSupportUtil.getFormula(ts, "ORGAN_ID"), TargetSupportUtil.getFormula(ts, "ITEM_ID")),
				null, new HashMap<String, String>() };
		// The connection is closed only after process returns, since it reads the live ResultSet.
		Object records = BiEntryProcessFactory.getProcess(type).process(new DataResultSet(rs), ts, objs, false);
		conn.close();
		return records;
	}

	public static void main(String[] args) throws Exception {
		createTable();
		ExampleTarget target = new ExampleTarget();
		ReportContext rc = new ReportContext(target);
		JSONReportEngine engine = new JSONReportEngine();
		Map<String, Object> props = new HashMap<String, Object>();

		System.out.println("1. getReportBody (ORG1, 20261231):");
		// Generated cells have no persist format, so the loop below prints their formula instead.
		ReportFormateEntity rf = (ReportFormateEntity) engine.getReportBody(template("ORG1", "20261231"), rc, props);
		for (int r = 0; r < rf.getDataMeta().size(); r++) {
			for (CellDataMetaable cell : rf.getDataMeta().getRow(r)) {
				System.out.print("  [" + (cell.getPersistFormat() == null ? cell.getGenerateFormat() : cell.getPersistFormat())
						+ " = " + cell.getValue() + "]");
			}
			System.out.println();
		}
		System.out.println("2. buildReportValue " + FORMULA + " = "
				+ engine.buildReportValue("ORG1", "20261231", FORMULA, rc, props));
		System.out.println("3. formulaExplain: " + engine.formulaExplain("ORG1", "20261231", rc, props, FORMULA));

		Map<String, String[]> edits = new HashMap<String, String[]>();
		// Edits are keyed by the braced full reference of cell (0,0) with old and new values;
		// afterwards the same rc gives 120 for A01, so FORMULA becomes 120+101-20.25=200.75.
		edits.put("{" + rf.getDataMeta().getRowColumn(0, 0).getPersistFormat() + "}", new String[] { "100.00", "120" });
		engine.doFillContext("G01", "ORG1", "20261231", rc, edits, props, new ReportChange() {
			@Override
			public void change(String formula, String oldvalue, String newvalue) {
				System.out.println("4. ReportChange told: '" + formula + "' " + oldvalue + " -> " + newvalue);
			}
		}, target.getTargetSupport("G01", "ORG1", "20261231"));
		System.out.println("   after the edit " + FORMULA + " = "
				+ engine.buildReportValue("ORG1", "20261231", FORMULA, rc, props));

		System.out.println("5. getTargetSupport(G01, REPORT_DATE between 20261101 and 20261231):");
		// A range reaching rule 2's begin date gives one TargetSupport per rule; tss[0] is rule 1,
		// the one with F1 that the charts read.
		TargetSupport[] tss = target.getTargetSupport("G01", dateQuery("between", "20261101", "20261231"));
		for (TargetSupport ts : tss) {
			System.out.println("   " + ts.getTableRule() + ": fields " + ts.getFiledMap().keySet());
		}
		System.out.println("6. charts of " + CHART_SQL);
		for (byte type : new byte[] { Entryable.ENTRY_TYPE_GRAPH_D3, Entryable.ENTRY_TYPE_GRAPH_D2, Entryable.ENTRY_TYPE_GRAPH_D1 }) {
			System.out.println("   type " + type + ": " + chart(type, tss[0]));
		}
	}
}
