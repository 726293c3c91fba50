/*
 * Checks each base response for an "isUpdateConfig" header. When that header reads as true, it
 * starts an asynchronous fetch of the SDK config from updateConfig.do with signed unique-id
 * params, and SdkConfigCallback caches and applies the result. This handler returns false without
 * waiting for that request.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResultHandler;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.library.vo.SdkConfig;
import com.netease.loginapi.library.vo.SignedUniqueIdParams;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.Trace;
import com.netease.urs.android.http.Header;

/**
 * 更新Config
 */
public class UpdateConfigCallback extends ApiResultHandler {

	@Override
	public boolean handleCustom(Object object, URSAPIBuilder builder, int crossTimes, Object callbackExtra) {
		if (object instanceof URSBaseResponse) {
			Header header = ((URSBaseResponse) object).getFirstHeader("isUpdateConfig");

			// A missing header, or a value that parseBoolOrDefault does not read as true (its
			// fallback is false), skips the fetch.
			if (header != null && Commons.parseBoolOrDefault(header.getValue(), false)) {
				Trace.logInfo(UpdateConfigCallback.class, "配置有更新，尝试获取。。", new Object[0]);
				((AsyncHttpComms) URSHttp.newAsyncBuilder(new SdkConfigCallback()).readAs(SdkConfig.class)).requestAsync(
						"/interfaces/updateConfig.do", new SignedUniqueIdParams());
			}
		}
		return false;
	}

}
