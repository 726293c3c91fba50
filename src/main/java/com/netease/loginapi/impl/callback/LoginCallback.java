/*
 * Stores a successful login in NEConfig: after the parent marks the account as EMAIL, an RLogin
 * result supplies the ssn, username and token, and the pass flag is set to "1".
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.RLogin;

/**
 * 添加默认逻辑 <br>
 * Ssn、Username、Token保存
 */
public class LoginCallback extends EmailAccountCallback {

	@Override
	public boolean handleCustom(Object result, URSAPIBuilder builder, int crossTimes, Object callbackExtra) {
		super.handleCustom(result, builder, crossTimes, callbackExtra);

		// Results of other types still get the EMAIL account type from the parent call but change
		// nothing else.
		if (result instanceof RLogin) {
			RLogin loginRet = (RLogin) result;

			NEConfig.setSsn(loginRet.getSsn());
			NEConfig.setUsername(loginRet.getUsername());
			NEConfig.setToken(loginRet.getToken());
			NEConfig.setFlagPass("1");
		}

		return false;
	}

}
