/*
 * Contract the host app implements so the settings module can ask about login state, open host
 * screens, change download options, log out and name the feedback log archive without depending on
 * host classes.
 */
package com.netease.edu.settings;

import android.content.Context;

import com.netease.edu.model.member.AccountData;

/**
 * 设置模块的宿主配置：登录状态、页面跳转和下载设置
 */
public interface ISettingsConfig {

    Class getAbountPageClass();

    /**
     * 退出登录后是否进入登录页
     */
    boolean launchLoginAfterLogOut();

    boolean isLogin();

    /**
     * May return null when no one is logged in; the default implementation always does.
     */
    AccountData getLoginAccountData();

    void launchLoginActivityFromBottom(Context context);

    void launchLoginActivityNewTast(Context context);

    void launchModifyPasswordActivity(Context context, boolean launchLoginAfterSucceed);

    void launchBrowserWithServiceProtocal(Context context, String title, String url);

    /**
     * 存储卡上下载目录的相对路径，接在存储卡根目录之后
     */
    String getRelativeDownloadPath(String fileName) throws Exception;

    /**
     * 下载是否允许使用移动网络
     */
    void setAllowMobileNetwork(boolean isAllow);

    void clearCourseDownloadData();

    void pushServiceCancelBind(String alias);

    void logout();

    /**
     * 反馈时上传的日志压缩包文件名
     */
    String getZipLogFile();
}
