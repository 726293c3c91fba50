/*
 * Builds a mobile-number password login. The constructor stores the credentials and options, and
 * prepare validates them before adding the password, hash flag, mobile and option fields.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.library.BaseRequestParams;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.DeviceInfoUtils;
import com.netease.loginapi.util.HashUtils;

import java.net.URLEncoder;

/**
 * <ol>
 * <li>mobile:手机号码</li>
 * <li>password:登录密码</li>
 * </ol>
 */
public class MobilePasswordLoginParams extends BaseRequestParams {
	private transient String mobile;
	private transient String password;
	private transient LoginOptions loginOptions;

	public MobilePasswordLoginParams(String mobile, String password, LoginOptions loginOptions) {
		super(true);
		this.mobile = mobile;
		this.password = password;
		// A null options argument becomes a default LoginOptions, so prepare reads its fields
		// without a null check.
		this.loginOptions = loginOptions == null ? new LoginOptions() : loginOptions;
	}

	@Override
	public void prepare() {
		super.prepare();

		if (!Commons.isNotEmpty(mobile)) {
			fail("Invalid Mobile Number");
		}

		Context ctx = URSdk.getAppContext();
		String uuid = DeviceInfoUtils.getUniqueId(ctx);
		// The device unique id is only checked here, never sent; an empty id fails the same way as
		// an empty password.
		if (!Commons.allNotEmpty(uuid, password)) {
			fail("Invalid UUID or Empty Password");
		}

		// With isMd5 the password is sent as its MD5 hash and isMd5 is 1; otherwise the password
		// is URL-encoded and isMd5 is 0.
		this.put("password", loginOptions.isMd5 ? HashUtils.md5(this.password) : URLEncoder.encode(this.password))
				.put("isMd5", loginOptions.isMd5 ? 1 : 0)
				.put("mobile", mobile)
				.put("loginException", loginOptions.loginException)
				.put("needLeakInfo", loginOptions.needLeakInfo);
	}
}
