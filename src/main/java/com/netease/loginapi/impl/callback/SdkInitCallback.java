/*
 * For an RSdkInit result, stores the returned id and key in NEConfig and calls setInitWayTwo.
 * UpdateTokenCallback ends with the same call, while SdkOldInitCallback uses setInitWayOne.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResultHandler;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.RSdkInit;

/**
 * 更新Config
 */
public class SdkInitCallback extends ApiResultHandler {

	@Override
	public boolean handleCustom(Object object, URSAPIBuilder builder, int crossTimes, Object callbackExtra) {
		if (object instanceof RSdkInit) {
			RSdkInit initRet = (RSdkInit) object;
			NEConfig.setId(initRet.getId());
			NEConfig.setKey(initRet.getKey());
			NEConfig.setInitWayTwo();
		}
		return false;
	}

}
