/*
 * Holds the parsed video resource as a list of per-quality entries and the encryption fields.
 * Looking up a quality scans that list and falls back to a null URL or a size of 0 when no entry
 * matches. check reports the object valid only when the list is present and non-empty.
 */
package com.netease.edu.player.resources.service.model;

import com.netease.framework.model.LegalModel;

import java.util.List;

/**
 * 点播服务返回的视频资源：各清晰度的地址与大小，以及加密信息
 */
public class VideoMediaResource implements IVideoMediaResource, LegalModel {

    private List<Video> videos;

    private boolean encrypted;

    private String decryptData;

    private int encryptKeyVersion;

    @Override
    public String getVideoUrl(int quality) {
        Video video = find(quality);
        return video == null ? null : video.url;
    }

    @Override
    public long getVideoSize(int quality) {
        Video video = find(quality);
        return video == null ? 0 : video.size;
    }

    @Override
    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    public String getDecryptData() {
        return decryptData;
    }

    @Override
    public int getEncryptKeyVersion() {
        return encryptKeyVersion;
    }

    @Override
    public boolean check() {
        return videos != null && !videos.isEmpty();
    }

    private Video find(int quality) {
        // This is a linear scan, and the first entry with a matching quality wins. If the list
        // holds quality 2 twice, the later entry is never returned.
        for (Video video : videos) {
            if (video.quality == quality) {
                return video;
            }
        }
        return null;
    }

    private static class Video {
        int quality;
        String url;
        long size;
    }
}
