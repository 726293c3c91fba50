/*
 * Holds the token given to the constructor. On prepare it rejects a null or empty token with I/O
 * error 1003, and otherwise adds it as the token parameter.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseRequestParams;

/**
 * <ol>
 * <li>token:业务登录成功后的返回的token</li>
 * </ol>
 */
public class LogoutParams extends BaseRequestParams {
	private transient String token;

	public LogoutParams(String token) {
		this.token = token;
	}

	@Override
	public void prepare() {
		super.prepare();

		if (TextUtils.isEmpty(token)) {
			throw URSException.ioException(1003, "token为空，无需执行注销");
		}

		this.put("token", token);

	}
}
