/*
 * Handles an OAuth token exchange. After the parent sets the account type to EMAIL, the returned
 * token and token secret are stored in NEConfig as username and token.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.OauthToken;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.RExchangeOauthToken;
import com.netease.loginapi.util.Trace;

public class OauthTokenCallback extends EmailAccountCallback {

	private Object tokenExtra;

	@Override
	public boolean handleCustom(Object result, URSAPIBuilder builder, int crossTimes, Object callbackExtra) {
		super.handleCustom(result, builder, crossTimes, callbackExtra);

		if (result instanceof RExchangeOauthToken) {
			OauthToken exchangeToken = ((RExchangeOauthToken) result).getOauthToken();
			NEConfig.setUsername(exchangeToken.getToken());
			NEConfig.setToken(exchangeToken.getTokenSecret());

			// Attaches this handler's tokenExtra to the returned token object once the config has
			// been written.
			exchangeToken.setExtra(this.tokenExtra);
			Trace.logInfo(getClass(), "Exchange oauth token success", new Object[0]);
		}

		return false;
	}

}
