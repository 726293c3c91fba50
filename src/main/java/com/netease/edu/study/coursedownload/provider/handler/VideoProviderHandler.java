/*
 * Routes a course download item to a handler chosen by item type and accessor flags, and holds the
 * steps the handlers share. handleItem builds the handler, sets the provider and calls
 * prepareItem, which stores the item, checks that a video URL exists and, in subclasses, picks the
 * URL and size. The notify helpers read the stored item, so they report on whatever prepareItem
 * last stored. resolveUrl and getTotalBytes each build a fresh selector from the current rate
 * preference.
 */
package com.netease.edu.study.coursedownload.provider.handler;

import android.text.TextUtils;

import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.model.course.VideoLearnInfoAccessor;
import com.netease.edu.model.course.VideoLearnInfoAccessorCDNDecorator;
import com.netease.edu.study.coursedownload.provider.CourseDownloadItemProvider;
import com.netease.edu.study.coursedownload.util.CDNIpGetterImpl;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.util.StudyPrefHelper;

/**
 * 处理各种类型provider的生成出来的item的handler
 */
public abstract class VideoProviderHandler {

    /**
     * Null becomes an empty string; anything else is written as JSON by LegalModelParser.
     */
    static String serialize(Object object) {
        if (object == null) {
            return "";
        }
        LegalModelParser parser = new LegalModelParser();
        return parser.toJson(object);
    }

    /**
     * Returns false without notifying the provider for a null type or accessor, an unsupported
     * type, or a general video that is neither encrypted nor public. The encrypted check comes
     * first, so an encrypted video never reaches the CDN or public handlers.
     */
    public static boolean handleItem(CourseDownloadItem downloadItem, CourseDownloadItemProvider.ItemType itemType, VideoLearnInfoAccessor accessor, CourseDownloadItemProvider provider) {
        if (itemType == null || accessor == null) {
            return false;
        }
        VideoProviderHandler handler = null;
        switch (itemType) {
            case YKT_VIDEO:
                if (accessor.isVideoFileEncrypted()) { // 判断是否有加密文件
                    handler = new YktEncryptedVideoHandler();
                } else {
                    if (accessor.isVideoNeedCDNAuthentication()) { // 需要鉴权
                        handler = new YktCDNAuthVideoHandler();
                    } else { // 不需要鉴权
                        handler = new YktPublicVideoHandler();
                    }
                }
                break;
            case YOC_VIDEO:
                if (accessor.isVideoFileEncrypted()) { // 判断是否有加密文件
                    handler = new YocEncryptedVideoHandler();
                } else {
                    if (accessor.isVideoNeedCDNAuthentication()) { // 需要鉴权
                        handler = new YocCDNAuthVideoHandler();
                    } else { // 不需要鉴权
                        handler = new YocPublicVideoHandler();
                    }
                }
                break;
            case GENERAL_VIDEO:
                if (accessor.isVideoFileEncrypted()) {
                    handler = new GeneralEncryptedVideoHandler();
                } else if (accessor.isVideoPublic()) {
                    handler = new GeneralPublicVideoHandler();
                }
                break;
            default:
                NTLog.error("VideoProviderHandler", "NOT SUPPORT TYPE");
                break;
        }
        if (handler != null) {
            handler.setProvider(provider);
            return handler.prepareItem(downloadItem, accessor);
        }
        return false;
    }

    /**
     * Null is allowed; the notify helpers then do nothing.
     */
    protected CourseDownloadItemProvider provider;

    public void setProvider(CourseDownloadItemProvider provider) {
        this.provider = provider;
    }

    /**
     * Reports progress for the stored item, rather than failure or success.
     */
    protected void stopItem(VideoLearnInfoAccessor infoAccessor) {
        if (provider != null) {
            provider.notifyProgress(item);
        }
    }

    protected void failItem(VideoLearnInfoAccessor infoAccessor) {
        if (provider != null) {
            provider.notifyFailed(item);
        }
    }

    protected void completeItem(VideoLearnInfoAccessor infoAccessor) {
        if (provider != null) {
            provider.notifySuccess(item);
        }
    }

    /**
     * Assigned before the null checks, so a failure for a null item notifies the provider with
     * null.
     */
    protected CourseDownloadItem item;

    /**
     * True only means that one of the two quality URLs is non-empty after CDN decoration; no URL
     * is picked yet. The CDN-auth handlers return this result directly.
     */
    protected boolean prepareItem(CourseDownloadItem downloadItem, VideoLearnInfoAccessor infoAccessor) {
        this.item = downloadItem;
        if (downloadItem == null || infoAccessor == null) {
            failItem(infoAccessor);
            return false;
        }

        VideoLearnInfoAccessorCDNDecorator decorator = new VideoLearnInfoAccessorCDNDecorator(infoAccessor, CDNIpGetterImpl.getInstance());
        if (TextUtils.isEmpty(decorator.getFluentQualityVideoUrl()) && TextUtils.isEmpty(decorator.getHighQualityVideoUrl())) {
            failItem(infoAccessor);
            return false;
        }

        return true;
    }

    /**
     * 根据画质设置、学习信息，选择相应的视频下载链接并返回
     * 同时按选择的画质更新下载项
     * @return 返回选择后的视频下载链接
     */
    protected String resolveUrl(CourseDownloadItem downloadItem, VideoLearnInfoAccessor infoAccessor) {
        // Returns null and leaves the item alone when either argument is null. Example: a
        // preference of 2 with an empty high-quality URL gives quality 1, so updateFileType gets
        // rates 2 and 1, initTask(1) runs and the fluent URL is returned.
        String url = null;
        if (downloadItem != null && infoAccessor != null) {
            VideoDownloadUrlSelector selector = new VideoDownloadUrlSelectorImpl(new VideoLearnInfoAccessorCDNDecorator(infoAccessor, CDNIpGetterImpl.getInstance()));
            int quality = selector.getQuality();
            if (quality != StudyPrefHelper.getVideoRate()) {
                // 画质协商后，可能会和默认画质不同，需要更新文件中对应的路径
                downloadItem.updateFileType(downloadItem.getCourseIdLong(), downloadItem.getUnitIdLong(),
                        StudyPrefHelper.getVideoRate(), quality);
            }
            downloadItem.initTask(quality);
            url = selector.getUrl();
        }
        return url;
    }

    /**
     * Builds a new selector, so the size follows the current preference; it is -1 when the
     * preference matches neither 1 nor 2.
     */
    protected long getTotalBytes(VideoLearnInfoAccessor infoAccessor) {
        VideoDownloadUrlSelector selector = new VideoDownloadUrlSelectorImpl(new VideoLearnInfoAccessorCDNDecorator(infoAccessor, CDNIpGetterImpl.getInstance()));
        return selector.getSize();
    }
}
