/* Stands in for a missing part of the video SDK: a media source the app supplies instead of a URL. */
package com.netease.neliveplayer.sdk;

public interface NEMediaDataSource {
    String getPath();
}
