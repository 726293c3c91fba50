/*
 * Handles a token-exchange response. The parent first sets the account type to EMAIL, then the SSO
 * token's user id and token are written to NEConfig as username and token.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.SSOToken;
import com.netease.loginapi.library.vo.RExchangeToken;

public class ExchangeTokenCallback extends EmailAccountCallback {

	@Override
	public boolean handleCustom(Object result, URSAPIBuilder builder, int crossTimes, Object callbackExtra) {
		super.handleCustom(result, builder, crossTimes, callbackExtra);

		// Expects the result to be an RExchangeToken whose SSO token is set.
		SSOToken exchangeToken = ((RExchangeToken) result).getSsoToken();
		NEConfig.setUsername(exchangeToken.getUserId());
		NEConfig.setToken(exchangeToken.getToken());

		return false;
	}

}
