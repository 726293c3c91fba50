/*
 * Connects the forum module to the rest of the app. Navigation goes to the course detail module,
 * account data comes from the account service, and web views come from the browser module.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;
import android.webkit.WebView;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.browser.module.launch.LaunchData;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;
import com.netease.edu.study.forum.IForumConfig;

public class EnterpriseForumConfigImpl implements IForumConfig {

    @Override
    public void openForumDetail(Context context, long courseId, long termId) {

        // Opening a forum's detail opens the course detail page for that course and term, not a
        // separate forum screen.
        ModuleFactory.getInstance().getCourseDetailModule().launchCourseDetail(context,courseId,termId);

    }

    @Override
    public AccountData getAccountData() {

        return  ServiceFactory.getInstance().getAccountService().getLoginAccountData();
    }

    @Override
    public WebView createWebView(Context context) {

        // A fresh LaunchData is built on each call, with the navigation bar shown and legacy
        // sharing on, and the browser module builds the WebView from it.
        LaunchData launchData = new LaunchData();
        launchData.setHideNav(false);
        launchData.setLegacyShare(true);
        return ModuleFactory.getInstance().getBrowserModule().createWebView(context, launchData);
    }
}
