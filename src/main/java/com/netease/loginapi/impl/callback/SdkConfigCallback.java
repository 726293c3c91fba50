/*
 * Async HTTP callback for the SDK config download; UpdateConfigCallback creates it for the
 * updateConfig request. On success, an SdkConfig result is cached as JSON under "local_config" and
 * then applied to the LogDump instance. Errors are handled only by the base class.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.BaseAsyncCallback;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.library.vo.SdkConfig;
import com.netease.loginapi.util.Files;
import com.netease.loginapi.util.LogDump;

public class SdkConfigCallback extends BaseAsyncCallback {

	@Override
	public void onError(URSException error, URSHttp.AsyncCommsBuilder builder, int crossTimes, Object callbackExtra) {
		super.onError(error, builder, crossTimes, callbackExtra);
	}

	@Override
	public void onSuccess(Object result, URSHttp.AsyncCommsBuilder builder, int crossTimes, Object callbackExtra) {
		// Base success handling runs before the cache write and the config apply.
		super.onSuccess(result, builder, crossTimes, callbackExtra);
		if (result instanceof SdkConfig) {
			Files.UrsStorage.writeJsonCache(getContext(), "local_config", result);
			LogDump.getInstance(getContext()).applyConfig((SdkConfig) result);
		}
	}

}
