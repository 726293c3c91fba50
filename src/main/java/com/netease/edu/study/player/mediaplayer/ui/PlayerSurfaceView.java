/*
 * Connects the player's controller to an Android surface. It registers itself as the controller's
 * render view, hands over the surface holder whenever both exist, and withdraws it when the
 * surface is destroyed. The size passed to setVideoSize drives onMeasure, so the view fits the
 * video's aspect ratio. A black background covers the view from resetDisplay until onPlayStarted.
 * Position queries fall back to the stored data when the player is not in a playback state.
 */
package com.netease.edu.study.player.mediaplayer.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.study.player.data.VideoControllerDataInterface;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerController;
import com.netease.edu.study.player.mediaplayer.model.IMediaResourceContainer;
import com.netease.edu.study.videoplayercore.IRenderView;

/**
 * 播放画面：把 Surface 交给播放服务的播放器，按视频宽高比显示；新加载开始时遮黑，开始播放后露出画面
 */
public class PlayerSurfaceView extends SurfaceView implements SurfaceHolder.Callback, IRenderView {

    private IMediaPlayerController mediaPlayerController;
    private VideoControllerData videoControllerData;
    /**
     * Records whether the holder currently has a surface, because the controller may arrive before
     * or after surfaceCreated.
     */
    private boolean surfaceReady = false;
    private int videoWidth;
    private int videoHeight;

    public PlayerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void bindData(VideoControllerDataInterface data, PlayerControllerBase controller) {
        // Only the video data is kept; the controller argument is not used here.
        videoControllerData = data.getVideoControllerData();
    }

    /**
     * 每个新播放器都会交来控制器，重新设置画面
     */
    public void setMediaPlayerController(IMediaPlayerController controller) {
        // Detaching the previous controller stops it from drawing into this view once a new player
        // takes over.
        if (mediaPlayerController != null && mediaPlayerController != controller) {
            mediaPlayerController.setRenderView(null);
        }
        mediaPlayerController = controller;
        if (controller != null) {
            controller.setRenderView(this);
            // When the surface already exists, surfaceCreated will not fire again, so the holder
            // is passed over now.
            if (surfaceReady) {
                controller.setDisplay(getHolder());
            }
        }
    }

    public void resetDisplay() {
        setBackgroundColor(Color.BLACK);
    }

    public void onPlayStarted() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 本地文件或内容地址
     */
    public boolean isLocalSource() {
        IMediaResourceContainer resource = mediaPlayerController != null ? mediaPlayerController.getControllerData().getResourceContainer() : null;
        Uri uri = resource != null ? resource.getUri() : null;
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        // A null scheme counts as a bare local path.
        return scheme == null || "file".equals(scheme) || "content".equals(scheme);
    }

    /**
     * 毫秒；不在可播放状态时取数据里记下的位置
     */
    public int getCurrentPosition() {
        if (mediaPlayerController != null && mediaPlayerController.isInPlaybackState()) {
            return (int) mediaPlayerController.getCurrentPosition();
        }
        // Returns 0 when there is neither a player in a playback state nor bound data.
        return videoControllerData != null ? videoControllerData.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (mediaPlayerController != null) {
            mediaPlayerController.seekTo(msec);
        }
    }

    @Override
    public void setVideoSize(int width, int height, int scaleMode) {
        videoWidth = width;
        videoHeight = height;
        // requestLayout causes onMeasure to run again with the new video size.
        requestLayout();
    }

    /**
     * 在可用区域内按视频宽高比缩放
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // Compares aspect ratios by cross-multiplying. For example, a 1920x1080 video in a
            // 1000x1000 area gives 1920*1000 > 1000*1080, so the height becomes 1000*1080/1920 =
            // 562 and the width stays 1000.
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (mediaPlayerController != null) {
            mediaPlayerController.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (mediaPlayerController != null) {
            // Clearing the display stops the player from rendering into a surface that is gone.
            mediaPlayerController.setDisplay(null);
        }
    }
}
