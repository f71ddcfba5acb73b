/*
 * Inherits all record processing from D3Process and only reports the two-dimensional graph type.
 */
package com.ec.report.core.engine.jsonbi.process;

import com.ec.report.core.engine.json.Entryable;

/**
 * 二维图结果集处理
 */
public class D2Process extends D3Process {

	@Override
	public byte getType() {
		return Entryable.ENTRY_TYPE_GRAPH_D2;
	}
}
