/*
 * Stand-in for the IM UI kit (goes with the IM/chatroom SDK, an outside service; not served on Maven). The
 * kit caches friends, teams and user profiles after sign-in; the stand-in SDK has none to cache.
 */
package com.netease.nim.uikit.cache;

public class DataCacheManager {

    public static void buildDataCacheAsync() {
    }
}
