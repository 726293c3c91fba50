/*
 * Fetches one video's media resource over HTTP on a new background thread, then reports the
 * outcome to the registered observers on the main thread. asyncGetMediaResource starts the thread.
 * load builds the request from the configured main-site host, the content id and the URL-encoded
 * signature, reads the whole body and parses it into a VideoMediaResource. The result, or null on
 * any failure, is stored in a volatile field that getMediaResource returns. After that, each
 * observer gets onOnDemandReady(true) if a resource was stored and false otherwise.
 */
package com.netease.edu.player.resources.service;

import android.os.Handler;
import android.os.Looper;

import com.netease.edu.player.resources.service.model.IVideoMediaResource;
import com.netease.edu.player.resources.service.model.VideoMediaResource;
import com.netease.framework.app.IConfigurations;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModelParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 后台线程向点播服务 /vod/getVideoResource/v1 获取视频资源，主线程通知观察者
 */
class VideoOnDemand implements IVideoOnDemand {

    private static final String TAG = "VideoOnDemand";

    private final IConfigurations appConfig;

    private final long contentId;

    private final String signature;

    /**
     * Callers add and remove observers directly on this list; notification iterates a copy of it.
     */
    private final List<Observer> observers = new ArrayList<Observer>();

    /**
     * Written by the background thread and read through getMediaResource from other threads, hence
     * volatile; it stays null until a load succeeds.
     */
    private volatile IVideoMediaResource mediaResource;

    VideoOnDemand(IConfigurations appConfig, long contentId, String signature) {
        this.appConfig = appConfig;
        this.contentId = contentId;
        this.signature = signature;
    }

    @Override
    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    @Override
    public IVideoMediaResource getMediaResource() {
        return mediaResource;
    }

    @Override
    public void asyncGetMediaResource() {
        // Built on the main looper, so the notification runs on the main thread whichever thread
        // called this method.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                mediaResource = load();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Iterating a copy lets an observer remove itself inside onOnDemandReady
                        // without breaking the loop.
                        for (Observer observer : new ArrayList<Observer>(observers)) {
                            observer.onOnDemandReady(mediaResource != null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 失败（无配置、网络错误、非200、内容无效）返回null
     */
    private IVideoMediaResource load() {
        if (appConfig == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // A null signature is sent as an empty parameter value instead of failing the encoding
            // call.
            URL url = new URL("http://" + appConfig.getMainSiteHost() + "/vod/getVideoResource/v1?contentId="
                    + contentId + "&signature=" + URLEncoder.encode(signature == null ? "" : signature, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until read returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new LegalModelParser().fromJson(out.toString("UTF-8"), VideoMediaResource.class);
        } catch (Exception e) {
            NTLog.error(TAG, "get media resource failed: " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, including the early return for a non-200 status and the catch
            // branch.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
