/*
 * Stand-in for the IM/chatroom SDK's audio/video chat (an outside service with media servers, camera and
 * microphone; not served on Maven): it accepts the app's calls and reports nothing (no callback, no state
 * event), as no media session ever starts in process.
 */
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

public class AVChatManager {

    private static final AVChatManager instance = new AVChatManager();

    public static AVChatManager getInstance() {
        return instance;
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
    }

    public void enableRtc() {
    }

    public void disableRtc() {
    }

    public void enableVideo() {
    }

    public void disableVideo() {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void joinRoom2(String roomName, AVChatType type, AVChatCallback<AVChatData> callback) {
    }

    public void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
    }

    public void startVideoPreview() {
    }

    public void stopVideoPreview() {
    }

    public void switchCamera() {
    }

    public void setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
    }

    public void setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
    }
}
