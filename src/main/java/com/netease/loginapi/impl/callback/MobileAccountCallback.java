/*
 * For an RMobileAccountWrap result, saves the wrapped account through its own saveToConfig and
 * returns false; any other result is ignored.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResultHandler;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.RMobileAccountWrap;

public class MobileAccountCallback extends ApiResultHandler {
	@Override
	protected boolean handleCustom(Object object, URSAPIBuilder apiBuilder, int crossTimes, Object callbackExtra) {
		if (object instanceof RMobileAccountWrap) {
			RMobileAccountWrap wrap = (RMobileAccountWrap) object;
			wrap.getAccount().saveToConfig();
		}
		return false;
	}

}
