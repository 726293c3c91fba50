/*
 * Turns user and player actions into updates on the shared data group and the media player. Views
 * follow the data and this controller's own show and popup listener sets. init must be called
 * after construction to subscribe to subtitle downloads. VideoControllerData is looked up on every
 * call and is null for groups without video. Subtitle switches and sizes are saved through
 * StudyPrefHelper, so later subtitle loads reuse them.
 */
package com.netease.edu.study.player.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.data.CDNInfoManager;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.study.player.data.VideoControllerDataInterface;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerController;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.StudyPrefHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 播放控制器：界面上的操作经它改变数据组（VideoControllerData、PlayerCommonData 等）和播放器，
 * 界面再通过数据的监听者跟随。播放状态：0 空闲，1 播放中，2 暂停，3 加载中，4 出错
 */
public abstract class PlayerControllerBase implements VideoControllerData.OnGetSubtitleListener {

    /**
     * Shared with subclasses; each subclass constructor narrows which group type is passed in.
     */
    protected PlayerDataGroupBase dataGroup;

    /**
     * Starts true, so the first toggleControls call hides the controller bar.
     */
    private boolean controllerShowing = true;

    private Set<OnControllerShowListener> controllerShowListeners = new HashSet<OnControllerShowListener>();
    private Set<OnShowPopupWindowListener> popupWindowListeners = new HashSet<OnShowPopupWindowListener>();

    /**
     * Bound to the main looper, so posted subtitle display runs on the UI thread whichever thread
     * delivers the callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PlayerControllerBase(PlayerDataGroupBase dataGroup) {
        this.dataGroup = dataGroup;
    }

    /**
     * 视频字幕下载完成后按用户设置显示
     */
    public void init() {
        // A group without video has no subtitle source, so init does nothing there.
        if (getVideoControllerData() != null) {
            getVideoControllerData().addOnGetSubtitleListener(this);
        }
    }

    protected VideoControllerData getVideoControllerData() {
        // Null when the group does not implement VideoControllerDataInterface. Several methods
        // below dereference this without a check, so they are only for video groups.
        return dataGroup instanceof VideoControllerDataInterface
                ? ((VideoControllerDataInterface) dataGroup).getVideoControllerData() : null;
    }

    private IMediaPlayerController getMediaPlayerController() {
        VideoControllerData data = getVideoControllerData();
        // Null when there is no video data or no player attached yet.
        return data == null ? null : data.getMediaPlayerController();
    }

    private static Context getContext() {
        // Uses the application context, so preference and string lookups do not depend on any
        // activity's lifetime.
        return BaseApplication.getInstance();
    }

    // /////////////////////////////////////////////////////////////////////////
    // 播放
    // /////////////////////////////////////////////////////////////////////////

    /**
     * byUser 为 true 时同时让播放器开始（1）或暂停（2），暂停时提交学习进度
     */
    public void setPlayState(int state, boolean byUser) {
        VideoControllerData data = getVideoControllerData();
        if (data == null) {
            return;
        }
        // Calls not made by the user only record the state the player reported, and leave the
        // player alone.
        if (byUser) {
            IMediaPlayerController player = getMediaPlayerController();
            if (state == 1 && player != null) {
                player.start();
            } else if (state == 2) {
                if (player != null) {
                    player.pause();
                }
                dataGroup.updateDuration(true);
            }
        }
        // hasError is derived from the state, and only 4 sets it: setPlayState(4, false) records
        // an error with hasError true.
        data.setPlayerStatus(state, state == 4);
    }

    public void setBufferingState(boolean buffering) {
        if (getVideoControllerData() != null) {
            getVideoControllerData().setBuffering(buffering);
        }
    }

    /**
     * 播放完成：提交进度，回到空闲状态，通知数据组的监听者（宿主决定是否播放下一课）
     */
    public void setPlayComplete(boolean isSuccessful, boolean isLast) {
        // Submits progress first, then resets to idle (0) before notifying, so listeners already
        // see the idle state.
        dataGroup.updateDuration(true);
        if (getVideoControllerData() != null) {
            getVideoControllerData().setPlayerStatus(0, false);
        }
        dataGroup.notifyPlayComplete(isSuccessful, isLast);
    }

    /**
     * 视频毫秒位置
     */
    public void seekTo(int position) {
        IMediaPlayerController player = getMediaPlayerController();
        if (player != null) {
            // The seek position is recorded in the data even when no player is attached.
            player.seekTo(position);
        }
        if (getVideoControllerData() != null) {
            getVideoControllerData().setSeekPosition(position);
        }
    }

    /**
     * 文档翻到 page 页，from 为翻页来源：1 文档本身滚动，2 拖动进度条
     */
    public void seekTo(int page, int from) {
        // Groups that are not lessons, or lessons without a document, ignore page seeks.
        PlayerDataGroupLesson lesson = dataGroup.getLessonGroup();
        if (lesson != null && lesson.getPdfControllerData() != null) {
            lesson.getPdfControllerData().setCurrentPage(page, from);
        }
    }

    public void showSeekPreview(int position, boolean isPlus) {
        getVideoControllerData().showSeekPreview(isPlus, position);
    }

    public void finishSeek() {
        getVideoControllerData().hideGestureIcon();
    }

    public void playNextLesson() {
        PlayerDataGroupLesson lesson = dataGroup.getLessonGroup();
        if (lesson != null) {
            // Submits the current lesson's progress before asking listeners to move to the next
            // one.
            lesson.updateDuration(true);
            lesson.notifyPlayNext();
        }
    }

    /**
     * 富文本内容加载完成
     */
    public void onContentLoaded() {
        dataGroup.notifyWebViewLoadFinished();
    }

    // /////////////////////////////////////////////////////////////////////////
    // 屏幕
    // /////////////////////////////////////////////////////////////////////////

    /**
     * 全屏即横屏。byUser 为 true 表示用户要求切换，界面据此旋转屏幕；false 表示屏幕已经转过来
     */
    public void setFullScreen(boolean fullScreen, boolean byUser) {
        // Full screen and orientation are set together, so landscape follows full screen here.
        // Full-screen listeners fire only on a real change, while orientation listeners fire on
        // every call.
        dataGroup.getCommonData().setFullScreen(fullScreen);
        dataGroup.getCommonData().setScreenOrientation(fullScreen, byUser);
    }

    public void setScreenLocked(boolean locked) {
        // Locks to the orientation recorded in the common data, not to what the device sensor
        // reports.
        int orientation = dataGroup.getCommonData().isLandscape()
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        getVideoControllerData().setScreenLocked(orientation, locked);
    }

    /**
     * 画面比例档位
     */
    public void setRatio(int ratioLevel) {
        getVideoControllerData().setRatioLevel(ratioLevel);
    }

    // /////////////////////////////////////////////////////////////////////////
    // 控制栏与浮层
    // /////////////////////////////////////////////////////////////////////////

    /**
     * 锁屏时控制栏不显示
     */
    public void showController(boolean show) {
        // A locked screen forces false even when show is true; with no video data, the requested
        // value is used. Listeners are told on every call, even when nothing changed.
        controllerShowing = show && (getVideoControllerData() == null || !getVideoControllerData().isScreenLocked());
        // Iterates over a copy, so a listener can remove itself during the callback.
        for (OnControllerShowListener listener : new ArrayList<OnControllerShowListener>(controllerShowListeners)) {
            listener.onControllerShow(controllerShowing);
        }
    }

    public void toggleControls() {
        // Toggles the computed state, so a locked screen stays hidden: false leads to
        // showController(true), which still yields false.
        showController(!controllerShowing);
    }

    /**
     * 线路选择浮层；anchor 为 null 且 show 为 false 时关闭
     */
    public void showPopupWindow(View anchor, boolean show) {
        for (OnShowPopupWindowListener listener : new ArrayList<OnShowPopupWindowListener>(popupWindowListeners)) {
            listener.onShowPopupWindow(anchor, show);
        }
    }

    /**
     * 浮层关闭时会再通知控制器，已关闭的不再通知
     */
    public void showQualitySelector(View anchor, boolean show) {
        if (show || getVideoControllerData().isQualitySelectorShowing()) {
            getVideoControllerData().showQualitySelector(anchor, show);
        }
    }

    public void showSubSelectWindow(View anchor, boolean show) {
        if (show || getVideoControllerData().isSubSelectWindowShowing()) {
            getVideoControllerData().showSubSelectWindow(anchor, show);
        }
    }

    public void showMobilePrompt() {
        ToastUtil.showToast(R.string.player_mobile_prompt);
    }

    public void showWifiPrompt() {
        ToastUtil.showToast(R.string.player_wifi_prompt);
    }

    // /////////////////////////////////////////////////////////////////////////
    // 清晰度与线路
    // /////////////////////////////////////////////////////////////////////////

    /**
     * 清晰度：1 标清，2 高清
     */
    public void changeVideoRate(int rate, boolean byUser) {
        // Updates the data first, then switches the player's source if a player is attached.
        getVideoControllerData().setVideoRate(rate, byUser);
        IMediaPlayerController player = getMediaPlayerController();
        if (player != null) {
            player.setMediaResourceRate(rate);
        }
    }

    /**
     * position 为 CDNInfoManager 中的线路，-1 为按域名访问
     */
    public void changeCdnPoint(int position) {
        getVideoControllerData().changeCdnPoint(position);
    }

    /**
     * 换到下一条线路（最后一条之后回到按域名访问）
     */
    public void switchCdn(boolean showToast) {
        int count = CDNInfoManager.getInstance().getCdnPoints().size();
        int current = CDNInfoManager.getInstance().getCdnPoints().indexOf(CDNInfoManager.getInstance().getCdnIp());
        int next = current + 1 < count ? current + 1 : -1;
        changeCdnPoint(next);
        if (showToast) {
            ToastUtil.showToast(next < 0 ? getContext().getString(R.string.player_cdn_default)
                    : getContext().getString(R.string.player_cdn_point_format, next + 1));
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // 字幕，开关和字号（player_subtitle_sizes 中的位置）保存为用户设置
    // /////////////////////////////////////////////////////////////////////////

    public void setChiSubtitleOn(boolean on) {
        // The preference is saved before display, so what is shown matches what is stored.
        StudyPrefHelper.setChiSubtitleOn(getContext(), on);
        getVideoControllerData().showChiSubtitle(on, StudyPrefHelper.getChiSubtitleSize(getContext()));
    }

    public void setEngSubtitleOn(boolean on) {
        StudyPrefHelper.setEngSubtitleOn(getContext(), on);
        getVideoControllerData().showEngSubtitle(on, StudyPrefHelper.getEngSubtitleSize(getContext()));
    }

    public void setChiSubtitleSize(int sizeIndex) {
        StudyPrefHelper.setChiSubtitleSize(getContext(), sizeIndex);
        // A size change keeps the saved on/off switch, so a hidden subtitle stays hidden at the
        // new size.
        getVideoControllerData().showChiSubtitle(StudyPrefHelper.isChiSubtitleOn(getContext()), sizeIndex);
    }

    public void setEngSubtitleSize(int sizeIndex) {
        StudyPrefHelper.setEngSubtitleSize(getContext(), sizeIndex);
        getVideoControllerData().showEngSubtitle(StudyPrefHelper.isEngSubtitleOn(getContext()), sizeIndex);
    }

    /**
     * 延后到其他监听者（字幕界面载入文件）之后再显示
     */
    @Override
    public void onGetChiSubtitle(boolean hasSubtitle, File subtitle) {
        // When no subtitle was found, nothing is shown or changed.
        if (hasSubtitle) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The switch and size are read from preferences when the runnable runs, not
                    // when it was posted.
                    getVideoControllerData().showChiSubtitle(StudyPrefHelper.isChiSubtitleOn(getContext()),
                            StudyPrefHelper.getChiSubtitleSize(getContext()));
                }
            });
        }
    }

    @Override
    public void onGetEngSubtitle(boolean hasSubtitle, File subtitle) {
        if (hasSubtitle) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getVideoControllerData().showEngSubtitle(StudyPrefHelper.isEngSubtitleOn(getContext()),
                            StudyPrefHelper.getEngSubtitleSize(getContext()));
                }
            });
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // 监听
    // /////////////////////////////////////////////////////////////////////////

    public void addControllerShowListener(OnControllerShowListener listener) {
        // Listeners live in a HashSet, so adding the same one twice registers it once.
        controllerShowListeners.add(listener);
    }

    public void removeControllerShowListener(OnControllerShowListener listener) {
        controllerShowListeners.remove(listener);
    }

    public void addPopupWindowListener(OnShowPopupWindowListener listener) {
        popupWindowListeners.add(listener);
    }

    public void removePopupWindowListener(OnShowPopupWindowListener listener) {
        popupWindowListeners.remove(listener);
    }

    public interface OnControllerShowListener {
        void onControllerShow(boolean show);
    }

    public interface OnShowPopupWindowListener {
        void onShowPopupWindow(View anchor, boolean show);
    }
}
