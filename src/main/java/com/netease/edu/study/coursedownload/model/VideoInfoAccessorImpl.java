/*
 * Adapts a player media resource to the course-side video info accessor, so the download code can
 * read URLs, sizes and encryption data through one interface. Each getter forwards to the wrapped
 * resource, and the quality is chosen by the numeric code noted below. Public and encrypted always
 * give opposite answers, and CDN authentication is always reported as not needed.
 */
package com.netease.edu.study.coursedownload.model;

import com.netease.edu.model.course.VideoLearnInfoAccessor;
import com.netease.edu.player.resources.service.model.IVideoMediaResource;

/**
 * Description: 课程视频业务中的视频信息访问器<br/>
 */
public class VideoInfoAccessorImpl implements VideoLearnInfoAccessor {

    /**
     * Set once in the constructor and read by every getter; no null check is made here.
     */
    private final IVideoMediaResource mediaResource;

    public VideoInfoAccessorImpl(IVideoMediaResource mediaResource) {
        this.mediaResource = mediaResource;
    }

    // 清晰度 1：流畅，2：高清
    @Override
    public String getFluentQualityVideoUrl() {
        return mediaResource.getVideoUrl(1);
    }

    @Override
    public long getFluentQualityVideoSize() {
        return mediaResource.getVideoSize(1);
    }

    @Override
    public String getHighQualityVideoUrl() {
        return mediaResource.getVideoUrl(2);
    }

    @Override
    public long getHighQualityVideoSize() {
        return mediaResource.getVideoSize(2);
    }

    @Override
    public boolean isVideoPublic() {
        return !mediaResource.isEncrypted();
    }

    @Override
    public boolean isVideoNeedCDNAuthentication() {
        return false;
    }

    @Override
    public boolean isVideoFileEncrypted() {
        return mediaResource.isEncrypted();
    }

    @Override
    public String getVideoDecryptData() {
        return mediaResource.getDecryptData();
    }

    @Override
    public int getClientEncryptKeyVersion() {
        return mediaResource.getEncryptKeyVersion();
    }
}
