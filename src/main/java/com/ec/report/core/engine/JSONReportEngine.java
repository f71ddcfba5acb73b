/*
 * Builds a JSON-format report body. getReportBody takes the organ and report date from the first
 * non-null query and creates a FormulaExecHandler, then drives the ReportHandle stored in it in a
 * fixed order: build, the fixed cells, each data area, then buildFinish. For each fixed cell, the
 * key part of the persist formula is rewritten from the target's primary keys through a static
 * table of column-name hooks. Single formulas can also be explained or calculated with fresh
 * handlers, and edited values are written back into the report context's data.
 */
package com.ec.report.core.engine;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.handle.ReportHandle;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataAreaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSONReportEngine implements ReportEngine {

	/**
	 * 个性化处理 (将本地报表的公式主键列转为对象的value值)
	 * 
	 */
	private static final Map<String, Hook<String, Object[]>> FORMULA_PRIMARYKEY_PROCESS_MAP = new HashMap<String, Hook<String, Object[]>>();

	static {
		// Hooks read objs as buildFixed builds it: objs[0] is the String[] {organ, report date}
		// and objs[1] is the decomposed persist formula, so REPORT_ID, ITEM_ID and CURRENCY take
		// its parts 0, 1 and 2. The map is filled once here and only read afterwards.
		FORMULA_PRIMARYKEY_PROCESS_MAP.put("ORGAN_ID", new Hook<String, Object[]>() {
			/**
			 * 将公式中的Value 对应到机构号
			 */
			@Override
			public String process(Object[] objs) {
				return ((String[]) objs[0])[0];
			}

		});
		FORMULA_PRIMARYKEY_PROCESS_MAP.put("REPORT_DATE", new Hook<String, Object[]>() {
			/**
			 * 将公式中的Value 对应报表日期
			 */
			@Override
			public String process(Object[] objs) {
				return ((String[]) objs[0])[1];
			}

		});
		FORMULA_PRIMARYKEY_PROCESS_MAP.put("REPORT_ID", new Hook<String, Object[]>() {
			/**
			 * 将公式中的Value 对应报表id
			 */
			@Override
			public String process(Object[] objs) {
				return ((String[]) objs[1])[0];
			}

		});
		FORMULA_PRIMARYKEY_PROCESS_MAP.put("ITEM_ID", new Hook<String, Object[]>() {
			/**
			 * 将公式中的Value 对应项目id
			 */
			@Override
			public String process(Object[] objs) {
				return ((String[]) objs[1])[1];
			}

		});
		FORMULA_PRIMARYKEY_PROCESS_MAP.put("CURRENCY", new Hook<String, Object[]>() {
			/**
			 * 将公式中的Value 对应币种
			 */
			@Override
			public String process(Object[] objs) {
				// Needs the decomposed formula to have at least three parts whenever CURRENCY is a
				// primary key.
				return ((String[]) objs[1])[2];
			}

		});
	}

	/**
	 * Applies the hook registered for the key column to objs; any column other than the five
	 * registered ones ends in a RuntimeException, so a target with such a primary key cannot build
	 * fixed cells.
	 */
	public static String getPrimarykeyValue(String key, Object[] objs) {
		if (FORMULA_PRIMARYKEY_PROCESS_MAP.containsKey(key)) {
			return FORMULA_PRIMARYKEY_PROCESS_MAP.get(key).process(objs);
		} else {
			throw new RuntimeException("固定报表不支持的主键列:" + key);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getReportBody(Object body, ReportContext rc, Map<String, Object> props) {
		ReportFormateEntityable rf = (ReportFormateEntityable) body;
		String organid = null;
		String reportdate = null;
		// Organ and report date come from the first non-null Queryable in the map's iteration
		// order; if the map is empty or every entry is null, both stay null and the fixed region
		// is skipped below.
		for (Map.Entry<String, Queryable> entry : rf.getQueryables().entrySet()) {
			Queryable query = entry.getValue();
			if (query != null) {
				organid = query.getOrganid();
				reportdate = query.getReportDate();
				break;
			}
		}
		DataMetaable dm = rf.getDataMeta();
		FormulaItemHandler fih = new FormulaExecHandler(organid, reportdate, rc, props);
		// The cast assumes the handler's REPORT_HANDLE entry is a ReportHandle; buildFixed fetches
		// the same entry again.
		ReportHandle fh = (ReportHandle) fih.get(FormulaItemHandler.REPORT_HANDLE);
		fh.build(rf);
		if (StringUtil.isNotBlank(organid) && StringUtil.isNotBlank(reportdate)) {
			buildFixed(fih, rf, rc, dm);
		}
		List<DataAreaable> das = rf.getDataArea();
		if (das != null && das.size() > 0) {
			buildArea(fih, rf, rc, das, dm);
		}
		// buildFinish runs only after both the fixed cells and all data areas have been processed.
		fh.buildFinish(rf);
		return rf;
	}

	/**
	 * 处理固定主体区域内容
	 * 
	 * @param fih
	 * @param rf
	 * @param rc
	 * @param dm
	 */
	private void buildFixed(FormulaItemHandler fih, ReportFormateEntityable rf, ReportContext rc, DataMetaable dm) {
		ReportHandle fh = (ReportHandle) fih.get(FormulaItemHandler.REPORT_HANDLE);
		for (int r = 0; r < dm.size(); r++) {
			List<CellDataMetaable> columns = dm.getRow(r);
			for (int c = 0; c < columns.size(); c++) {
				CellDataMetaable cell = dm.getRowColumn(r, c);
				// Only cells whose data area type is "-1" are handled here; every other cell is
				// skipped by this loop.
				if (StringUtil.equals(cell.getDataAreaType(), "-1")) {
					String generateFormula = cell.getGenerateFormat();
					String persistformula = cell.getPersistFormat();
					if (StringUtil.isNotBlank(generateFormula)) {
						EngineUtil.build(generateFormula, cell, fih);
					}
					if (StringUtil.isNotBlank(persistformula)) {
						// Part 1 of the decomposed persist formula is replaced with the target's
						// primary-key values joined by "^". The join runs before the assignment,
						// so the ITEM_ID hook still reads the original part 1. For example, keys
						// ORGAN_ID and ITEM_ID with organ O1 and original part 1 A5 join O1, then
						// A5.
						String[] f = EngineUtil.decomposeFormula(persistformula);
						String organid = fih.get(FormulaItemHandler.PROP_ORGAN).toString();
						String reportdate = fih.get(FormulaItemHandler.PROP_REPORT_DATE).toString();
						// The target support is looked up again for each fixed cell that has a
						// persist formula, with part 0 used as the report id.
						List<RepportTarget> keys = getTargetSupport(rc, f[0], organid, reportdate).getPrimaryKeys();
						final Object[] objs = { new String[] { organid, reportdate }, f };
						f[1]=EngineUtil.join(keys, "^", new Hook<String, RepportTarget>() {
							/**
							 * 将固定报表的主键对应到公式的Value值中
							 * 
							 */
							@Override
							public String process(RepportTarget rt) {
								return getPrimarykeyValue(rt.getTargetColumnName(), objs);
							}

						});
						// The parts are rejoined with "." and passed to buildCell together with
						// the unchanged generate formula.
						String formula = StringUtil.join(f, ".");
						fh.buildCell(r, c, dm, cell, generateFormula, formula, fih);
					}
				}
			}
		}
	}

	private TargetSupport getTargetSupport(ReportContext rc, String reportid, String organid, String reportdate) {
		return rc.getTargetable().getTargetSupport(reportid, organid, reportdate);
	}

	/**
	 * 处理区域内容
	 * 
	 * @param fih
	 * @param rf
	 * @param rc
	 * @param das
	 * @param dm
	 */
	private void buildArea(FormulaItemHandler fih, ReportFormateEntityable rf, ReportContext rc, List<DataAreaable> das,
			DataMetaable dm) {
		// Areas run in list order, and each one is dispatched by its area type to AreaEngine with
		// the shared handler and data meta.
		for (int i = 0; i < das.size(); i++) {
			DataAreaable da = das.get(i);
			AreaEngine.build(rf, da.getAreaType(), fih, da, dm);
		}
	}

	@Override
	public Object doFillObject(String reportid, String organid, String reportdate, ReportContext reportContext,
			Object obj, Map<String, Object> props) {
		// Always throws.
		throw new RuntimeException("json report engine 暂时不支持.");
	}

	@Override
	public String formulaExplain(String organid, String reportdate, ReportContext rc, Map<String, Object> props,
			String formula) {
		// Uses a FormulaExplainHandler instead of the exec handler, and returns the result of
		// ComputeEngine.explain as text.
		FormulaItemHandler fih = new FormulaExplainHandler(organid, reportdate, rc, props);
		return ComputeEngine.explain(formula, fih).toString();
	}

	@Override
	public ReportValue buildReportValue(String organid, String reportdate, String formula, ReportContext rc,
			Map<String, Object> props) {
		FormulaItemHandler fih = new FormulaExecHandler(organid, reportdate, rc, props);
		return ComputeEngine.calc(formula, fih);
	}

	@Override
	public ReportContext doFillContext(String reportid, String organid, String reportdate, ReportContext reportContext,
			Object obj, Map<String, Object> props, ReportChange change, TargetSupport ts) {
		@SuppressWarnings("unchecked")
		Map<String, String[]> map = (Map<String, String[]>) obj;
		for (Map.Entry<String, String[]> entry : map.entrySet()) {
			String formula = entry.getKey();
			formula=formula.replace("{", "").replace("}", "");
			String f="";
			String oldvalue = entry.getValue()[0];
			String newvalue = entry.getValue()[1];
			changeReportContextValue(reportid, organid, reportdate, reportContext, f, formula, oldvalue, newvalue,
					change, ts);
		}
		return reportContext;
	}

	@Override
	public void changeReportContextValue(String reportid, String organid, String reportdate, ReportContext rc, String f,
			String saveformula, String oldvalue, String newvalue, ReportChange change, TargetSupport ts) {
		// change.change runs first. The new value is then stored with type byte 0 under the data
		// key organ.report.date; for example, organ O1, report R1 and date D give "O1.R1.D".
		change.change(f, oldvalue, newvalue);
		ReportValue rv = new ReportValue((byte) 0, newvalue);
		rc.getReportData(organid + "." + reportid + "." + reportdate, ts).updateState(saveformula, rv);
	}

}
