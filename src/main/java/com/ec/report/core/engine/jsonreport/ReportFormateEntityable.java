/*
 * AreaEngine receives this template together with one of its data areas and the cell grid.
 */
package com.ec.report.core.engine.jsonreport;

import java.util.List;
import java.util.Map;

/**
 * 报表模板: 查询条件、单元格表与数据区域
 */
public interface ReportFormateEntityable {
	public Map<String, Queryable> getQueryables();

	public DataMetaable getDataMeta();

	public List<DataAreaable> getDataArea();
}
