/* Stands in for a missing part of the video SDK: the credentials a decryption key is asked for with. */
package com.netease.neliveplayer.proxy.decrypt;

public class DecryptionKeyRequest {
    public String accid;
    public String appKey;
    public String token;
    public String transferToken;
}
