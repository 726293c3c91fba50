/* Stands in for a missing part of the video SDK: receives a key request's status (0 or 1 ok) and key. */
package com.netease.neliveplayer.proxy.decrypt;

public interface DecryptionKeyCallback {
    void onKeyResult(int status, byte[] flvKey);
}
