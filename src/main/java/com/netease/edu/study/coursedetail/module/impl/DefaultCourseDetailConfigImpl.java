/*
 * Abstract base config with default answers: share, collect, message and assist buttons, price
 * info, previews and term tips are on; offline terms, login checks and login state are off;
 * object-returning hooks give null and listener and login hooks do nothing. Subclasses still
 * supply redirectUrlWithMobTokenOrign, as the module's fallback config does.
 */
package com.netease.edu.study.coursedetail.module.impl;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.netease.edu.model.course.ChapterMobVo;
import com.netease.edu.study.coursedetail.module.ICourseDetailConfig;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.network.NetworkHelper;

import java.util.List;

public abstract class DefaultCourseDetailConfigImpl implements ICourseDetailConfig {

    @Override
    public boolean hasShareBtn(){
        return true;
    }

    @Override
    public boolean hasCollectBtn(){
        return true;
    }

    @Override
    public boolean hasMessageBtn(){
        return true;
    }

    @Override
    public boolean hasAssistBtn(){
    	return true;
    }

    @Override
    public boolean hasPriceInfo(){
        return true;
    }

    @Override
    public boolean canPreview() {
        return true;
    }

    @Override
    public boolean needTermTips() {
        return true;
    }

    @Override
    public boolean isSupportOfflineTerm() {
        return false;
    }

    @Override
    public boolean shouldCheckLoginStateWhenLaunchActivity() {
        // Off by default, so CourseDetailInstance never redirects to login with these defaults
        // even though isLogin is false.
        return false;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public void launchLoginActivityNewTast(Context context) {

    }

    @Override
    public String unreadMessageShowRule(int unreadCount){
        return null;
    }

    @Override
    public Fragment newFragmentWebViewInstance(String url, String subtitle, String title) {
        return null;
    }

    @Override
    public List<ChapterMobVo> mergeUnits(List<ChapterMobVo> chapterMobVoList) {
        return null;
    }

    @Override
    public String getEnterpriseSiteDomain() {
        return null;
    }

    @Override
    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener networkChangedListener) {

    }

    @Override
    public void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener networkChangedListener) {

    }

    @Override
    public void launchLoginActivityFromBottom(Context context) {

    }

    @Override
    public Context getCurrentActivity() {
        return null;
    }

    @Override
    public Style getStyle() {
        return null;
    }

    @Override
    public String getSubtitleFileName(long agentId, int hdType, int position) {
        StringBuilder sb = new StringBuilder();
        // hdType 0, 1 and 2 each pick a prefix plus agentId; any other value adds neither.
        // Example: agentId 42, hdType 1, position 3 gives yoc_42_3, while hdType 5 gives _3.
        if (hdType == 0) {
            sb.append("ykt_").append(agentId);
        } else if (hdType == 1) {
            sb.append("yoc_").append(agentId);
        } else if (hdType == 2) {
            sb.append("learn_").append(agentId);
        }
        sb.append("_");
        sb.append(position);

        return sb.toString();
    }

    @Override
    public String getSubtitleAbsolutePath(long agentId, int hdType, int position) {
        // Joins the app's external cache dir, a subtitle folder and the file name, e.g. the cache
        // dir followed by /subtitle/yoc_42_3.
        return BaseApplication.getInstance().getExternalCacheDir() + "/subtitle/" + getSubtitleFileName(agentId, hdType, position);
    }
}
