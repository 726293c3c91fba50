/*
 * Changes the response in place: the RToken2Ticket result builds its authorized URL from this
 * handler's token, appKey and deviceId fields, and nothing is written to NEConfig.
 */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResultHandler;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.RToken2Ticket;

/**
 * 修改result
 */
public class Token2TicketCallback extends ApiResultHandler {
	private String token;
	private String appKey;
	private String deviceId;

	@Override
	protected boolean handleCustom(Object result, URSAPIBuilder builder, int crossTimes, Object callbackExtra) {
		RToken2Ticket token2Ticket = (RToken2Ticket) result;
		token2Ticket.buildAuthorizedUrl(token, appKey, deviceId);
		return false;
	}

}
