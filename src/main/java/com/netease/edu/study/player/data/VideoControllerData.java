/*
 * Holds the video player's UI state and fans each change out to its listener sets. Position and
 * duration are pulled live from the attached service's controller while it is in playback state;
 * otherwise the last stored values are returned. Quality and speed start from saved settings, and
 * user choices are written back. Notifications iterate over a copy of each set, so a listener may
 * unregister during its callback. The sets ignore duplicate registrations and give no call order.
 */
package com.netease.edu.study.player.data;

import android.view.View;

import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerController;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerService;
import com.netease.framework.util.StudyPrefHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 视频播放的控制状态，控制器改变状态，界面通过监听者跟随。
 * 播放状态：0 空闲，1 播放中，2 暂停，3 加载中，4 出错。连接播放服务后进度与时长取自服务中的播放器
 */
public class VideoControllerData {

    /**
     * Set by attachMediaPlayerService; while null there is no live controller and isPrepared is
     * false.
     */
    private IMediaPlayerService mediaPlayerService;
    private int playerStatus = 0;
    /**
     * In ms; overwritten from the controller on each read while prepared.
     */
    private int currentPosition = 0;
    private int duration = 0;
    /**
     * Furthest position seen, in ms; it only grows.
     */
    private int learnedTime = 0;
    /**
     * Only forwarded in seek notifications; no listener is told when it changes.
     */
    private int bufferPercent = 0;
    /**
     * Quality and speed are read from saved settings when the object is built.
     */
    private int videoRate = StudyPrefHelper.getVideoRate();
    private float speed = StudyPrefHelper.getPlaySpeed();
    /**
     * Stored and returned only; nothing here interprets it.
     */
    private int ratioLevel = 0;
    private boolean screenLocked = false;
    private boolean fullScreenEnabled = true;
    private boolean qualitySelectorShowing = false;
    private boolean subSelectWindowShowing = false;
    /**
     * Null until setAnchorTimes.
     */
    private ArrayList<Integer> anchorTimes;
    /**
     * Null until a subtitle of that language is delivered.
     */
    private File chiSubtitle;
    private File engSubtitle;

    /**
     * Registering the same listener twice keeps one entry.
     */
    private Set<OnPlayerStatusListener> playerStatusListeners = new HashSet<OnPlayerStatusListener>();
    private Set<OnPlayPositionChangeListener> playPositionChangeListeners = new HashSet<OnPlayPositionChangeListener>();
    private Set<OnScreenLockChangeListener> screenLockChangeListeners = new HashSet<OnScreenLockChangeListener>();
    private Set<OnChangeCDNPointListener> changeCDNPointListeners = new HashSet<OnChangeCDNPointListener>();
    private Set<OnGuideViewListener> guideViewListeners = new HashSet<OnGuideViewListener>();
    private Set<OnVideoRateChangeListener> videoRateChangeListeners = new HashSet<OnVideoRateChangeListener>();
    private Set<OnGestureViewSlideListener> gestureViewSlideListeners = new HashSet<OnGestureViewSlideListener>();
    private Set<OnPlayerBufferStateChangeListener> bufferStateChangeListeners = new HashSet<OnPlayerBufferStateChangeListener>();
    private Set<OnShowQualitySelectorWindowListener> qualitySelectorListeners = new HashSet<OnShowQualitySelectorWindowListener>();
    private Set<OnGetSubtitleListener> getSubtitleListeners = new HashSet<OnGetSubtitleListener>();
    private Set<OnShowSubSelectWindowListener> subSelectWindowListeners = new HashSet<OnShowSubSelectWindowListener>();
    private Set<OnShowSubtitleListener> showSubtitleListeners = new HashSet<OnShowSubtitleListener>();

    public int getPlayerStatus() {
        return playerStatus;
    }

    public void setPlayerStatus(int playerStatus, boolean hasError) {
        // Listeners are called even when the status is unchanged.
        this.playerStatus = playerStatus;
        for (OnPlayerStatusListener listener : new ArrayList<OnPlayerStatusListener>(playerStatusListeners)) {
            listener.onPlayerStatusChanged(playerStatus, hasError);
        }
    }

    public boolean isPlaying() {
        return playerStatus == 1;
    }

    public boolean isPaused() {
        return playerStatus == 2;
    }

    public boolean isLoading() {
        return playerStatus == 3;
    }

    /**
     * 首次加载、尚未准备好
     */
    public boolean isPreparing() {
        // A loading status after the player is prepared, such as rebuffering, does not count as
        // preparing.
        return playerStatus == 3 && !isPrepared();
    }

    /**
     * 播放器已准备好（含播放中、暂停、播放完成）
     */
    public boolean isPrepared() {
        IMediaPlayerController controller = getMediaPlayerController();
        // False when no service or controller is attached.
        return controller != null && controller.isInPlaybackState();
    }

    public void attachMediaPlayerService(IMediaPlayerService service) {
        mediaPlayerService = service;
    }

    public void detachMediaPlayerService(IMediaPlayerService service) {
        // Only the service currently held is cleared, so a late detach of an older service keeps
        // the newer one.
        if (mediaPlayerService == service) {
            mediaPlayerService = null;
        }
    }

    public IMediaPlayerController getMediaPlayerController() {
        return mediaPlayerService == null ? null : mediaPlayerService.getController();
    }

    /**
     * 已知时长即有可播放的视频
     */
    public boolean hasVideoResource() {
        // Goes through getDuration, so it may refresh from the player first.
        return getDuration() > 0;
    }

    public int getCurrentPosition() {
        // Refreshed first so a prepared player returns its live position.
        updateFromPlayer();
        return currentPosition;
    }

    public int getDuration() {
        updateFromPlayer();
        return duration;
    }

    private void updateFromPlayer() {
        if (isPrepared()) {
            IMediaPlayerController controller = getMediaPlayerController();
            // Controller values are cast to int ms; this also raises learnedTime.
            setCurrentPosition((int) controller.getCurrentPosition(), (int) controller.getDuration());
        }
    }

    /**
     * 播放中更新进度（毫秒），同时记下看到的最远位置
     */
    public void setCurrentPosition(int position, int duration) {
        this.currentPosition = position;
        this.duration = duration;
        // Example: after playing to 60000 and seeking back to 30000, learnedTime stays 60000.
        learnedTime = Math.max(learnedTime, position);
    }

    /**
     * 最远看到的位置（毫秒）
     */
    public int getLearnedTime() {
        return learnedTime;
    }

    /**
     * 拖动到新位置
     */
    public void setSeekPosition(int position) {
        // The old position is kept for listeners; a seek leaves learnedTime unchanged.
        int lastPosition = currentPosition;
        currentPosition = position;
        for (OnPlayPositionChangeListener listener : new ArrayList<OnPlayPositionChangeListener>(playPositionChangeListeners)) {
            // Stored duration and buffer percent are passed without a refresh from the player.
            listener.onPlayPositionChange(position, lastPosition, duration, bufferPercent, isPlaying());
        }
    }

    public void setBufferPercent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }

    public void setBuffering(boolean buffering) {
        for (OnPlayerBufferStateChangeListener listener : new ArrayList<OnPlayerBufferStateChangeListener>(bufferStateChangeListeners)) {
            listener.setBufferContainerVisible(buffering);
        }
    }

    /**
     * 清晰度：1 标清，2 高清。用户选择的清晰度保存为设置
     */
    public int getVideoRate() {
        return videoRate;
    }

    public void setVideoRate(int videoRate, boolean byUser) {
        if (byUser) {
            // Saved even when the rate is unchanged.
            StudyPrefHelper.setVideoRate(videoRate);
        }
        // The same rate sends no notification.
        if (this.videoRate == videoRate) {
            return;
        }
        this.videoRate = videoRate;
        for (OnVideoRateChangeListener listener : new ArrayList<OnVideoRateChangeListener>(videoRateChangeListeners)) {
            listener.onVideoRateChanged(videoRate, byUser);
        }
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * 倍速保存为设置，之后打开的视频沿用
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        // Only the setting is written; no listener is told.
        StudyPrefHelper.setPlaySpeed(speed);
    }

    public int getRatioLevel() {
        return ratioLevel;
    }

    public void setRatioLevel(int ratioLevel) {
        this.ratioLevel = ratioLevel;
    }

    public boolean isScreenLocked() {
        return screenLocked;
    }

    public void setScreenLocked(int orientation, boolean locked) {
        // Stored before notifying; listeners are called even when the lock state is unchanged.
        screenLocked = locked;
        for (OnScreenLockChangeListener listener : new ArrayList<OnScreenLockChangeListener>(screenLockChangeListeners)) {
            listener.onScreenLockChanged(orientation, locked);
        }
    }

    /**
     * 显示横竖屏按钮时才允许全屏
     */
    public boolean isFullScreenEnabled() {
        return fullScreenEnabled;
    }

    public void setOrientationChangeButtonShown(boolean shown) {
        // fullScreenEnabled follows the button's visibility.
        fullScreenEnabled = shown;
    }

    /**
     * 进度条上的锚点（毫秒）
     */
    public ArrayList<Integer> getAnchorTimes() {
        return anchorTimes;
    }

    public void setAnchorTimes(ArrayList<Integer> anchorTimes) {
        this.anchorTimes = anchorTimes;
    }

    /**
     * 切换 CDN 线路，线路变了才通知
     */
    public void changeCdnPoint(int position) {
        if (CDNInfoManager.getInstance().setCdnPoint(position)) {
            for (OnChangeCDNPointListener listener : new ArrayList<OnChangeCDNPointListener>(changeCDNPointListeners)) {
                listener.onChangeCDNPoint(position);
            }
        }
    }

    public void showGuide(boolean show) {
        for (OnGuideViewListener listener : new ArrayList<OnGuideViewListener>(guideViewListeners)) {
            if (show) {
                listener.showGuide();
            } else {
                listener.hideGuide();
            }
        }
    }

    public void setVolume(int percent) {
        for (OnGestureViewSlideListener listener : new ArrayList<OnGestureViewSlideListener>(gestureViewSlideListeners)) {
            listener.onAdjustVoice(percent);
        }
    }

    public void setBrightness(int percent) {
        for (OnGestureViewSlideListener listener : new ArrayList<OnGestureViewSlideListener>(gestureViewSlideListeners)) {
            listener.onAdjustLight(percent);
        }
    }

    public void showSeekPreview(boolean isPlus, int position) {
        for (OnGestureViewSlideListener listener : new ArrayList<OnGestureViewSlideListener>(gestureViewSlideListeners)) {
            // getDuration refreshes from the player before each call.
            listener.onAdjustPosition(isPlus, position, getDuration());
        }
    }

    public void hideGestureIcon() {
        for (OnGestureViewSlideListener listener : new ArrayList<OnGestureViewSlideListener>(gestureViewSlideListeners)) {
            listener.hideIcon();
        }
    }

    public boolean isQualitySelectorShowing() {
        return qualitySelectorShowing;
    }

    public void showQualitySelector(View anchor, boolean show) {
        // Set before notifying, so listeners that call isQualitySelectorShowing see the new value.
        qualitySelectorShowing = show;
        for (OnShowQualitySelectorWindowListener listener : new ArrayList<OnShowQualitySelectorWindowListener>(qualitySelectorListeners)) {
            listener.showAnchored(anchor, show);
        }
    }

    public boolean isSubSelectWindowShowing() {
        return subSelectWindowShowing;
    }

    public void showSubSelectWindow(View anchor, boolean show) {
        // Set before notifying, as in showQualitySelector.
        subSelectWindowShowing = show;
        for (OnShowSubSelectWindowListener listener : new ArrayList<OnShowSubSelectWindowListener>(subSelectWindowListeners)) {
            listener.onShowSubSelectWindow(anchor, show);
        }
    }

    public boolean hasChiSubtitle() {
        return chiSubtitle != null;
    }

    public boolean hasEngSubtitle() {
        return engSubtitle != null;
    }

    /**
     * 字幕文件下载完成
     */
    public void setChiSubtitle(File subtitle) {
        // A null file clears the slot and tells listeners hasSubtitle is false.
        chiSubtitle = subtitle;
        for (OnGetSubtitleListener listener : new ArrayList<OnGetSubtitleListener>(getSubtitleListeners)) {
            listener.onGetChiSubtitle(subtitle != null, subtitle);
        }
    }

    public void setEngSubtitle(File subtitle) {
        engSubtitle = subtitle;
        for (OnGetSubtitleListener listener : new ArrayList<OnGetSubtitleListener>(getSubtitleListeners)) {
            listener.onGetEngSubtitle(subtitle != null, subtitle);
        }
    }

    public void showChiSubtitle(boolean visible, int sizeIndex) {
        // Visibility and size index are forwarded, not stored.
        for (OnShowSubtitleListener listener : new ArrayList<OnShowSubtitleListener>(showSubtitleListeners)) {
            listener.onShowChiSubtitle(visible, sizeIndex);
        }
    }

    public void showEngSubtitle(boolean visible, int sizeIndex) {
        for (OnShowSubtitleListener listener : new ArrayList<OnShowSubtitleListener>(showSubtitleListeners)) {
            listener.onShowEngSubtitle(visible, sizeIndex);
        }
    }

    /**
     * Listeners stay held until removed.
     */
    public void addOnPlayerStatusListener(OnPlayerStatusListener listener) {
        playerStatusListeners.add(listener);
    }

    public void removeOnPlayerStatusListener(OnPlayerStatusListener listener) {
        playerStatusListeners.remove(listener);
    }

    public void addOnPlayPositionChangeListener(OnPlayPositionChangeListener listener) {
        playPositionChangeListeners.add(listener);
    }

    public void removeOnPlayPositionChangeListener(OnPlayPositionChangeListener listener) {
        playPositionChangeListeners.remove(listener);
    }

    public void addOnScreenLockChangeListener(OnScreenLockChangeListener listener) {
        screenLockChangeListeners.add(listener);
    }

    public void removeOnScreenLockChangeListener(OnScreenLockChangeListener listener) {
        screenLockChangeListeners.remove(listener);
    }

    public void addChangeCDNPointListener(OnChangeCDNPointListener listener) {
        changeCDNPointListeners.add(listener);
    }

    public void removeChangeCDNPointListener(OnChangeCDNPointListener listener) {
        changeCDNPointListeners.remove(listener);
    }

    public void addGuideViewListener(OnGuideViewListener listener) {
        guideViewListeners.add(listener);
    }

    public void removeGuideViewListener(OnGuideViewListener listener) {
        guideViewListeners.remove(listener);
    }

    public void addOnVideoRateChangeListener(OnVideoRateChangeListener listener) {
        videoRateChangeListeners.add(listener);
    }

    public void removeOnVideoRateChangeListener(OnVideoRateChangeListener listener) {
        videoRateChangeListeners.remove(listener);
    }

    public void addOnGestureViewSlideListener(OnGestureViewSlideListener listener) {
        gestureViewSlideListeners.add(listener);
    }

    public void removeOnGestureViewSlideListener(OnGestureViewSlideListener listener) {
        gestureViewSlideListeners.remove(listener);
    }

    public void addOnPlayerBufferStateChangeListener(OnPlayerBufferStateChangeListener listener) {
        bufferStateChangeListeners.add(listener);
    }

    public void removeOnPlayerBufferStateChangeListener(OnPlayerBufferStateChangeListener listener) {
        bufferStateChangeListeners.remove(listener);
    }

    public void addOnShowQualitySelectorWindowListener(OnShowQualitySelectorWindowListener listener) {
        qualitySelectorListeners.add(listener);
    }

    public void removeOnShowQualitySelectorWindowListener(OnShowQualitySelectorWindowListener listener) {
        qualitySelectorListeners.remove(listener);
    }

    public void addOnGetSubtitleListener(OnGetSubtitleListener listener) {
        getSubtitleListeners.add(listener);
    }

    public void removeOnGetSubtitleListener(OnGetSubtitleListener listener) {
        getSubtitleListeners.remove(listener);
    }

    public void addOnShowSubSelectWindowListener(OnShowSubSelectWindowListener listener) {
        subSelectWindowListeners.add(listener);
    }

    public void removeOnShowSubSelectWindowListener(OnShowSubSelectWindowListener listener) {
        subSelectWindowListeners.remove(listener);
    }

    public void addOnShowSubtitleListener(OnShowSubtitleListener listener) {
        showSubtitleListeners.add(listener);
    }

    public void removeOnShowSubtitleListener(OnShowSubtitleListener listener) {
        showSubtitleListeners.remove(listener);
    }

    public interface OnPlayerStatusListener {
        void onPlayerStatusChanged(int playerStatus, boolean hasError);
    }

    public interface OnPlayPositionChangeListener {
        /**
         * position and lastPosition are in ms; lastPosition is the value before the seek.
         */
        void onPlayPositionChange(int position, int lastPosition, int duration, int bufferPercent, boolean isPlaying);
    }

    public interface OnScreenLockChangeListener {
        /**
         * orientation is passed through from setScreenLocked unchanged.
         */
        void onScreenLockChanged(int orientation, boolean isLock);
    }

    public interface OnChangeCDNPointListener {
        void onChangeCDNPoint(int position);
    }

    public interface OnGuideViewListener {
        void showGuide();

        void hideGuide();
    }

    public interface OnVideoRateChangeListener {
        /**
         * byUser is true when the rate was also written to the saved setting.
         */
        void onVideoRateChanged(int videoRate, boolean byUser);
    }

    public interface OnGestureViewSlideListener {
        void onAdjustVoice(int voicePercent);

        void onAdjustLight(int lightPercent);

        /**
         * duration is the value refreshed from the player in showSeekPreview.
         */
        void onAdjustPosition(boolean isPlus, int position, int duration);

        void hideIcon();
    }

    public interface OnPlayerBufferStateChangeListener {
        void setBufferContainerVisible(boolean visible);
    }

    public interface OnShowQualitySelectorWindowListener {
        void showAnchored(View anchor, boolean isShowing);
    }

    public interface OnGetSubtitleListener {
        /**
         * hasSubtitle is false exactly when the file is null.
         */
        void onGetChiSubtitle(boolean hasSubtitle, File subtitle);

        void onGetEngSubtitle(boolean hasSubtitle, File subtitle);
    }

    public interface OnShowSubSelectWindowListener {
        void onShowSubSelectWindow(View anchor, boolean show);
    }

    public interface OnShowSubtitleListener {
        void onShowChiSubtitle(boolean visible, int sizeIndex);

        void onShowEngSubtitle(boolean visible, int sizeIndex);
    }
}
