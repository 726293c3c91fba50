/*
 * Counterpart of SdkInitCallback for an RSdkOldInit result. It stores the returned id and key in
 * NEConfig, records the init mode through setInitWayOne rather than setInitWayTwo, and logs
 * success; other results are ignored.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResultHandler;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.RSdkOldInit;
import com.netease.loginapi.util.Trace;

/**
 * 更新Config
 */
public class SdkOldInitCallback extends ApiResultHandler {

	@Override
	public boolean handleCustom(Object object, URSAPIBuilder builder, int crossTimes, Object callbackExtra) {
		if (object instanceof RSdkOldInit) {
			RSdkOldInit initRet = (RSdkOldInit) object;
			NEConfig.setId(initRet.getId());
            NEConfig.setKey(initRet.getKey());
			NEConfig.setInitWayOne();
			
			Trace.logInfo(getClass(), "sdk old init success", new Object[0]);
		}
		return false;
	}

}
