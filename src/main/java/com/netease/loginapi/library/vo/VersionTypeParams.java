/*
 * Sends a fixed version string with an integer type read from the first call argument.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.BaseRequestParams;

/**
 * <ol>
 * <li>version:2.1.9</li>
 * <li>type:类型</li>
 * </ol>
 */
public class VersionTypeParams extends BaseRequestParams {

	/**
	 * 第一个参数：类型
	 */
	@Override
	public void prepare() {
		super.prepare();

		// Unboxing throws NullPointerException on null and ClassCastException on a non-Integer.
		int type = (Integer)getArg(0);

		this.put("version", "2.1.9").put("type", type);
	}
}
