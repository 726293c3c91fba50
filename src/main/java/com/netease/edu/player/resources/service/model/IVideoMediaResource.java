/*
 * Read-only view of a parsed on-demand video: the URL and size for each quality, plus its
 * encryption details.
 */
package com.netease.edu.player.resources.service.model;

/**
 * 点播视频的媒体资源，清晰度 1：流畅，2：高清
 */
public interface IVideoMediaResource {

    String getVideoUrl(int quality);

    long getVideoSize(int quality);

    boolean isEncrypted();

    String getDecryptData();

    int getEncryptKeyVersion();
}
