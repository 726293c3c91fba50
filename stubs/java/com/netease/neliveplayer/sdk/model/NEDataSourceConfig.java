/* Stands in for a missing part of the video SDK: per-source options (decryption, cache, request headers). */
package com.netease.neliveplayer.sdk.model;

import java.util.Map;

public class NEDataSourceConfig {
    public NEDecryptionConfig decryptionConfig;
    public NECacheConfig cacheConfig;
    public Map<String, String> headers;
}
