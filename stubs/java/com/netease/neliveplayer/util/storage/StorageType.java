/* Stands in for a missing part of the video SDK: the SDK's storage folders. */
package com.netease.neliveplayer.util.storage;

public enum StorageType {
    TYPE_FILE("file"),
    TYPE_LOG("log"),
    TYPE_TEMP("temp");

    final String dirName;

    StorageType(String dirName) {
        this.dirName = dirName;
    }
}
