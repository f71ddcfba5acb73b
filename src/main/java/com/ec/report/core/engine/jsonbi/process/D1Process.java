/*
 * Inherits all record processing from D3Process and only reports the one-dimensional graph type.
 */
package com.ec.report.core.engine.jsonbi.process;

import com.ec.report.core.engine.json.Entryable;

/**
 * 一维图结果集处理
 */
public class D1Process extends D3Process {

	@Override
	public byte getType() {
		return Entryable.ENTRY_TYPE_GRAPH_D1;
	}
}
