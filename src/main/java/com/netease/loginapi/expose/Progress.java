/*
 * Callbacks marking when work starts and finishes, with a dismissal flag on finish.
 */
package com.netease.loginapi.expose;

public interface Progress {
	
	void onStart();
	
	/**
	 * 完成
	 **/
	void onFinish(boolean toDismiss);
}
