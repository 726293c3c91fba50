/*
 * Builds a full request URL from a path, using the logged-in account's enterprise site domain as
 * the base when one is set and otherwise falling back to RequestUrlCommon's shared base.
 */
package com.netease.edu.study.coursedetail.request.common;

import android.text.TextUtils;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.request.RequestUrlCommon;
import com.netease.framework.util.UrlUtil;

public class CourseRequestUrl {
	
	public static String buildUrl(String path)
	{
		String enterpriseSiteDomain = null;
		
		AccountData accountData = CourseDetailInstance.getInstance().getAccountProvider().getLoginAccountData();
		if (accountData != null && 
				accountData.getProviderMobVo() != null){
			enterpriseSiteDomain = accountData.getProviderMobVo().getEnterpriseSiteDomain();
		}

		// One check covers a missing account, a missing provider and an empty domain.
		if(TextUtils.isEmpty(enterpriseSiteDomain)){
			
			return RequestUrlCommon.buildUrl(path);
		}
		
		return UrlUtil.buildBaseUrl(enterpriseSiteDomain) + path;
	}
}
