package com.netease.loginapi.expose;

/**
 * onResult carries code and flags; onSimpleResult carries only action and data.
 */
public interface URSAPICallback {

	/**
	 * 返回回调
	 * 
	 * @param action
	 *            动作
	 * @param code
	 *            标识码
	 * @param flags
	 *            flags
	 * @param data
	 *            数据
	 * @param cb
	 *            回调附带对象
	 */
	void onResult(URSAPI action, int code, int flags, Object data, Object cb);
	
	/**
	 * 简单调用 是否成功
	 * @param action
	 * 		动作
	 * @param data
	 * 		数据
	 * @param cb
	 * 		回调附带对象
	 */
	void onSimpleResult(URSAPI action, Object data, Object cb);
	
}
