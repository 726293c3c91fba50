package com.netease.edu.study.enterprise.main.logic;

import android.content.Context;

import com.netease.edu.study.enterprise.main.datasource.IHomePageDataProvider;
import com.netease.framework.frame.ILogic;

/**
 * app首页的逻辑层接口
 */

public interface IHomePageLogic extends ILogic {
    void clearMessages();

    void loadMoreCustomCourses(String columnKey);

    /**
     * Looks up the scanned QR code; context is the scan activity.
     */
    void handleQrCode(String qrCode, Context context);

    /**
     * Unread messages and recent courses are loaded separately; with sendOwnUpdate false each
     * only counts towards the full load.
     */
    void loadUnreadMessages(boolean sendOwnUpdate);

    void loadData();

    void loadRecentCourses(boolean sendOwnUpdate);

    IHomePageDataProvider getDataProvider();

    String getTitle();

    String getLogoUrl();
}
