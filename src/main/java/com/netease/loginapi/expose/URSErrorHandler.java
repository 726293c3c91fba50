package com.netease.loginapi.expose;

import android.content.Context;

/**
 * URS统一异常处理。
 */
public interface URSErrorHandler {

	/**
	 * 处理异常。
	 *   
	 * @param context 上下文
	 * @param action 动作
	 * @param category  {@link URSException#getCategory()}
	 * @param errorCode  {@link URSException#getErrorCode()} 
     * @param extra 附加数据
	 * @return 处理后是否拦截
	 */
	boolean handleError(Context context, URSAPI action, int category, int errorCode, Object extra);
	
}
