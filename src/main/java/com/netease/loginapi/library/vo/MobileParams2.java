/*
 * Reads the first call argument as a mobile number, fails when it is null or empty, and sends it
 * as the mobile parameter.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.library.BaseRequestParams;

public class MobileParams2 extends BaseRequestParams {

	@Override
	public void prepare() {
		super.prepare();

		// Argument 0 must be a String, or the cast throws ClassCastException.
		String mobileNo = (String) getArg(0);

		if (TextUtils.isEmpty(mobileNo)) {
			fail("The input mobile is empty");
		}
		//mobile_number is needed in first parameter
		put("mobile", mobileNo);
	}
}
