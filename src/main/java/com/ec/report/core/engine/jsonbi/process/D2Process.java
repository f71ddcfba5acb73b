package com.ec.report.core.engine.jsonbi.process;

/**
 * 二维图结果集处理
 */
public class D2Process extends D3Process {

	@Override
	public byte getType() {
		return 2;
	}
}
