/*
 * Loads all rows of a report table for one organ and date in one query, ordered by the primary-key
 * columns, and then serves values by address. Each record's key values joined with "^" form its
 * row key. Every target is stored under the report id, row key and target field joined with dots.
 * Row keys stay in query order for AreaEngine to expand.
 */
package com.ec.report.core.engine;

import com.ec.core.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一张报表表在某机构、某日期的数据, 按主键顺序一次载入, 以完整地址(报表.主键值.指标)存放
 */
public class ReportData {
	private Map<String, ReportValue> values = new HashMap<String, ReportValue>();
	private List<String> rowKeys = new ArrayList<String>();

	public ReportData(String organid, String reportdate, TargetSupport ts) {
		List<RepportTarget> keys = ts.getPrimaryKeys();
		String sql = "SELECT * FROM " + ts.getTableName() + " WHERE "
				+ ts.getTableColumnName(TargetSupport.TARGET_COLUMN_ORGAN_ID) + "=? AND "
				+ ts.getTableColumnName(TargetSupport.TARGET_COLUMN_REPORT_DATE) + "=? ORDER BY "
				+ EngineUtil.join(keys, ",", new Hook<String, RepportTarget>() {
					@Override
					public String process(RepportTarget rt) {
						return rt.getTargetColumnName();
					}
				});
		// Try-with-resources closes the connection even when reading fails.
		try (Connection conn = ts.getDataSourceConfig().getConnection()) {
			PreparedStatement ps = conn.prepareStatement(sql);
			ps.setString(1, organid);
			ps.setString(2, reportdate);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String[] key = new String[keys.size()];
				for (int i = 0; i < key.length; i++) {
					key[i] = rs.getString(keys.get(i).getTargetColumnName());
				}
				// Example: key columns holding "001" and "2" give "001^2". Two records with equal
				// keys add the key twice, and the later record's values win.
				String rowKey = StringUtil.join(key, "^");
				rowKeys.add(rowKey);
				for (RepportTarget rt : ts.getFiledMap().values()) {
					values.put(ts.getReportid() + "." + rowKey + "." + rt.getTargetField(),
							new ReportValue(rt.getType(), rs.getString(rt.getTargetColumnName())));
				}
			}
		} catch (SQLException e) {
			throw new RuntimeException("报表数据加载失败:" + ts.getTableName(), e);
		}
	}

	public ReportValue getValue(String address) {
		ReportValue rv = values.get(address);
		// An unknown address yields a null value, which prints as "" and so counts as zero in
		// ComputeEngine.
		return rv == null ? new ReportValue((byte) 0, null) : rv;
	}

	public void updateState(String address, ReportValue rv) {
		values.put(address, rv);
	}

	public List<String> getRowKeys() {
		// Returns the live list, not a copy.
		return rowKeys;
	}
}
