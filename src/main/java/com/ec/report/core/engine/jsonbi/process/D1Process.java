package com.ec.report.core.engine.jsonbi.process;

/**
 * 一维图结果集处理
 */
public class D1Process extends D3Process {

	@Override
	public byte getType() {
		return 3;
	}
}
