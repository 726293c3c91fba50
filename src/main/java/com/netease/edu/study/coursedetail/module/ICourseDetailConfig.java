/*
 * Contract the host app implements to tailor the course detail module: which buttons and price or
 * term info to show, login state and login screens, the current activity, web view fragments,
 * chapter merging, subtitle file naming and network change listeners. CourseDetailInstance holds
 * one instance and reads it when launching screens.
 */
package com.netease.edu.study.coursedetail.module;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.netease.edu.model.course.ChapterMobVo;
import com.netease.framework.module.IModuleConfig;
import com.netease.framework.network.NetworkHelper;

import java.util.List;

public interface ICourseDetailConfig extends IModuleConfig {

    enum Style {
        ENTERPRISE,
        OTHER
    }

    Style getStyle();

    boolean hasShareBtn();
    boolean hasCollectBtn();
    boolean hasMessageBtn();
    boolean	hasAssistBtn();
    /**
     * Maps an unread message count to the text shown; the default config returns null.
     */
    String unreadMessageShowRule(int unreadCount);
    boolean hasPriceInfo();
    boolean needTermTips();
    boolean canPreview();//是否所有课程都显示为可预览模式

    String getEnterpriseSiteDomain(); // 企业店铺域名

    boolean isLogin();
    /**
     * Called by CourseDetailInstance when a login check is on and the user is not logged in.
     */
    void launchLoginActivityNewTast(Context context);
    void launchLoginActivityFromBottom(Context context);

    Context getCurrentActivity();

    boolean isSupportOfflineTerm();

    Fragment newFragmentWebViewInstance(String url, String subtitle, String title);

    /**
     * When false, every launch skips the login check.
     */
    boolean shouldCheckLoginStateWhenLaunchActivity();

    /**
     * The module's fallback config returns the url unchanged.
     */
    String redirectUrlWithMobTokenOrign(String url);

    List<ChapterMobVo> mergeUnits(List<ChapterMobVo> chapterMobVoList);
    /**
     * The default config builds a name from hdType, agentId and position.
     */
    String getSubtitleFileName(long agentId, int hdType, int position);
    String getSubtitleAbsolutePath(long agentId, int hdType, int position);

    void addNetworkChangeListener(NetworkHelper.NetworkChangeListener networkChangedListener);

    void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener networkChangedListener);
}
