/*
 * Adds registration fields chosen by the runtime type of registerInfo. Null or any other type adds
 * nothing beyond what super.prepare adds.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.expose.vo.MailUserRegisterInfo;
import com.netease.loginapi.expose.vo.MobileUserRegInfo;
import com.netease.loginapi.library.BaseRequestParams;
import com.netease.loginapi.util.Commons;

/**
 * <ol>
 * <li>username:用户名</li>
 * <li>mobile:手机号码</li>
 * <li>password:密码</li>
 * <li>smscode:手机验证码</li>
 * </ol>
 */
public class UserRegisterParams extends BaseRequestParams {
	private transient Object registerInfo;

	@Override
	public void prepare() {
		super.prepare();

		// For mail registration the username is sent only when it is non-empty, while mobile, the
		// URL-encoded password and smscode are always put.
		if (registerInfo instanceof MailUserRegisterInfo) {
			MailUserRegisterInfo mailRegisterInfo = (MailUserRegisterInfo) registerInfo;
			if (!TextUtils.isEmpty(mailRegisterInfo.getUsername())) {
				put("username", mailRegisterInfo.getUsername());
			}
			put("mobile", mailRegisterInfo.getMobile());
			put("password", Commons.urlEncode(mailRegisterInfo.getPassword()));
			put("smscode", mailRegisterInfo.getSmsCode());
		}

		// The mobile path adds only isReactive, taken from getType.
		if (registerInfo instanceof MobileUserRegInfo) {
			put("isReactive", ((MobileUserRegInfo) registerInfo).getType());
		}
	}
}
