/*
 * Shared UI state for every content type: controllers change it and views watch it through three
 * listener sets. Full-screen listeners fire only on a real change, while orientation and
 * multi-window listeners fire on every call. The local-file and hidden flags change silently and
 * only meet in needNetworkCheck. The auto-play choice is written straight to preferences rather
 * than kept here.
 */
package com.netease.edu.study.player.data;

import com.netease.framework.app.BaseApplication;
import com.netease.framework.util.StudyPrefHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * 各类播放内容共有的界面状态：全屏、横竖屏、分屏，以及是否播放本地文件
 */
public class PlayerCommonData {

    /**
     * fullScreen and landscape are separate flags; setState can leave them different, for example
     * full screen while portrait.
     */
    private boolean fullScreen = false;

    private boolean landscape = false;

    private boolean hasLocalFile = false;

    /**
     * Starts false, so a new page checks the network unless it plays a local file.
     */
    private boolean hidden = false;

    private Set<OnFullScreenChangeListener> fullScreenChangeListeners = new HashSet<OnFullScreenChangeListener>();
    private Set<OnScreenOrientationChangeListener> screenOrientationChangeListeners = new HashSet<OnScreenOrientationChangeListener>();
    private Set<OnIsInMultiWindowModeListener> multiWindowModeListeners = new HashSet<OnIsInMultiWindowModeListener>();

    /**
     * 设置初始状态，不通知监听者
     */
    public void setState(boolean fullScreen, boolean portrait) {
        // Listeners are not told, so views must read the getters after this call.
        this.fullScreen = fullScreen;
        // Stored as landscape, so the portrait argument is inverted: setState(false, true) leaves
        // landscape false.
        this.landscape = !portrait;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        // Repeated values are dropped, so listeners fire once per real change.
        if (this.fullScreen == fullScreen) {
            return;
        }
        this.fullScreen = fullScreen;
        // Iterates over a copy, so a listener can unregister inside its callback.
        for (OnFullScreenChangeListener listener : new HashSet<OnFullScreenChangeListener>(fullScreenChangeListeners)) {
            listener.onFullScreenChanged(fullScreen);
        }
    }

    public boolean isLandscape() {
        return landscape;
    }

    public boolean isPortrait() {
        return !landscape;
    }

    /**
     * byUser 为 true 表示用户要求切换，界面需要按它旋转屏幕；否则是屏幕已经转过来的通知
     */
    public void setScreenOrientation(boolean landscape, boolean byUser) {
        // No equality check is made: every call notifies, even with the same value, so a byUser
        // request still reaches listeners.
        this.landscape = landscape;
        for (OnScreenOrientationChangeListener listener : new HashSet<OnScreenOrientationChangeListener>(screenOrientationChangeListeners)) {
            listener.onScreenOrientationChanged(landscape, byUser);
        }
    }

    public void setInMultiWindowMode(boolean inMultiWindowMode) {
        // The mode is not stored; only listeners see it.
        for (OnIsInMultiWindowModeListener listener : new HashSet<OnIsInMultiWindowModeListener>(multiWindowModeListeners)) {
            listener.onMultiWindowModeChanged(inMultiWindowMode);
        }
    }

    public boolean hasLocalFile() {
        return hasLocalFile;
    }

    public void setHasLocalFile(boolean hasLocalFile) {
        // Silent; it only affects needNetworkCheck.
        this.hasLocalFile = hasLocalFile;
    }

    /**
     * 播放页隐藏时不提示网络状态
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * 播放本地文件或播放页隐藏时不需要提示网络状态
     */
    public boolean needNetworkCheck() {
        // A local file gives false whatever the hidden flag holds; with both flags false the
        // result is true.
        return !hasLocalFile && !hidden;
    }

    /**
     * 是否自动播放下一课，保存为用户设置
     */
    public void setAutoPlay(boolean autoPlay) {
        // Nothing is stored in this object and no listener is told; the value is read back through
        // StudyPrefHelper.
        StudyPrefHelper.setAutoPlay(BaseApplication.getInstance(), autoPlay);
    }

    public void addOnFullScreenChangeListener(OnFullScreenChangeListener listener) {
        // Listeners live in a HashSet, so the same listener added twice is kept once, and a single
        // remove drops it.
        fullScreenChangeListeners.add(listener);
    }

    public void removeOnFullScreenChangeListener(OnFullScreenChangeListener listener) {
        fullScreenChangeListeners.remove(listener);
    }

    public void addOnScreenOrientationChangeListener(OnScreenOrientationChangeListener listener) {
        screenOrientationChangeListeners.add(listener);
    }

    public void removeOnScreenOrientationChangeListener(OnScreenOrientationChangeListener listener) {
        screenOrientationChangeListeners.remove(listener);
    }

    public void addOnIsInMultiWindowModeListener(OnIsInMultiWindowModeListener listener) {
        multiWindowModeListeners.add(listener);
    }

    public void removeOnIsInMultiWindowModeListener(OnIsInMultiWindowModeListener listener) {
        multiWindowModeListeners.remove(listener);
    }

    public interface OnFullScreenChangeListener {
        void onFullScreenChanged(boolean isFullScreen);
    }

    public interface OnScreenOrientationChangeListener {
        void onScreenOrientationChanged(boolean isLandscape, boolean byUser);
    }

    public interface OnIsInMultiWindowModeListener {
        void onMultiWindowModeChanged(boolean isInMultiWindowMode);
    }
}
