/*
 * Result handler that ignores the response and clears the credentials held in NEConfig, then
 * returns false.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResultHandler;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPIBuilder;

/**
 * 清空帐号
 */
public class ClearConfigCallback extends ApiResultHandler {

	@Override
	public boolean handleCustom(Object result, URSAPIBuilder builder, int crossTimes, Object callbackExtra) {
        NEConfig.clearCredentials();
		return false;
	}

}
