/*
 * Opens a new DriverManager connection on every call, with no pooling. The caller must close it,
 * as ReportData does with try-with-resources.
 */
package com.ec.report.core.service;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * 数据源配置
 */
public class DataSourceConfig {
	private String url;
	private String user;
	private String password;

	public DataSourceConfig(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public Connection getConnection() throws SQLException {
		return DriverManager.getConnection(url, user, password);
	}
}
