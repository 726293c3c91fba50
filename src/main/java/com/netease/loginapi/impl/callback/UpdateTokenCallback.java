/*
 * Applies a token update for an RUpdateToken that carries a NewToken. It stores the id and key,
 * replaces the token only when the new one is non-empty, sets the init mode through setInitWayTwo,
 * and deletes the dumped logs. A null NewToken only logs that no update was needed.
 */
package com.netease.loginapi.impl.callback;

import android.text.TextUtils;

import com.netease.loginapi.ApiResultHandler;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.vo.NewToken;
import com.netease.loginapi.library.vo.RUpdateToken;
import com.netease.loginapi.util.LogDump;
import com.netease.loginapi.util.Trace;

/**
 * 更新 token
 */
public class UpdateTokenCallback extends ApiResultHandler {

	@Override
	public boolean handleCustom(Object result, URSAPIBuilder builder, int crossTimes, Object callbackExtra) {
		if (result instanceof RUpdateToken) {
			NewToken newToken = ((RUpdateToken) result).getNewToken();

			if (newToken != null) {
				NEConfig.setId(newToken.getId());
				NEConfig.setKey(newToken.getKey());
				// 特殊判定（当没有新token时，newToken中为空，这时将旧token留着）
				if (!TextUtils.isEmpty(newToken.getToken())) {
					NEConfig.setToken(newToken.getToken());
				}
				NEConfig.setInitWayTwo();

				// Logs are deleted only on this path, after the new credentials are stored; they
				// are kept when no new token arrives.
				LogDump.getInstance(URSdk.getAppContext()).deleteLogs();
				Trace.logInfo(getClass(), "Update token success and remove log", new Object[0]);
			} else {
				Trace.logInfo(getClass(), "No need to update token", new Object[0]);
			}
		}

		return false;
	}

}
