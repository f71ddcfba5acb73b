/*
 * Resolves formula references to report values for one organ and report date, and offers no
 * functions. The constructor copies the given props, stamps the organ and date into them, and adds
 * default report and result-control handles only when the caller supplied none. getValue reads the
 * organ and date back from props, so changeNewReportDate redirects every later lookup until
 * originalReportDate puts back the date given at construction.
 */
package com.ec.report.core.engine;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.handle.ReportHandleJson;
import com.ec.report.core.engine.handle.ReportResultControlHandleBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 公式执行处理器: 按当前机构、日期从报表数据中取引用的值
 */
public class FormulaExecHandler implements FormulaItemHandler {
	/**
	 * Construction-time date, kept so originalReportDate can undo changeNewReportDate.
	 */
	private String reportdate;
	private ReportContext rc;
	private Map<String, Object> props;

	public FormulaExecHandler(String organid, String reportdate, ReportContext rc, Map<String, Object> props) {
		this.reportdate = reportdate;
		this.rc = rc;
		// Copied so that put and the date switch never write into the caller's map; a null props
		// map fails here.
		this.props = new HashMap<String, Object>(props);
		this.props.put(PROP_ORGAN, organid);
		this.props.put(PROP_REPORT_DATE, reportdate);
		if (!this.props.containsKey(REPORT_HANDLE)) {
			this.props.put(REPORT_HANDLE, new ReportHandleJson());
		}
		if (!this.props.containsKey(REPORT_RESULT_CONTROL_HANDLE)) {
			this.props.put(REPORT_RESULT_CONTROL_HANDLE, new ReportResultControlHandleBase());
		}
	}

	/**
	 * 取引用的值, 简写引用(报表.项目.指标)先转为完整地址
	 */
	@Override
	public ReportValue getValue(String formula) {
		final String[] f = EngineUtil.decomposeFormula(formula);
		String organid = get(PROP_ORGAN).toString();
		String date = get(PROP_REPORT_DATE).toString();
		TargetSupport ts = getTargetSupport(f[0]);
		// A key part without ^ is a short item id and is replaced by the primary keys' values
		// joined with ^. objs holds the same array f, so the hook still sees the short id in f[1],
		// because the assignment happens only after join returns.
		if (f[1].indexOf("^") < 0) {
			final Object[] objs = { new String[] { organid, date }, f };
			f[1] = EngineUtil.join(ts.getPrimaryKeys(), "^", new Hook<String, RepportTarget>() {
				@Override
				public String process(RepportTarget rt) {
					return JSONReportEngine.getPrimarykeyValue(rt.getTargetColumnName(), objs);
				}
			});
		}
		// Report data is fetched per organ.report.date, and the value is looked up by the rebuilt
		// full reference.
		return rc.getReportData(organid + "." + f[0] + "." + date, ts).getValue(StringUtil.join(f, "."));
	}

	/**
	 * 当前机构、日期下报表的指标支持对象
	 */
	protected TargetSupport getTargetSupport(String reportid) {
		return rc.getTargetable().getTargetSupport(reportid, get(PROP_ORGAN).toString(),
				get(PROP_REPORT_DATE).toString());
	}

	@Override
	public boolean checkFunction(String functionDescribe) {
		return false;
	}

	@Override
	public ReportValue execFunction(String functionDescribe, String args) {
		throw new RuntimeException("不支持的函数:" + functionDescribe);
	}

	@Override
	public ReportContext getReportContext() {
		return rc;
	}

	@Override
	public void put(String key, Object value) {
		props.put(key, value);
	}

	@Override
	public Object get(String key) {
		return props.get(key);
	}

	@Override
	public boolean containsKey(String key) {
		return props.containsKey(key);
	}

	@Override
	public Map getProps() {
		return props;
	}

	@Override
	public void changeNewReportDate(String reportDate) {
		props.put(PROP_REPORT_DATE, reportDate);
	}

	@Override
	public void originalReportDate() {
		props.put(PROP_REPORT_DATE, reportdate);
	}
}
