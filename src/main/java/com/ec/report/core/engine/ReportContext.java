/*
 * Caches one ReportData per "organ.report.date" key, so each table is queried once per context.
 */
package com.ec.report.core.engine;

import com.ec.report.core.service.Targetable;

import java.util.HashMap;
import java.util.Map;

/**
 * 报表运行上下文: 每个 机构.报表.日期 一份报表数据, 首次使用时加载
 */
public class ReportContext {
	private Targetable targetable;
	private Map<String, ReportData> reportDataMap = new HashMap<String, ReportData>();

	public ReportContext(Targetable targetable) {
		this.targetable = targetable;
	}

	public Targetable getTargetable() {
		return targetable;
	}

	public ReportData getReportData(String key, TargetSupport ts) {
		ReportData rd = reportDataMap.get(key);
		if (rd == null) {
			// Only parts 0 and 2 are used. The ts given on the first call fixes the report, and
			// later calls' ts is ignored.
			String[] k = key.split("\\.");
			rd = new ReportData(k[0], k[2], ts);
			reportDataMap.put(key, rd);
		}
		return rd;
	}
}
