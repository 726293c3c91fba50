/*
 * Video surface for the live stream. refresh reads the state from a LiveVideoViewModel and opens,
 * starts, pauses or releases one low-latency NELivePlayer wrapped in a MediaPlayerCore, while
 * showing loading, error or play-button overlays. The surface callbacks attach the player's
 * display when a surface exists, and size reports from the player drive updateLayout. That method
 * crops the video to fill the view in normal mode and fits it whole in interaction mode. Listeners
 * for prepare, complete and error must be set before the stream opens, because open copies them
 * into the new player.
 */
package com.netease.edu.study.live.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.edu.study.live.R;
import com.netease.edu.study.live.util.LiveLogUtil;
import com.netease.edu.study.videoplayercore.IjkMediaPlayerCore;
import com.netease.edu.study.videoplayercore.MediaPlayerCore;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.model.NESDKConfig;

/**
 * 直播画面：按 LiveVideoViewModel 给出的状态连接、播放、暂停直播流（NELivePlayer，低延时缓冲），
 * 连接中显示加载，出错显示重试，用户暂停时显示播放按钮。普通直播画面铺满，连麦直播完整显示画面
 */
public class LiveVideoView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "LiveVideoView";

    /**
     * 直播流的低延时缓冲策略
     */
    private static final int BUFFER_STRATEGY_LOW_DELAY = 0;

    public enum LiveVideoState {
        NONE, PLAYING, CLICK_PAUSE, ERROR, LOAD_ROOM, CONNECT_VIDEO
    }

    private final SurfaceView surfaceView;
    private final LiveVideoLoadingView loadingView;
    private final View playButton;

    private LiveVideoViewModel viewModel;
    private MediaPlayerCore player;
    /**
     * True from the start of prepareAsync until onPrepared or a release. While it is true, start
     * and pause are not sent and CONNECT_VIDEO does not reopen the stream.
     */
    private boolean preparing;
    private boolean hardwareDecoder;
    private boolean interactionMode;
    /**
     * Zero until the player reports a size, and updateLayout does nothing while either dimension
     * is zero.
     */
    private int videoWidth;
    private int videoHeight;

    private MediaPlayerCore.OnPreparedListener preparedListener;
    private MediaPlayerCore.OnCompletionListener completionListener;
    private MediaPlayerCore.OnErrorListener errorListener;
    private OnLiveVideoViewClickListener clickListener;

    public LiveVideoView(Context context) {
        super(context);
        inflate(context, R.layout.view_live_video, this);
        surfaceView = (SurfaceView) findViewById(R.id.live_video_surface);
        surfaceView.getHolder().addCallback(this);
        loadingView = (LiveVideoLoadingView) findViewById(R.id.live_video_loading);
        playButton = findViewById(R.id.live_video_play);
        // The play button and a tap anywhere else on the view go to two separate callbacks of the
        // same listener.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPlayClick();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onGestureViewClick();
                }
            }
        });
    }

    public void setLiveVideoViewModel(LiveVideoViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setHardwareDecoder(boolean hardwareDecoder) {
        this.hardwareDecoder = hardwareDecoder;
    }

    public void setOnPreparedListener(MediaPlayerCore.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayerCore.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayerCore.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnLiveVideoLoadingListener(LiveVideoLoadingView.OnLiveVideoLoadingListener listener) {
        loadingView.setOnLiveVideoLoadingListener(listener);
    }

    public void setOnPlayBtnClickListener(OnLiveVideoViewClickListener listener) {
        this.clickListener = listener;
    }

    public void enterInteractionMode() {
        interactionMode = true;
        updateLayout();
    }

    public void exitInteractionMode() {
        interactionMode = false;
        updateLayout();
    }

    /**
     * 按状态连接或控制直播流：连接视频时（未在连接中）重新打开直播流
     */
    public void refresh() {
        // Without a model there is no state to act on, so nothing changes.
        if (viewModel == null) {
            return;
        }
        LiveVideoState state = viewModel.getVideoState();
        LiveLogUtil.info(TAG, "refresh, state = " + state);
        // The play button is hidden first, so only the CLICK_PAUSE case can show it again.
        playButton.setVisibility(GONE);
        switch (state) {
            case CONNECT_VIDEO:
                // A repeat CONNECT_VIDEO during an open that is still in progress keeps that open
                // instead of restarting it.
                if (!preparing) {
                    open(viewModel.getVideoUrl());
                }
                loadingView.showLoading();
                break;
            case PLAYING:
                // PLAYING opens the stream if there is no player yet. A player that is prepared
                // but stopped is resumed, and one still preparing is left to finish.
                if (player == null) {
                    open(viewModel.getVideoUrl());
                } else if (!preparing && !player.isPlaying()) {
                    player.start();
                }
                loadingView.hide();
                break;
            case CLICK_PAUSE:
                // Pause is sent only to a player that is prepared and playing. The player is kept
                // so PLAYING can resume it.
                if (player != null && !preparing && player.isPlaying()) {
                    player.pause();
                }
                loadingView.hide();
                // While the controls are hidden, the play button stays hidden too, even when the
                // stream is paused.
                playButton.setVisibility(viewModel.isControlsHidden() ? GONE : VISIBLE);
                break;
            case LOAD_ROOM:
                loadingView.showLoading();
                break;
            case ERROR:
                // On error the player is released, so a later CONNECT_VIDEO or PLAYING opens a
                // fresh stream.
                releasePlayer();
                loadingView.showError();
                break;
            default:
                // NONE and any other state drop the player and clear the overlays. LOAD_ROOM, by
                // contrast, keeps any existing player.
                releasePlayer();
                loadingView.hide();
                break;
        }
    }

    private void open(String url) {
        // Any earlier player is released first, so at most one stream is open at a time.
        releasePlayer();
        LiveLogUtil.info(TAG, "open " + url);
        try {
            NELivePlayer.init(getContext(), new NESDKConfig());
            NELivePlayer livePlayer = NELivePlayer.create();
            livePlayer.setBufferStrategy(BUFFER_STRATEGY_LOW_DELAY);
            livePlayer.setHardwareDecoder(hardwareDecoder);
            player = new IjkMediaPlayerCore(livePlayer);
            player.setOnPreparedListener(new MediaPlayerCore.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayerCore mp) {
                    // Preparation has ended, so refresh may now start or pause the player.
                    preparing = false;
                    if (preparedListener != null) {
                        preparedListener.onPrepared(mp);
                    }
                }
            });
            player.setOnCompletionListener(completionListener);
            player.setOnErrorListener(errorListener);
            player.setOnVideoSizeChangedListener(new MediaPlayerCore.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayerCore mp, int width, int height) {
                    videoWidth = width;
                    videoHeight = height;
                    updateLayout();
                }
            });
            // Keeps the screen awake while the stream plays.
            player.setScreenOnWhilePlaying(true);
            // The display is attached only if the surface already exists. Otherwise surfaceCreated
            // attaches it later.
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.setDisplay(surfaceView.getHolder());
            }
            // The flag is set before prepareAsync, so a refresh that arrives during preparation
            // sees it.
            preparing = true;
            player.setDataSource(getContext(), Uri.parse(url));
            player.prepareAsync(getContext());
        } catch (Exception e) {
            LiveLogUtil.warn(TAG, "open failed: " + e);
            // A failed open leaves no player behind and reports through the same error listener as
            // playback errors, with a null player.
            releasePlayer();
            if (errorListener != null) {
                errorListener.onError(null, -1, 0);
            }
        }
    }

    /**
     * Clears preparing even when there is no player, so the next CONNECT_VIDEO is allowed to open.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        preparing = false;
    }

    public void release() {
        releasePlayer();
        // After release, surface events no longer reach this view.
        surfaceView.getHolder().removeCallback(this);
    }

    /**
     * 按视频尺寸摆放画面：普通直播铺满（裁边），连麦直播完整显示
     */
    public void updateLayout() {
        // Waits until both the video size and the view size are known.
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float scaleX = (float) getWidth() / videoWidth;
        float scaleY = (float) getHeight() / videoHeight;
        // For example, a 1080x600 view showing 640x480 video gives scaleX 1.6875 and scaleY 1.25.
        // Normal mode takes the larger scale: 1080x810 centred, cropping 105px above and below.
        // Interaction mode takes the smaller: 800x600, with 140px bars left and right.
        float scale = interactionMode ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        LayoutParams params = new LayoutParams((int) (videoWidth * scale), (int) (videoHeight * scale), Gravity.CENTER);
        surfaceView.setLayoutParams(params);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches a player that was created before the surface existed.
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player stops drawing to a surface that is going away.
        // surfaceCreated attaches it again.
        if (player != null) {
            player.setDisplay(null);
        }
    }

    public interface LiveVideoViewModel {

        String getVideoUrl();

        LiveVideoState getVideoState();

        boolean isControlsHidden();

        int getConnectedCount();

        boolean isLandscape();
    }

    public interface OnLiveVideoViewClickListener {

        void onPlayClick();

        void onGestureViewClick();
    }
}
