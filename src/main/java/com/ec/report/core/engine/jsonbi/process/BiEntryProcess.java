/*
 * Contract for turning a wrapped result set and a table's TargetSupport into an object, tagged by
 * a type byte.
 */
package com.ec.report.core.engine.jsonbi.process;

import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;

/**
 * 图表结果集处理
 */
public interface BiEntryProcess {
	public byte getType();

	public Object process(DataResultSet rs, TargetSupport ts, Object obj, boolean pdb);
}
