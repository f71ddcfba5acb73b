/*
 * Holds one report's target metadata in memory. addTarget indexes each target by field, by column
 * name and by table, and keeps those with a positive key number as primary keys; addItem records
 * item names. Getters for loaded data first call getFiledMap and discard its result, so a subclass
 * that overrides it to load lazily has filled every map and setting before they are read.
 */
package com.ec.report.core.engine;

import com.ec.report.core.service.DataSourceConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 指标支持对象基类
 * <p>指标与指标项由子类在getFiledMap/getItemMap首次访问时加载, 其余取值都经由这两个方法</p>
 */
public abstract class TargetSupportbase implements TargetSupport {
	private String reportid;
	private String reportName;
	private DataSourceConfig dataSourceConfig;
	private String storeType;
	private String validateResultTable;
	private int storeOperateType;
	/**
	 * Keyed by field; a repeated field or column name replaces the earlier target, and insertion
	 * order is kept.
	 */
	private Map<String, RepportTarget> filedMap = new LinkedHashMap<String, RepportTarget>();
	private Map<String, RepportTarget> columnMap = new LinkedHashMap<String, RepportTarget>();
	private Map<String, Map<String, RepportTarget>> tableNnameMap = new LinkedHashMap<String, Map<String, RepportTarget>>();
	private Map<String, String> itemMap = new LinkedHashMap<String, String>();
	/**
	 * Not deduplicated, and in insertion order until primaryKeysSort runs.
	 */
	private List<RepportTarget> primaryKeys = new ArrayList<RepportTarget>();

	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public void setDataSourceConfig(DataSourceConfig dataSourceConfig) {
		this.dataSourceConfig = dataSourceConfig;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	public void setValidateResultTable(String validateResultTable) {
		this.validateResultTable = validateResultTable;
	}

	public void setStoreOperateType(int storeOperateType) {
		this.storeOperateType = storeOperateType;
	}

	public void addItem(String code, String name) {
		itemMap.put(code, name);
	}

	public Map<String, String> getItemMap() {
		return itemMap;
	}

	public void addTarget(String field, String fieldname, byte type, String tablename, String columnname,
			byte usetype, int pkey) {
		RepportTarget rt = new RepportTarget(field, fieldname, type, tablename, columnname, usetype, pkey);
		filedMap.put(field, rt);
		columnMap.put(columnname, rt);
		Map<String, RepportTarget> table = tableNnameMap.get(tablename);
		if (table == null) {
			table = new LinkedHashMap<String, RepportTarget>();
			tableNnameMap.put(tablename, table);
		}
		table.put(field, rt);
		// A key number of zero or less marks an ordinary target.
		if (pkey > 0) {
			primaryKeys.add(rt);
		}
	}

	/**
	 * 主键按序号排序
	 */
	public void primaryKeysSort() {
		Collections.sort(primaryKeys, new Comparator<RepportTarget>() {
			@Override
			public int compare(RepportTarget a, RepportTarget b) {
				// Ascending by key number: keys added as 3, 1, 2 end up as 1, 2, 3.
				return a.getPkey() - b.getPkey();
			}
		});
	}

	@Override
	public String getValidateResultTable() {
		// Called only for the side effect an overriding subclass gives it.
		getFiledMap();
		return validateResultTable;
	}

	@Override
	public Map<String, RepportTarget> getFiledMap() {
		// The live map, not a copy; in this base class nothing loads it.
		return filedMap;
	}

	@Override
	public Map<String, RepportTarget> getColumnMap() {
		getFiledMap();
		return columnMap;
	}

	@Override
	public String getItemName(String itemId) {
		// Null for an unknown item id.
		return getItemMap().get(itemId);
	}

	@Override
	public String getTableColumnName(String field) {
		// An unknown field throws NullPointerException.
		return getFiledMap().get(field).getTargetColumnName();
	}

	@Override
	public byte getFiledColumnType(String itemId) {
		return getFiledMap().get(itemId).getType();
	}

	@Override
	public Map<String, Map<String, RepportTarget>> getTableNnameMap() {
		getFiledMap();
		return tableNnameMap;
	}

	@Override
	public String getTableName() {
		// The first table added; throws NoSuchElementException when no target was added.
		return getTableNnameMap().keySet().iterator().next();
	}

	@Override
	public String getReportName() {
		return reportName;
	}

	@Override
	public DataSourceConfig getDataSourceConfig() {
		return dataSourceConfig;
	}

	@Override
	public String getReportid() {
		return reportid;
	}

	@Override
	public String getStoreType() {
		getFiledMap();
		return storeType;
	}

	@Override
	public List<RepportTarget> getPrimaryKeys() {
		getFiledMap();
		return primaryKeys;
	}

	@Override
	public int getStoreOperateType() {
		getFiledMap();
		return storeOperateType;
	}
}
