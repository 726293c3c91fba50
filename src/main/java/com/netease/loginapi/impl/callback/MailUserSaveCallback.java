/*
 * Saves the account returned by mail-user registration into NEConfig and logs that it did so. It
 * sets the account type to EMAIL along with the username, ssn and token. A result of another type,
 * or one whose exported data is not a URSMailAccount, changes nothing.
 */
package com.netease.loginapi.impl.callback;

import android.text.TextUtils;

import com.netease.loginapi.ApiResultHandler;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.URSMailAccount;
import com.netease.loginapi.library.vo.RRegisterMailUser;
import com.netease.loginapi.util.Trace;

public class MailUserSaveCallback extends ApiResultHandler {

	@Override
	protected boolean handleCustom(Object result, URSAPIBuilder builder, int crossTimes, Object callbackExtra) {
		if (result instanceof RRegisterMailUser) {
			Object info = ((RRegisterMailUser) result).exportData(false);
			if (info instanceof URSMailAccount) {
				URSMailAccount userInfo = (URSMailAccount) info;

				NEConfig.setAccountType(LoginOptions.AccountType.EMAIL);
				// A null or empty username stores the ssn in its place, so the saved username is
				// filled whenever the ssn is; the ssn is also saved separately on the next line.
				NEConfig.setUsername(TextUtils.isEmpty(userInfo.getUsername()) ? userInfo.getSsn() : userInfo.getUsername());
				NEConfig.setSsn(userInfo.getSsn());
				NEConfig.setToken(userInfo.getToken());
				Trace.logInfo(MailUserSaveCallback.class, "Save mail user info", new Object[0]);
			}
		}
		return false;
	}

}
