/*
 * Sends a token plus an empty userip, rejecting a null or empty token with business error 400. The
 * token is put by hand because IgnoreParam excludes it from annotation mapping.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseRequestParams;
import com.netease.urs.android.http.utils.parameter.annotation.IgnoreParam;

/**
 * <ol>
 * <li>token:登录成功后的身份标识</li>
 * <li>userip:</li>
 * </ol>
 */
public class TokenUserIpParams extends BaseRequestParams {
	public static class EmptyParams {

	}

	@IgnoreParam
	private String token;

	@Override
	public void prepare() {
		super.prepare();

		if (TextUtils.isEmpty(token)) {
			throw URSException.businessException(400, "token为空");
		}

		put("token", token);
		put("userip", "");
	}
}
