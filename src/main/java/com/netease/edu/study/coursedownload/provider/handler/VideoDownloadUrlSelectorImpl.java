/*
 * Chooses a download URL, size and quality lazily: the first getter call reads the preferred rate
 * and picks the matching link from the accessor, falling back to the other quality when the
 * preferred URL is empty.
 */
package com.netease.edu.study.coursedownload.provider.handler;

import android.text.TextUtils;

import com.netease.edu.model.course.VideoLearnInfoAccessor;
import com.netease.framework.util.StudyPrefHelper;

/**
 * VideoDownloadUrlSelector默认实现，
 * 从StudyPrefHelper中获取画质设置，根据画质设置从VideoLearnInfoAccessor中选择相应的下载链接
 */
public class VideoDownloadUrlSelectorImpl implements VideoDownloadUrlSelector {

    private String               url;
    /**
     * -1 marks an unresolved value; getQuality and getUrl re-run resolution while quality is -1,
     * and getSize does so while size is -1.
     */
    private int                  quality   = -1;
    private long                 size      = -1;
    private VideoLearnInfoAccessor accessor;

    /**
     * 构造函数
     * @param accessor Video信息的获取器
     */
    public VideoDownloadUrlSelectorImpl(VideoLearnInfoAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public int getQuality() {
        if (quality == -1) {
            resolveSource();
        }
        return quality;
    }

    @Override
    public String getUrl() {
        if (quality == -1) {
            resolveSource();
        }
        return url;
    }

    @Override
    public long getSize() {
        if (size == -1) {
            resolveSource();
        }
        return size;
    }

    /**
     * 解析下载链接
     */
    private void resolveSource() {
        // With no accessor nothing is set, so the getters return -1 or null and retry on every
        // call.
        if (accessor == null) {
            return;
        }

        // A preference other than 1 or 2 matches neither branch, leaving url null and size -1.
        quality = StudyPrefHelper.getVideoRate();
        if (quality == 2) {
            url = accessor.getHighQualityVideoUrl();
            size = accessor.getHighQualityVideoSize();
            // The link decides the reported quality: a high-quality link containing "sd." but not
            // "hd." is reported as 1, though the link itself is kept.
            if (!TextUtils.isEmpty(url)
                    && !url.toLowerCase().contains("hd.")
                    && url.toLowerCase().contains("sd.")) {
                quality = 1;
            }
            if (TextUtils.isEmpty(url)) {
                url = accessor.getFluentQualityVideoUrl();
                size = accessor.getFluentQualityVideoSize();
                quality = 1;
            }
        } else if (quality == 1) {
            url = accessor.getFluentQualityVideoUrl();
            size = accessor.getFluentQualityVideoSize();
            if (!TextUtils.isEmpty(url)
                    && !url.toLowerCase().contains("sd.")
                    && url.toLowerCase().contains("hd.")) {
                quality = 2;
            }
            if (TextUtils.isEmpty(url)) {
                size = accessor.getHighQualityVideoSize();
                url = accessor.getHighQualityVideoUrl();
                quality = 2;
            }
        }

    }

}
