package com.netease.edu.settings;

import android.content.Context;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.settings.activity.ActivityAbout;

/**
 * 缺省实现：未登录，跳转类操作不做任何事，关于页为本模块的 ActivityAbout，下载目录为存储卡根目录
 */
public class DefaultSettingsModuleConfigImpl implements ISettingsConfig {

    @Override
    public Class getAbountPageClass() {
        return ActivityAbout.class;
    }

    @Override
    public boolean launchLoginAfterLogOut() {
        // With this default, no login page is opened after logging out.
        return false;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public AccountData getLoginAccountData() {
        return null;
    }

    @Override
    public void launchLoginActivityFromBottom(Context context) {
    }

    @Override
    public void launchLoginActivityNewTast(Context context) {
    }

    @Override
    public void launchModifyPasswordActivity(Context context, boolean launchLoginAfterSucceed) {
    }

    @Override
    public void launchBrowserWithServiceProtocal(Context context, String title, String url) {
    }

    @Override
    public String getRelativeDownloadPath(String fileName) throws Exception {
        // Declared to throw, but this implementation never does.
        return "";
    }

    @Override
    public void setAllowMobileNetwork(boolean isAllow) {
    }

    @Override
    public void clearCourseDownloadData() {
    }

    @Override
    public void pushServiceCancelBind(String alias) {
    }

    @Override
    public void logout() {
    }

    @Override
    public String getZipLogFile() {
        // The same name is returned on every call, so every feedback archive gets this one file
        // name.
        return "feedback_log.zip";
    }
}
