/*
 * Supplies the download decorator with the CDN address that the player's CDNInfoManager currently
 * holds. One eagerly created instance is shared, and it reads the address afresh on every call.
 */
package com.netease.edu.study.coursedownload.util;

import com.netease.edu.model.course.VideoLearnInfoAccessorCDNDecorator;
import com.netease.edu.study.player.data.CDNInfoManager;

/**
 * 下载视频使用播放器中选中的CDN线路，未选中时为空串（按域名下载）
 */
public class CDNIpGetterImpl implements VideoLearnInfoAccessorCDNDecorator.CDNIpGetter {

    private static CDNIpGetterImpl instance = new CDNIpGetterImpl();

    public static CDNIpGetterImpl getInstance() {
        return instance;
    }

    @Override
    public String getCdnIp() {
        // Nothing is cached, so a change of line in the player applies to the next call.
        return CDNInfoManager.getInstance().getCdnIp();
    }
}
