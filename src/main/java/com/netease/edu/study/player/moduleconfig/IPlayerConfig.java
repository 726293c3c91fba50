/*
 * Host-supplied settings and services that the player consults. They cover feature flags, network
 * change listeners, login state, enrolment, lookups of downloaded video, PDF and audio files, and
 * watermark settings for video and PDF.
 */
package com.netease.edu.study.player.moduleconfig;

import android.support.v4.app.Fragment;
import android.util.Pair;

import com.netease.edu.model.course.ConfidentialDataDto;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.pdf.PDFWatermarkConfig;
import com.netease.edu.study.player.ui.watermark.WatermarkConfig;
import com.netease.framework.module.IModuleConfig;
import com.netease.framework.network.NetworkHelper;

/**
 * 播放器模块配置，由宿主提供
 */
public interface IPlayerConfig extends IModuleConfig {

    boolean canShare();

    boolean isUseVodService();

    boolean isHideEnrollPanel();

    boolean isSupportFreeCard();

    void addNetworkChangeListener(NetworkHelper.NetworkChangeListener listener);

    void removeNetworkChangeListener(NetworkHelper.NetworkChangeListener listener);

    /**
     * 未登录时为 null
     */
    AccountData getLoginAccountData();

    /**
     * The outcome is delivered through the listener rather than returned.
     */
    void enrollTerm(long termId, OnEnrollCourseListener listener);

    void cancelEnrollTerm();

    String getEnrollSuccessTip();

    /**
     * 已下载的视频：本地路径与解密信息；quality 为下载的清晰度。没有时返回 null
     */
    Pair<String, ConfidentialDataDto> findDownloadedVideo(int courseType, long courseId, long resourceId, int quality);

    /**
     * Same return shape as findDownloadedVideo, but the last argument is a term id instead of a
     * quality.
     */
    Pair<String, ConfidentialDataDto> findDownloadedVideoWithTermId(int courseType, long courseId, long resourceId, int termId);

    /**
     * Returns a path string for the downloaded PDF matching the course type, course id and
     * resource id.
     */
    String findDownloadPdf(int courseType, long courseId, long resourceId);

    String findDownloadAudio(int courseType, long courseId, long resourceId);

    /**
     * 在线 PDF 缓存到本地的文件名
     */
    String getPdfCacheFileName(long contentId, int termId);

    Fragment newFragmentPostDetailInstance(long unitId);

    WatermarkConfig getWatermarkConfig();

    PDFWatermarkConfig getPDFWatermarkConfig();

    String getApkDownloadUrl();

    /**
     * Callbacks for one enrolment attempt; failure and retry carry an error type code.
     */
    interface OnEnrollCourseListener {
        void onEnrollCancel();

        void onEnrollFailure(int errorType);

        void onEnrollRetry(int errorType);

        void onEnrollComplete();

        void onEnrollSuccess();
    }
}
