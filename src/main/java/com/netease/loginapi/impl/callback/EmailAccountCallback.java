/*
 * Result handler that sets the stored account type to EMAIL whatever the result is, then returns
 * false. The login and token-exchange handlers reach it through their super calls.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResultHandler;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.LoginOptions;

/**
 * 设置帐号类型为Email
 */
public class EmailAccountCallback extends ApiResultHandler {

	@Override
	protected boolean handleCustom(Object result, URSAPIBuilder builder, int crossTimes, Object callbackExtra) {
		NEConfig.setAccountType(LoginOptions.AccountType.EMAIL);
		return false;
	}

}
