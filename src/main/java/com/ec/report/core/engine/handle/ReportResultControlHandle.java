/*
 * Declares one callback that takes a GroupRule and returns a boolean decision.
 */
package com.ec.report.core.engine.handle;

import com.ec.report.core.engine.area.GroupRule;

/**
 * 报表生成结果集处理
 * 判断运算是否进行
 */
public interface ReportResultControlHandle {
	public boolean next(GroupRule rule);
}
