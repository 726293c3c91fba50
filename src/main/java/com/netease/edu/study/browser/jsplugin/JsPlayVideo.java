/*
 * Plays a video the page asks for, either in a native player launched through the browser scope or
 * through the IPlayVideoHandler given at construction. The native player is used when the
 * configured JS player mode is non-zero, when no handler was given, or when the message asks for a
 * new window. The handler gets the whole Params only when the mode is 0, a handler exists and
 * isOpenNewWindow is false. Messages without a video URL are dropped.
 */
package com.netease.edu.study.browser.jsplugin;

import android.content.Context;
import android.text.TextUtils;

import com.netease.edu.study.browser.core.jsbridge.jsplugin.AbstractJsPlugin;
import com.netease.edu.study.browser.module.BrowserInstance;
import com.netease.framework.util.NoProguard;

/**
 * 播放视频
 */
public class JsPlayVideo extends AbstractJsPlugin<JsPlayVideo.Params>
{
    /**
     * 通过该接口处理播放视频事件，由外部决定使用原生播放器还是JS侧的播放器播放
     */
    public interface IPlayVideoHandler
    {

        /**
         * 播放视频
         */
        void handlePlayVideo(Params params);

    }

    /**
     * May be null, and then every valid message goes to the native player.
     */
    private IPlayVideoHandler playVideoHandler;

    public JsPlayVideo(IPlayVideoHandler playVideoHandler)
    {
        this.playVideoHandler = playVideoHandler;
    }

    @Override
    public void onMessage(Params message)
    {
        Context context = getAndroidContext();
        if (message == null || !message.valid() || context == null) {
            return;
        }

        //调用原生播放器播放
        if (BrowserInstance.getInstance().getConfig().getJsPlayerMode() != 0
                || playVideoHandler == null || message.isOpenNewWindow) {
            BrowserInstance.getInstance().getScope().launchPlayer(context,
                    message.getVideoUrl(), message.getVideoTitle());
        }
        //调用js侧播放器播放
        else {
            playVideoHandler.handlePlayVideo(message);
        }
    }

    @Override
    public String getPluginName() {
        return "playVideo";
    }

    @Override
    public Class getMessageType() {
        return Params.class;
    }

    /**
     * Public, so a handler outside this package can read the request through these getters.
     */
    public class Params implements NoProguard
    {
        private String videoUrl;

        private String videoTitle;

        private int x;

        private int y;

        private boolean isOpenNewWindow;

        public boolean valid()
        {
            return !TextUtils.isEmpty(videoUrl);
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        /**
         * Returns "" for a missing title, so the native launch gets an empty string and not null.
         */
        public String getVideoTitle() {
            return videoTitle == null ? "" : videoTitle;
        }

        /**
         * The x and y values are only for the handler; the native launch does not read them.
         */
        public int getPointX() {
            return x;
        }

        public int getPointY() {
            return y;
        }

        public boolean isOpenNewWindow()
        {
            return isOpenNewWindow;
        }
    }
}
