/*
 * Holds the state and behaviour shared by every item the player shows. It reads flags and
 * identifiers from the launch data, keeps one PlayerCommonData, and passes player events to
 * registered listeners. Subclasses supply the media details, such as duration, URIs and readiness.
 * The constructor registers the object as an observer of the global resource-size scope when
 * PlayerInstance offers one, and complete() marks the item finished, refreshes its duration and
 * removes that observer. Callers report events through the notify methods, and each one runs the
 * matching dispatch loop over a HashSet of listeners.
 */
package com.netease.edu.study.player.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.edu.study.player.IAudioController;
import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.PlayerLaunchData;
import com.netease.edu.study.player.scope.IResourceSizeScope;

import java.io.Serializable;
import java.util.HashSet;

public abstract class PlayerDataGroupBase implements PlayerData, IResourceSizeScope.Observer {

    /**
     * -1 means the duration has not been computed yet; subclasses fill it in updateDuration and
     * choose how getDuration reports the -1 case.
     */
    protected int duration = -1;

    public abstract int getDuration();

    public abstract void updateDuration(boolean init);

    public abstract void attachContext(Context context);

    public abstract void setAutoPlay(boolean autoPlay);

    public abstract boolean isReady();

    public abstract String getSourceTypeName();

    public abstract long getContentId();

    public abstract long getVideoSize();

    public abstract Uri getVideoUri();

    public abstract Uri getFallbackUri();

    public abstract void loadResourceSize();

    public abstract boolean hasVideoResource();

    protected PlayerLaunchData launchData;
    protected PlayerCommonData commonData;

    /**
     * Set only by complete() and never cleared, so once an item is completed it stays completed.
     */
    private boolean completed = false;

    /**
     * Each listener kind has its own HashSet, so registering the same instance twice keeps one
     * entry, and the order in which listeners are called is not defined.
     */
    private HashSet<OnPlayCompleteListener> playCompleteListeners;
    private HashSet<OnWebViewLoadFinishListener> webViewLoadFinishListeners;
    private HashSet<OnAudioConnectListener> audioConnectListeners;
    private HashSet<OnNetWorkConnectedChangeListener> networkConnectedChangeListeners;
    private HashSet<OnNeedPermissionListener> needPermissionListeners;

    /**
     * The object joins the resource-size scope only if PlayerInstance and its scope both exist at
     * construction time; a scope created later is not joined. Launch data may be null, and the
     * getters below guard against that.
     */
    public PlayerDataGroupBase(PlayerLaunchData data) {
        playCompleteListeners = new HashSet<OnPlayCompleteListener>();
        webViewLoadFinishListeners = new HashSet<OnWebViewLoadFinishListener>();
        audioConnectListeners = new HashSet<OnAudioConnectListener>();
        networkConnectedChangeListeners = new HashSet<OnNetWorkConnectedChangeListener>();
        needPermissionListeners = new HashSet<OnNeedPermissionListener>();
        launchData = data;
        commonData = new PlayerCommonData();
        if (PlayerInstance.getInstance() != null && PlayerInstance.getInstance().getResourceSizeScope() != null) {
            PlayerInstance.getInstance().getResourceSizeScope().addObserver(this);
        }
    }

    /**
     * Uses the same guard as the constructor and does nothing when there is no scope; complete()
     * calls this, so a finished item is no longer observed.
     */
    public void unregisterObserver() {
        if (PlayerInstance.getInstance() != null && PlayerInstance.getInstance().getResourceSizeScope() != null) {
            PlayerInstance.getInstance().getResourceSizeScope().removeObserver(this);
        }
    }

    /**
     * The base class returns null for each group accessor, and a subclass may override the one
     * that fits its type, as PlayerDataGroupCommon returns itself from getCommonGroup.
     */
    public PlayerDataGroupLesson getLessonGroup() {
        return null;
    }

    public PlayerDataGroupIntro getIntroGroup() {
        return null;
    }

    public PlayerDataGroupCommon getCommonGroup() {
        return null;
    }

    public String getDescription() {
        return "";
    }

    public PlayerCommonData getCommonData() {
        return commonData;
    }

    /**
     * A subclass opts in by implementing VideoControllerDataInterface; the result is still false
     * while such a subclass has no controller data.
     */
    public boolean isVideo() {
        return this instanceof VideoControllerDataInterface
                && ((VideoControllerDataInterface) this).getVideoControllerData() != null;
    }

    public boolean isPdf() {
        return launchData != null && launchData.asCourse() != null && launchData.asCourse().isPdf();
    }

    /**
     * 1：标题栏浮在视频上，0：普通标题栏
     */
    public int getTitleBarStyle() {
        return isVideo() ? 1 : 0;
    }

    public boolean isQualitySwitchable() {
        return false;
    }

    /**
     * 不再使用本地文件，改为在线播放
     */
    public void cancelPlay(Context context) {
        commonData.setHasLocalFile(false);
    }

    public void setHidden(boolean hidden) {
        commonData.setHidden(hidden);
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * 播放页关闭：立即提交学习进度并解除观察
     */
    public void complete() {
        // completed is set first, so isCompleted already returns true while updateDuration(true)
        // runs. The observer is removed last, so it stays attached until the duration has been
        // refreshed.
        completed = true;
        updateDuration(true);
        unregisterObserver();
    }

    public boolean isLimitedPlayback() {
        // Playback counts as limited when any one of the three flags below is set.
        return isPreviewMode() || isTrialMode() || isMediaSourceFlagSet();
    }

    public boolean isPreviewMode() {
        return launchData == null || launchData.asCourse() == null ? false : launchData.asCourse()
                .isVideo();
    }

    public boolean isTrialMode() {
        return launchData == null || launchData.asCourse() == null ? false : launchData.asCourse()
                .isIntroVideo();
    }

    public boolean isSeekable() {
        return true;
    }

    /**
     * Consumes the stored start position: after a positive value is read it is reset to 0, so a
     * second call returns 0. It gives 0 when there is no course data, when the course is not a
     * video, or when the stored position is 0 or less.
     */
    protected int takeStartPositionSeconds() {
        int startPositionSeconds = 0;
        if (launchData != null && launchData.asCourse() != null && launchData.asCourse().isVideo()
                && launchData.asCourse().getVideoStartPosition() > 0) {
            // The cast applies to the long before the division, so 90500 ms becomes 90 seconds and
            // the fraction is dropped.
            startPositionSeconds = (int) launchData.asCourse().getVideoStartPosition() / 1000;
            launchData.asCourse().setVideoStartPosition(0L);
        }
        return startPositionSeconds;
    }

    public boolean isBoundWithAssembleSession() {
        // Bundle.getBoolean returns false when the key is absent, so a bundle without this key
        // reads as unbound.
        return launchData == null || launchData.getBundle() == null ? false : launchData.getBundle()
                .getBoolean("key_bind_with_assemble_session");
    }

    public boolean isFullScreenAllowed() {
        return launchData == null || launchData.asCourse() == null ? false : launchData.asCourse()
                .isOrientationChangeButtonShown();
    }

    public boolean isAutoPlayEnabled() {
        return launchData == null || launchData.asCourse() == null ? false : launchData.asCourse()
                .isJoined();
    }

    public boolean isSubtitleEnabled() {
        return launchData == null || launchData.asCourse() == null ? false : launchData.asCourse()
                .isRichText();
    }

    public boolean isLoopEnabled() {
        return launchData == null || launchData.asCourse() == null ? false : launchData.asCourse()
                .isDiscuss();
    }

    public boolean isMuted() {
        return launchData == null || launchData.asCourse() == null ? false : launchData.asCourse()
                .isPdf();
    }

    public boolean isMediaSourceFlagSet() {
        return launchData == null || launchData.asCommon() == null ? false : launchData.asCommon()
                .isCommonVideo();
    }

    public boolean isDownloadAllowed() {
        return launchData == null || launchData.asCourse() == null ? false : launchData.asCourse()
                .isAudio();
    }

    public String getTitle() {
        // A null or empty course title both come back as "", never null.
        return launchData == null || launchData.asCourse() == null
                || TextUtils.isEmpty(launchData.asCourse().getTitle()) ? ""
                : launchData.asCourse().getTitle();
    }

    /**
     * Course data is checked before common data. For a course the lesson name is preferred, then
     * the intro course name, then "". For common data its title is returned as it is. With neither
     * kind of data the result is "".
     */
    public String getStreamUrl() {
        if (launchData == null) {
            return "";
        }

        if (launchData.asCourse() != null) {
            return !TextUtils.isEmpty(launchData.asCourse().getLessonName()) ? launchData.asCourse()
                    .getLessonName()
                    : !TextUtils.isEmpty(launchData.asCourse().getIntroCourseName()) ? launchData
                            .asCourse().getIntroCourseName() : "";

        } else if (launchData.asCommon() != null) {
            return launchData.asCommon().getTitle();
        }
        return "";
    }

    /**
     * 0 stands in for no course data here and in the two id getters below.
     */
    public long getStartOffset() {
        return launchData == null || launchData.asCourse() == null ? 0 : launchData.asCourse()
                .getStartTime();
    }

    public long getCourseIdLong() {
        return launchData == null || launchData.asCourse() == null ? 0 : launchData.asCourse()
                .getCourseId();
    }

    public long getTermId() {
        return launchData == null || launchData.asCourse() == null ? 0 : launchData.asCourse()
                .getTermId();
    }

    public long getUnitId() {
        return launchData == null || launchData.asCourse() == null ? 0 : launchData.asCourse().getUnitId();
    }

    /**
     * null when there is no course data.
     */
    public Serializable getExtraData() {
        return launchData == null || launchData.asCourse() == null ? null : launchData.asCourse()
                .getUnitPageLaunchData();
    }

    /**
     * The boolean comes straight from dispatchPlayComplete, so it is true once any listener has
     * handled the event.
     */
    public boolean notifyPlayComplete(boolean isSuccessful, boolean isLast) {
        return dispatchPlayComplete(isSuccessful, isLast);
    }

    public void notifyWebViewLoadFinished() {
        dispatchWebViewLoadFinished();
    }

    public void notifyAudioConnected(IAudioController audioController) {
        dispatchAudioConnected(audioController);
    }

    public void addPlayCompleteListener(OnPlayCompleteListener listener) {
        playCompleteListeners.add(listener);
    }

    public void removePlayCompleteListener(OnPlayCompleteListener listener) {
        playCompleteListeners.remove(listener);
    }

    public void addWebViewLoadFinishListener(OnWebViewLoadFinishListener listener) {
        webViewLoadFinishListeners.add(listener);
    }

    public void addAudioConnectListener(OnAudioConnectListener listener) {
        audioConnectListeners.add(listener);
    }

    public void addNetWorkConnectedChangeListener(OnNetWorkConnectedChangeListener listener) {
        networkConnectedChangeListeners.add(listener);
    }

    public void removeNetWorkConnectedChangeListener(OnNetWorkConnectedChangeListener listener) {
        networkConnectedChangeListeners.remove(listener);
    }

    public void addNeedPermissionListener(OnNeedPermissionListener listener) {
        needPermissionListeners.add(listener);
    }

    public void notifyNeedPermission(String[] permissions) {
        dispatchNeedPermission(permissions);
    }

    // Every listener is notified; the result is true once any listener has handled it.
    protected boolean dispatchPlayComplete(boolean isSuccessful, boolean isLast) {
        // Example: if A returns false, B returns true and C runs after them, then C is still
        // called but its return value is ignored, and the result is true.
        boolean handled = false;
        for (OnPlayCompleteListener listener : playCompleteListeners) {
            if (handled)
                listener.onPlayComplete(isSuccessful, isLast);
            else
                handled = listener.onPlayComplete(isSuccessful, isLast);
        }
        return handled;
    }

    protected void dispatchWebViewLoadFinished() {
        for (OnWebViewLoadFinishListener listener : webViewLoadFinishListeners) {
            listener.onWebViewLoadFinished();
        }
    }

    protected void dispatchAudioConnected(IAudioController audioController) {
        for (OnAudioConnectListener listener : audioConnectListeners) {
            listener.onAudioConnected(audioController);
        }
    }

    protected void dispatchNeedPermission(String[] permissions) {
        for (OnNeedPermissionListener listener : needPermissionListeners) {
            listener.onNeedPermission(permissions);
        }
    }

    /**
     * There is no public notify wrapper for this event here; subclasses call it directly, as
     * PlayerDataGroupCommon.notifyProgress does.
     */
    protected void dispatchNetWorkConnectedChange(boolean isWifi, long position) {
        for (OnNetWorkConnectedChangeListener listener : networkConnectedChangeListeners) {
            listener.onNetWorkConnectedChange(isWifi, position);
        }
    }

    /**
     * Return true to mark the completion as handled; this feeds the result of
     * dispatchPlayComplete.
     */
    public interface OnPlayCompleteListener {
        public boolean onPlayComplete(boolean isSuccessful, boolean isLast);
    }

    public interface OnWebViewLoadFinishListener {
        public void onWebViewLoadFinished();
    }

    public interface OnAudioConnectListener {
        public void onAudioConnected(IAudioController audioController);
    }

    public interface OnNetWorkConnectedChangeListener {
        public void onNetWorkConnectedChange(boolean isWifi, long position);
    }

    public interface OnNeedPermissionListener {
        public void onNeedPermission(String[] permissions);
    }
}
