/* Stands in for a missing part of the video SDK: whether this is a debug build of the SDK (it is a release). */
package com.netease.neliveplayer.util.sys;

public class SysConfig {
    public static boolean isDebug() {
        return false;
    }
}
