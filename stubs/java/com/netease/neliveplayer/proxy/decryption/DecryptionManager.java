/* Stands in for a missing part of the video SDK: holds the decryption settings from init. */
package com.netease.neliveplayer.proxy.decryption;

public class DecryptionManager {
    public static DecryptionConfig config;
}
