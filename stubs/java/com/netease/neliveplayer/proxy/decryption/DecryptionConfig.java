/* Stands in for a missing part of the video SDK: where decryption keys are requested and whether at all. */
package com.netease.neliveplayer.proxy.decryption;

public class DecryptionConfig {
    public final String url;
    public final boolean enabled;

    public DecryptionConfig(String url, boolean enabled) {
        this.url = url;
        this.enabled = enabled;
    }
}
