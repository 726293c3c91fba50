/*
 * Turns touches on the player surface into player actions. A horizontal drag previews and then
 * commits a seek, and a vertical drag sets the volume on the right half of the screen or the
 * window brightness on the left. A tap toggles the controls, and a second tap within 300 ms also
 * switches the play state. onTouchEvent fixes the gesture once a move passes the touch slop and
 * keeps it until the finger lifts or the gesture is cancelled. bindData must supply the data group
 * and controller before any touch arrives. Detaching restores the brightness settings.
 */
package com.netease.edu.study.player.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.study.player.data.VideoControllerDataInterface;
import com.netease.edu.study.player.statistics.PlayerStatistics;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.PlatformUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 手势事件监听和处理
 */
public class PlayerGestureView extends LinearLayout implements VideoControllerData.OnPlayerStatusListener {

    /**
     * Read lazily on the first touch; 0 means it has not been read yet.
     */
    private int touchSlop;
    /**
     * Touch start point. (0,0) doubles as the unset value, which ACTION_UP and ACTION_CANCEL
     * restore.
     */
    private float downX, downY;
    /**
     * -1 while undecided, 0 for a horizontal seek, 1 for a vertical volume or brightness drag.
     */
    private int gestureDirection = -1;
    /**
     * Captured when a vertical drag starts. Each later move applies the whole offset from downY to
     * these saved values, not a step from the previous move.
     */
    private float savedBrightness;
    private int savedVolume;
    /**
     * Records whether the video was playing when a seek began; only ACTION_CANCEL reads it.
     */
    private boolean wasPlaying;

    /**
     * Last clamped target from seekBy, applied when the finger lifts or the gesture is cancelled.
     */
    private int seekPosition;
    private int tapCount;
    private long lastTapTime;

    private AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

    private PlayerDataGroupBase dataGroup;
    private PlayerControllerBase controller;

    public PlayerGestureView(Context context) {
        super(context);
        init();
    }

    public PlayerGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerGestureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_player_gesture, this);
        try {
            // Read once here. The field keeps -1 when the setting is missing or unreadable, and
            // onDetachedFromWindow then writes nothing back.
            originalBrightnessMode = Settings.System.getInt(getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            NTLog.error("PlayerGestureView", e.getMessage());
        } catch (SecurityException e) {
            NTLog.error("PlayerGestureView", e.getMessage());
        }
    }

    /**
     * Its -1 initializer runs before the constructor body, so it does not overwrite the value that
     * init reads.
     */
    private int originalBrightnessMode = -1;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchSlop == 0) {
            this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        boolean isEventHandled = false;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Moves outside the view's bounds are not consumed, and neither is any move while the
            // screen lock is on in fullscreen.
            if (0 < event.getX() && getWidth() > event.getX() && 0 < event.getY()
                && getHeight() > event.getY()) {
                if (dataGroup.getCommonData().isFullScreen()
                    && dataGroup instanceof VideoControllerDataInterface
                    && ((VideoControllerDataInterface) dataGroup).getVideoControllerData().isScreenLocked()) {
                    return isEventHandled;
                }

                // A move with no recorded start becomes the new start instead of a gesture step.
                if (downX == 0 && downY == 0) {
                    this.downX = event.getX();
                    this.downY = event.getY();
                } else {
                    float diffX = event.getX() - downX;
                    float diffY = event.getY() - downY;
                    // The first move past the slop fixes the axis, horizontal when |diffX| >
                    // |diffY|. With a slop of 24 px, a move of (30, 10) starts a seek, while (10,
                    // 20) keeps waiting because neither test passes.
                    if (gestureDirection == -1) {
                        if (Math.abs(diffX) > Math.abs(diffY)) {
                            if (Math.abs(diffX) > touchSlop) {
                                this.gestureDirection = 0;
                                NTLog.debug("PlayerGestureView", "水平移动，调整播放进度");
                                this.wasPlaying = ((VideoControllerDataInterface) dataGroup)
                                    .getVideoControllerData().isPlaying();
                                // wasPlaying is saved before play state 2 is set, so ACTION_CANCEL
                                // can tell whether to restore play state 1.
                                controller.setPlayState(2, true);
                                seekBy(diffX);
                            }
                        } else if (Math.abs(diffY) > touchSlop) {
                            this.gestureDirection = 1;
                            NTLog.debug("PlayerGestureView", "垂直移动，调节音量");
                            this.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            this.savedBrightness = getCurrentBright();
                            adjustBrightnessOrVolume(diffY);
                        }
                    } else if (gestureDirection == 0) {
                        seekBy(diffX);
                    } else if (gestureDirection == 1) {
                        adjustBrightnessOrVolume(diffY);
                    }
                }
            } else {
                return isEventHandled;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (gestureDirection == 0) {
                // seek 操作
                commitSeek();
                // A finished seek sets play state 1 whatever wasPlaying held; only the cancel path
                // checks it.
                controller.setPlayState(1, true);
            } else if (gestureDirection == 1) {
                // 音量 亮度操作
                finishVerticalGesture();
            } else {
                // 点击和双击
                NTLog.debug("PlayerGestureView", "没有移动，直接显示或者隐藏控制条");
                // Any tap toggles the controls.
                controller.toggleControls();

                // 双击
                long currentTime = System.currentTimeMillis();
                // Every tap updates lastTapTime, so taps at 0, 200 and 400 ms count as two double
                // taps. The play state switches only for video data and not while the fullscreen
                // lock is on. A video that is neither playing nor paused is left alone.
                if (currentTime - lastTapTime < 300) {
                    if (dataGroup instanceof VideoControllerDataInterface
                        && (!dataGroup.getCommonData().isFullScreen() || !((VideoControllerDataInterface) dataGroup)
                            .getVideoControllerData().isScreenLocked())) {
                        if (((VideoControllerDataInterface) dataGroup).getVideoControllerData().isPlaying()) {
                            controller.setPlayState(2, true);
                        } else if (((VideoControllerDataInterface) dataGroup).getVideoControllerData().isPaused()) {
                            controller.setPlayState(1, true);
                        }
                    }
                }
                this.lastTapTime = currentTime;
            }
            // Resetting here makes the next ACTION_DOWN start a fresh gesture with the axis
            // undecided.
            this.downX = this.downY = 0;
            this.gestureDirection = -1;
            this.tapCount = 0;
            this.wasPlaying = false;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (gestureDirection == 0) {
                commitSeek();
                if (wasPlaying) {
                    controller.setPlayState(1, true);
                }
            }
            this.downX = this.downY = 0;
            this.gestureDirection = -1;
            this.tapCount = 0;
            this.wasPlaying = false;
        }
        // Returning true, including for ACTION_DOWN, is what keeps the later MOVE and UP events of
        // a gesture coming to this view.
        isEventHandled = true;
        return isEventHandled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Puts back the brightness mode read in init, which setBrightnessPercent may have switched
        // to manual.
        if (originalBrightnessMode != -1) {
            try {
                Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    originalBrightnessMode);
            } catch (SecurityException e) {
                NTLog.error("PlayerGestureView", e.getMessage());
            }
        }

        if (getContext() != null && getContext() instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
            // A negative screenBrightness makes the window follow the system brightness again.
            params.screenBrightness = -1;
            ((Activity) getContext()).getWindow().setAttributes(params);
        }

        if (dataGroup instanceof VideoControllerDataInterface) {
            ((VideoControllerDataInterface) dataGroup).getVideoControllerData().removeOnPlayerStatusListener(this);
        }
    }

    private void seekBy(float diffX) {
        // Adds 500 per dp of drag from downX to the current position, then clamps to [0,
        // duration]. Example: a 30 px drag at density 3 is 10 dp, adding 5000. From position 2000
        // with duration 6000, that gives 7000, clamped to 6000.
        float density = getResources().getDisplayMetrics().density;
        int seconds = (int) (diffX / density * 500);
        seekPosition = ((VideoControllerDataInterface) dataGroup).getVideoControllerData().getCurrentPosition()
                + seconds;
        if (seekPosition < 0) {
            seekPosition = 0;
        } else if (seekPosition > ((VideoControllerDataInterface) dataGroup).getVideoControllerData().getDuration()) {
            seekPosition = ((VideoControllerDataInterface) dataGroup).getVideoControllerData().getDuration();
        }

        // The direction flag is true for a drag to the right.
        controller.showSeekPreview(seekPosition, diffX > 0);
    }

    private void commitSeek() {
        // The statistic is reported before seekTo, so it still reads the position from before the
        // jump.
        reportSeekStatistics(seekPosition);

        controller.seekTo(seekPosition);
        controller.finishSeek();
    }

    private void adjustBrightnessOrVolume(float diffY) {
        // The drag is converted to dp. The side is chosen by where the finger went down, not where
        // it is now: right of half the screen width means volume, anything else means brightness.
        // Both paths pass the new percent to the video controller data.
        int value = (int) (diffY / getResources().getDisplayMetrics().density);
        if (this.downX > PlatformUtil.getScreenWidth(getContext()) / 2) {
            // Adjust volume
            int newPercent = setVolumePercent(value);
            ((VideoControllerDataInterface) dataGroup).getVideoControllerData().setVolume(newPercent);
        } else {
            int newPercent = setBrightnessPercent(value);
            ((VideoControllerDataInterface) dataGroup).getVideoControllerData().setBrightness(newPercent);
        }
    }

    private void finishVerticalGesture() {
        // Ends a vertical drag through the same finishSeek call the seek path uses; volume and
        // brightness were already applied during the moves.
        controller.finishSeek();
    }

    /**
     * 设置系统声音
     * 
     * @param rate 调整的比率,正数减小,负数增大,0表示当前音量
     * @return 新的音量百分比
     */
    private int setVolumePercent(int rate) {
        ensureAudioManager();
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float cur = savedVolume;
        // A positive rate (drag down) lowers the volume by rate percent of the maximum, starting
        // from the value saved at gesture start. Example: max 15, saved 9 and rate 20 give 9 - 3 =
        // 6, reported as round(600 / 15) = 40 percent.
        int v = Math.round(cur - maxVolume * rate / 100f);
        if (v < 0) {
            v = 0;
        } else if (v > maxVolume) {
            v = maxVolume;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
        return Math.round((v * 100f) / maxVolume);
    }

    /**
     * 设置屏幕亮度
     * 
     * @param rate 调整比率,正数降亮度,负数升高亮度,0表示当前亮度
     * @return 新的亮度百分比
     */
    private int setBrightnessPercent(int rate) {
        try {
            // Brightness runs from 0 to 1, so each dp moves it by 0.01; saved 0.5 and rate 20 give
            // 0.3, reported as 30. An automatic original mode is set to manual on every call.
            // Without an Activity the value is only computed, and any exception returns 0.
            float bright = savedBrightness - rate * 1f / 100;
            if (bright < 0) {
                bright = 0;
            } else if (bright > 1) {
                bright = 1;
            }

            if (originalBrightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                try {
                    Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                } catch (SecurityException e) {
                    NTLog.error("PlayerGestureView", e.getMessage());
                }
            }

            if (getContext() == null || !(getContext() instanceof Activity)) {
                return Math.round(bright * 100 / 1);
            }

            WindowManager.LayoutParams attributes = ((Activity) getContext()).getWindow().getAttributes();
            attributes.screenBrightness = bright;
            ((Activity) getContext()).getWindow().setAttributes(attributes);
            return Math.round(bright * 100 / 1);
        } catch (Exception e) {
            NTLog.error("PlayerGestureView", e.getMessage());
        }
        return 0;
    }

    private void ensureAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public void bindData(PlayerDataGroupBase dataGroup, PlayerControllerBase controller) {
        this.dataGroup = dataGroup;
        this.controller = controller;

        if (this.dataGroup instanceof VideoControllerDataInterface) {
            ((VideoControllerDataInterface) this.dataGroup).getVideoControllerData().addOnPlayerStatusListener(this);
        }
    }

    /**
     * 报seek事件
     */
    private void reportSeekStatistics(long toPosition) {
        // Skipped when there is no lesson group. The before value comes from the lesson group's
        // controller data, both values get an "s" appended, and they go out as event 1405 along
        // with the data group.
        if (dataGroup != null && dataGroup.getLessonGroup() != null) {
            Map<String, String> attr = new HashMap<String, String>();
            attr.put("切换前进度", dataGroup.getLessonGroup().getVideoControllerData().getCurrentPosition() + "s");
            attr.put("切换后进度", toPosition + "s");
            PlayerStatistics.getInstance().reportEvent(1405, null, attr,
                dataGroup);
        }
    }

    private float getCurrentBright() {
        // 0.2 is used when the context is not an Activity. A negative window value means the
        // window follows the system, so the 0–255 system setting is read and scaled, e.g. 153
        // gives 0.6. If that setting is missing, the negative value is returned.
        float bright = 0.2f;
        if (getContext() != null && getContext() instanceof Activity) {
            bright = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (bright < 0) {
                /**
                 * 以下方式获得的是当前系统亮度
                 */
                try {
                    int i = Settings.System.getInt(getContext().getContentResolver(), "screen_brightness");
                    bright = (float) i / 255;
                } catch (Settings.SettingNotFoundException e) {
                    NTLog.error("PlayerGestureView", e.getMessage());
                }
            }
        }
        return bright;
    }

    @Override
    public void onPlayerStatusChanged(int playState, boolean animation) {
        // The gesture layer is visible only in play states 1 and 2, the two states the double tap
        // switches between. In any other state it is gone and receives no touches.
        if (playState == 2 || playState == 1) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
