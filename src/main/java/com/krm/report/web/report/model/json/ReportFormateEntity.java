/*
 * Holds a report template's query map, cell grid and data areas. All three are stored by reference
 * as passed and are not changed afterwards by this class.
 */
package com.krm.report.web.report.model.json;

import com.ec.report.core.engine.jsonreport.DataAreaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;

import java.util.List;
import java.util.Map;

public class ReportFormateEntity implements ReportFormateEntityable {
	/**
	 * The map and list are the caller's own objects, so later edits to them show through the
	 * getters.
	 */
	private Map<String, Queryable> queryables;
	private DataMetaable dataMeta;
	private List<DataAreaable> dataArea;

	public ReportFormateEntity(Map<String, Queryable> queryables, DataMetaable dataMeta, List<DataAreaable> dataArea) {
		this.queryables = queryables;
		this.dataMeta = dataMeta;
		this.dataArea = dataArea;
	}

	@Override
	public Map<String, Queryable> getQueryables() {
		return queryables;
	}

	@Override
	public DataMetaable getDataMeta() {
		return dataMeta;
	}

	@Override
	public List<DataAreaable> getDataArea() {
		return dataArea;
	}
}
