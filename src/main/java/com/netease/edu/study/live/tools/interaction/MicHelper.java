/*
 * Singleton wrapper over the AVChat SDK for the mic-link channel, which is named by the live id.
 * joinChannel turns RTC on, optionally turns video on and joins; leaveChannel undoes this in
 * reverse order. The videoEnabled flag set on join decides whether later preview, orientation and
 * leave calls touch the camera. The caller must call onJoinedChannel after a successful join to
 * start the local preview.
 */
package com.netease.edu.study.live.tools.interaction;

import com.netease.edu.study.live.util.LiveLogUtil;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

/**
 * 连麦的音视频频道：以直播 id 为频道名加入、离开，视频连麦时的摄像头与画面
 */
public class MicHelper {

    private static final String TAG = "MicHelper";

    /**
     * One shared instance, so the videoEnabled flag seen by leave, preview and orientation calls
     * is the one set by the last join.
     */
    private static final MicHelper instance = new MicHelper();

    /**
     * True only between a VIDEO join and the next leave. It guards every camera preview call.
     */
    private boolean videoEnabled;

    public static MicHelper getInstance() {
        return instance;
    }

    /**
     * isSpeaker 为 true 时上麦发言，否则只收看频道
     */
    public void joinChannel(String liveId, AVChatType type, boolean isSpeaker, final ChannelCallback callback) {
        LiveLogUtil.info(TAG, "joinChannel " + liveId + ", type = " + type + ", speaker = " + isSpeaker);
        AVChatManager manager = AVChatManager.getInstance();
        // RTC is enabled before any video or mute setting and before joining the room, so those
        // settings apply to the session being joined.
        manager.enableRtc();
        // An AUDIO join leaves this false, so no later call starts or stops the camera preview.
        videoEnabled = type == AVChatType.VIDEO;
        if (videoEnabled) {
            manager.enableVideo();
        }
        // A viewer (isSpeaker false) joins with local audio muted, so they hear the channel but
        // send no sound.
        manager.muteLocalAudio(!isSpeaker);
        manager.joinRoom2(liveId, type, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                callback.onJoinSuccess();
            }

            @Override
            public void onFailed(int code) {
                LiveLogUtil.warn(TAG, "joinChannel failed, code = " + code);
                callback.onJoinFailed();
            }

            @Override
            public void onException(Throwable exception) {
                LiveLogUtil.warn(TAG, "joinChannel exception " + exception);
                callback.onJoinFailed();
            }
        });
    }

    /**
     * 已加入频道：视频连麦时开始摄像头预览
     */
    public void onJoinedChannel() {
        // Does nothing for an audio-only join. Call it only after onJoinSuccess, since preview
        // runs on the joined session.
        if (videoEnabled) {
            AVChatManager.getInstance().startVideoPreview();
        }
    }

    public void leaveChannel(String liveId, AVChatCallback<Void> callback) {
        AVChatManager manager = AVChatManager.getInstance();
        // Camera teardown comes before leaving the room, and the flag is cleared so a second leave
        // does not stop the preview again.
        if (videoEnabled) {
            manager.stopVideoPreview();
            manager.disableVideo();
            videoEnabled = false;
        }
        manager.leaveRoom2(liveId, callback);
        // RTC is disabled right after the leave request, reversing the enableRtc done in
        // joinChannel.
        manager.disableRtc();
    }

    public void switchCamera() {
        AVChatManager.getInstance().switchCamera();
    }

    /**
     * 屏幕方向变了：重新开始预览，使采集画面随之转向
     */
    public void onScreenOrientationChanged() {
        // Stopping and then starting the preview restarts capture with the new orientation.
        // Audio-only sessions are skipped.
        if (videoEnabled) {
            AVChatManager.getInstance().stopVideoPreview();
            AVChatManager.getInstance().startVideoPreview();
        }
    }

    /**
     * 把 accid 的画面画到 renderer 上：isCurrent 为自己（本地摄像头），否则为频道中的他人
     */
    public void setupRender(String accid, AVChatSurfaceViewRenderer renderer, boolean isCurrent) {
        if (isCurrent) {
            AVChatManager.getInstance().setupLocalVideoRender(renderer, false, 0);
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(accid, renderer, false, 0);
        }
    }

    public interface ChannelCallback {

        void onJoinSuccess();

        void onJoinFailed();
    }
}
