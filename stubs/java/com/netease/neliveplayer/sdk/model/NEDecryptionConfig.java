/* Stands in for a missing part of the video SDK: how an encrypted source gets its key
 * (mode 0 none, 1 fetched with the credentials, 2 given). */
package com.netease.neliveplayer.sdk.model;

public class NEDecryptionConfig {
    public int decryptionConfig;
    public String accid;
    public String appKey;
    public String token;
    public String transferToken;
    public byte[] flvKey;
    public int flvKeyLen;

    public NEDecryptionConfig(byte[] flvKey, int flvKeyLen) {
        this.decryptionConfig = 2;
        this.flvKey = flvKey;
        this.flvKeyLen = flvKeyLen;
    }
}
