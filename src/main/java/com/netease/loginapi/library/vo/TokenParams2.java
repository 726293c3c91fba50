/*
 * Adds the token field by hand as the token parameter, because IgnoreParam keeps it out of
 * annotation mapping; no empty check is made.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.library.BaseRequestParams;
import com.netease.urs.android.http.utils.parameter.annotation.IgnoreParam;

/**
 * <ol>
 * <li>token:业务登录成功后的返回的token</li>
 * </ol>
 */
public class TokenParams2 extends BaseRequestParams {
	@IgnoreParam
	private String token;

	@Override
	public void prepare() {
		super.prepare();

		this.put("token", token);

	}
}
