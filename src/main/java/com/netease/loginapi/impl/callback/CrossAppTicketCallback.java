package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResultHandler;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.library.vo.RExchangeTokenByCrossAppTicket;

public class CrossAppTicketCallback extends ApiResultHandler {

	@Override
	protected boolean handleCustom(Object result, URSAPIBuilder builder, int crossTimes, Object callbackExtra) {
		if (result instanceof RExchangeTokenByCrossAppTicket) {
			// exportData(false) may return null. Only a non-null user is saved; otherwise the
			// stored config is left unchanged.
			UrsUser ursUser = (UrsUser) ((RExchangeTokenByCrossAppTicket) result).exportData(false);
			if (ursUser != null) {
				ursUser.saveToConfig();
			}
		}
		return false;
	}

}
