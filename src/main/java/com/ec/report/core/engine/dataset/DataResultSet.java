/*
 * Wraps a JDBC ResultSet so callers can read rows without checked exceptions. Each SQLException is
 * rethrown as a RuntimeException that keeps it as the cause, and the wrapped set is never closed
 * here.
 */
package com.ec.report.core.engine.dataset;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 结果集包装, SQLException转为运行时异常
 */
public class DataResultSet {
	private ResultSet rs;

	public DataResultSet(ResultSet rs) {
		this.rs = rs;
	}

	public boolean next() {
		try {
			return rs.next();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public String getString(String column) {
		try {
			return rs.getString(column);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
