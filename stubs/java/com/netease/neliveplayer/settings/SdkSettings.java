/* Stands in for a missing part of the video SDK: the id of this SDK run, sent with statistics. */
package com.netease.neliveplayer.settings;

import java.util.UUID;

public class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();

    private final String sessionId = UUID.randomUUID().toString();

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
