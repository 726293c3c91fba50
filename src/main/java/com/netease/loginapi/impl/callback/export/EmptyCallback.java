/*
 * No-op result handler: ignores the result and all arguments and returns false.
 */
package com.netease.loginapi.impl.callback.export;

import com.netease.loginapi.ApiResultHandler;
import com.netease.loginapi.expose.URSAPIBuilder;

public class EmptyCallback extends ApiResultHandler {

	@Override
	protected boolean handleCustom(Object result, URSAPIBuilder builder, int crossTimes, Object callbackExtra) {

		return false;
	}

}
