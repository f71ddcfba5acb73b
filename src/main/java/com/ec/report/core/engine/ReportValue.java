/*
 * Pairs a target's column type with its value; computed values use type 0.
 */
package com.ec.report.core.engine;

/**
 * 报表单元值, type为指标的列类型(未知为0)
 */
public class ReportValue {
	private byte type;
	private Object value;

	public ReportValue(byte type, Object value) {
		this.type = type;
		this.value = value;
	}

	public byte getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		// Null prints as "", which ComputeEngine treats as zero.
		return value == null ? "" : value.toString();
	}
}
