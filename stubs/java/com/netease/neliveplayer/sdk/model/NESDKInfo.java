/* Stands in for a missing part of the video SDK: the SDK version and device id. */
package com.netease.neliveplayer.sdk.model;

public class NESDKInfo {
    public String version;
    public String deviceId;
}
