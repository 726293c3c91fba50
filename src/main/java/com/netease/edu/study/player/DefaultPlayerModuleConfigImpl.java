/*
 * Fallback IPlayerConfig: every feature switch returns false and every lookup returns null, so
 * callers find nothing to share, download or watermark. Network listeners are forwarded to the
 * application. The enroll tip and the PDF cache file name are the only other real values.
 */
package com.netease.edu.study.player;

import android.support.v4.app.Fragment;
import android.util.Pair;

import com.netease.edu.model.course.ConfidentialDataDto;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.pdf.PDFWatermarkConfig;
import com.netease.edu.study.player.moduleconfig.IPlayerConfig;
import com.netease.edu.study.player.ui.watermark.WatermarkConfig;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.util.ResourcesUtils;

/**
 * 宿主没有提供配置时使用：没有登录账号、下载、报名、分享与水印，视频地址直接取自课程资源
 */
public class DefaultPlayerModuleConfigImpl implements IPlayerConfig {

    @Override
    public boolean canShare() {
        return false;
    }

    @Override
    public boolean isUseVodService() {
        return false;
    }

    @Override
    public boolean isHideEnrollPanel() {
        return false;
    }

    @Override
    public boolean isSupportFreeCard() {
        return false;
    }

    @Override
    public void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
        // Registration goes to the application-wide listener list, so each add should be paired
        // with removeNetworkChangeListener.
        BaseApplication.getInstance().addNetworkChangeListener(listener);
    }

    @Override
    public void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener) {
        BaseApplication.getInstance().removeNetworkChangeListener(listener);
    }

    @Override
    public AccountData getLoginAccountData() {
        // Null stands for no logged-in account, so callers must handle null.
        return null;
    }

    /**
     * 没有报名渠道，直接报告失败
     */
    @Override
    public void enrollTerm(long termId, OnEnrollCourseListener listener) {
        // Reports failure at once, on the caller's thread, with code 0; the listener must not be
        // null.
        listener.onEnrollFailure(0);
    }

    /**
     * Nothing to cancel, since enrollTerm starts no work.
     */
    @Override
    public void cancelEnrollTerm() {
    }

    @Override
    public String getEnrollSuccessTip() {
        return ResourcesUtils.getString(R.string.player_enroll_success);
    }

    @Override
    public Pair<String, ConfidentialDataDto> findDownloadedVideo(int courseType, long courseId, long resourceId, int quality) {
        // Null tells the caller there is no downloaded copy, whatever the quality asked for; the
        // term-based lookup below answers the same way.
        return null;
    }

    @Override
    public Pair<String, ConfidentialDataDto> findDownloadedVideoWithTermId(int courseType, long courseId, long resourceId, int termId) {
        return null;
    }

    @Override
    public String findDownloadPdf(int courseType, long courseId, long resourceId) {
        return null;
    }

    @Override
    public String findDownloadAudio(int courseType, long courseId, long resourceId) {
        return null;
    }

    @Override
    public String getPdfCacheFileName(long contentId, int termId) {
        // Builds the name as termId, an underscore, then contentId: termId 12 and contentId 345
        // give "12_345.pdf". The same pair always maps to the same file.
        return termId + "_" + contentId + ".pdf";
    }

    @Override
    public Fragment newFragmentPostDetailInstance(long unitId) {
        return null;
    }

    @Override
    public WatermarkConfig getWatermarkConfig() {
        // Both watermark getters return null rather than a disabled config object.
        return null;
    }

    @Override
    public PDFWatermarkConfig getPDFWatermarkConfig() {
        return null;
    }

    @Override
    public String getApkDownloadUrl() {
        return null;
    }
}
