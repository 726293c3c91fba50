/* Stand-in for the IM/chatroom SDK's audio/video chat (an outside service, not served on Maven): only the members this app calls. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkStats {
    public int rtt;
    public int audioLostRate;
    public int videoLostRate;
}
