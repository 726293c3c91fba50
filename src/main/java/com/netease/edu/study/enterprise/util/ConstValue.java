/*
 * Builds a redirect URL carrying the URI-encoded return address and the current identity token, or
 * returns an empty string for null or empty input.
 */
package com.netease.edu.study.enterprise.util;

import android.net.Uri;

import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.framework.util.StringUtil;

public class ConstValue {

	public static String buildReturnUrl(String str) {
		return StringUtil.isEmpty(str) ? "" : String.format(ModuleFactory.getInstance().getAppModule().getRedirectUrl() + "?returnUrl=%s&token=%s", Uri.encode(str), StudyRequestBase.IdentifyToken.getToken());
	}
}
