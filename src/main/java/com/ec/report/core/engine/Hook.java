/*
 * Single-method callback; EngineUtil.join uses it to turn each element into text.
 */
package com.ec.report.core.engine;

/**
 * 处理钩子
 */
public interface Hook<R, P> {
	public R process(P p);
}
