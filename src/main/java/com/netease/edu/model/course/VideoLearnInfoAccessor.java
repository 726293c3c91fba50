/*
 * Read-only contract for playing a course video at two quality tiers: the URL and size of each
 * tier, whether the video is public, needs CDN authentication or is file-encrypted, and the
 * decrypt data and key version for encrypted files.
 */
package com.netease.edu.model.course;

public interface VideoLearnInfoAccessor {

    /**
     * 视频url，流畅版本
     */
    String getFluentQualityVideoUrl();

    /**
     * 视频尺寸，流畅版本
     */
    long getFluentQualityVideoSize();

    /**
     * 视频url，高清版本、超清版本二选一，有高清返回高清, 没高清返回超清
     */
    String getHighQualityVideoUrl();

    /**
     * 视频尺寸，高清版本、超清版本二选一
     */
    long getHighQualityVideoSize();

    /**
     * 是否公开视频
     */
    boolean isVideoPublic();

    /**
     * 视频是否需要CDN鉴权
     */
    boolean isVideoNeedCDNAuthentication();

    /**
     * 视频文件是否加密
     */
    boolean isVideoFileEncrypted();

    /**
     * 如果视频文件加密，获取视频解密信息
     *
     */
    String getVideoDecryptData();

    /**
     * 如果视频文件加密，获取视频解密密钥版本号
     *
     */
    int getClientEncryptKeyVersion();
}
