/*
 * Packs the token given through setToken and the client's current time in milliseconds into one
 * value built with the configured key, sent as params2.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.library.BaseRequestParams;
import com.netease.loginapi.util.ParamBuilder;
import com.netease.urs.android.http.utils.parameter.annotation.ParamKey;

/**
 * 加密参数params2，包含token与ctt
 * <p>
 * ctt字段：客户端当前时间，单位ms
 */

public class EncryptedTokenParams extends BaseRequestParams {
	/**
	 * The token is read only in prepare, so setToken must be called before prepare or the packed
	 * token is null.
	 */
	private transient String token;

	@ParamKey("params2")
	private String encryptedParams;

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public void prepare() {
		super.prepare();

		// ctt is taken when prepare runs, so each prepare call yields a new params2 value.
		this.encryptedParams = new ParamBuilder()
				.add("token", token)
				.add("ctt", System.currentTimeMillis())
				.build(NEConfig.getKey());
	}

}
