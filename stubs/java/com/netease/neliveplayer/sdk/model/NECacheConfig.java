/* Stands in for a missing part of the video SDK: whether and where a source is cached locally. */
package com.netease.neliveplayer.sdk.model;

public class NECacheConfig {
    public boolean isCache;
    public String cachePath;
}
