/*
 * Builds an SMS-code login. prepare requires a mobile number, a code and a device unique id, then
 * adds smscode, mobile and the two option flags.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.library.BaseRequestParams;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.DeviceInfoUtils;

public class SmsCodeLoginParams extends BaseRequestParams {
	private transient String smsCode;
	private transient String mobile;
	private transient LoginOptions loginOptions;

	public SmsCodeLoginParams(String smsCode, String mobile, LoginOptions loginOptions) {
		super(true);
		this.smsCode = smsCode;
		this.mobile = mobile;
		// Null options become defaults, so prepare can read loginException and needLeakInfo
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
		// The unique id only has to be non-empty; it is not added to the request.
		if (!Commons.allNotEmpty(uuid, smsCode)) {
			fail("Invalid Parameters");
		}

		this.put("smscode", smsCode)
				.put("mobile", mobile)
				.put("loginException", loginOptions.loginException)
				.put("needLeakInfo", loginOptions.needLeakInfo);
	}
}
