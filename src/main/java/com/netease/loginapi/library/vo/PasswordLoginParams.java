/*
 * Turns a username, a password and the options' MD5 flag into a login request that asks for the
 * main account.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.library.BaseRequestParams;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.HashUtils;

/**
 * <ol>
 * <li>username:邮箱用户名</li>
 * <li>password:登录密码</li>
 * </ol>
 */
public class PasswordLoginParams extends BaseRequestParams {
	private transient String username;
	private transient String password;
	private transient boolean md5Enabled;

	public PasswordLoginParams(String username, String password, LoginOptions loginOptions) {
		super(true);
		this.username = username;
		this.password = password;
		// Only isMd5 is kept from the options. loginOptions must not be null, because its field is
		// read right here.
		this.md5Enabled = loginOptions.isMd5;
	}

	@Override
	public void prepare() {
		super.prepare();

		if (!Commons.allNotEmpty(username, password)) {
			fail("用户名/密码不可为空");
		}

		// When MD5 is off, the password is sent as given, without URL encoding; needmainaccount is
		// always 1.
		this.put("username", username)
				.put("password", md5Enabled? HashUtils.md5(password) : password)
				.put("isMd5", md5Enabled ? 1 : 0)
				.put("needmainaccount", 1);
	}
}
