/*
 * Default implementation of that callback, which ignores its argument.
 */
package com.ec.report.core.engine.handle;

import com.ec.report.core.engine.area.GroupRule;

public class ReportResultControlHandleBase implements
		ReportResultControlHandle {

	/**
	 * @see com.ec.report.core.engine.handle.ReportResultControlHandle#next(com.ec.report.core.engine.area.GroupRule)
	 */
	@Override
	public boolean next(GroupRule gr) {	 
		// Always returns true, whatever rule is passed, including null.
		return true;
	}

}
