/*
 * Takes the first call argument as a username, fails when it is null or empty, and sends it as the
 * username parameter.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.library.BaseRequestParams;

public class EmailUsernameParams extends BaseRequestParams {

	@Override
	public void prepare() {
		super.prepare();

		// The cast throws ClassCastException if argument 0 is not a String.
		String username = (String) getArg(0);

		if (TextUtils.isEmpty(username)) {
			fail("The input email username is empty");
		}

		put("username", username);
	}
}
