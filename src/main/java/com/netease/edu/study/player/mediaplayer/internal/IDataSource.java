/*
 * Contract for the service's resource source. The service sets a listener, asks whether HLS keys
 * need the local key service, then calls request. The result and subtitle downloads come back
 * through Listener.
 */
package com.netease.edu.study.player.mediaplayer.internal;

import android.support.annotation.NonNull;

import com.netease.edu.study.player.mediaplayer.model.IMediaResourceContainer;

import java.io.File;

/**
 * 播放服务的资源来源：按资源 id 异步取得媒体资源
 */
public interface IDataSource {

    /**
     * null 时不再回调
     */
    void setListener(Listener listener);

    /**
     * HLS 的密钥是否要由本地密钥服务提供
     */
    boolean needHlsKeyServer();

    void request(long resourceId);

    interface Listener {

        /**
         * When success is false, the container may be null.
         */
        void onResourceRequestFinish(boolean success, IMediaResourceContainer resourceContainer);

        void onSubtitleDownloadFinish(@NonNull File subtitle, int errorCode);
    }
}
