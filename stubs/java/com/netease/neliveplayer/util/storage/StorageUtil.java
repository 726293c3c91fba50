/* Stands in for a missing part of the video SDK: where the SDK keeps its files in the app's storage. */
package com.netease.neliveplayer.util.storage;

import android.content.Context;

import java.io.File;

public class StorageUtil {
    public static void init(Context context, String rootDir) {
        ExternalStorage.getInstance().init(context, rootDir);
    }

    public static String getRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static String getDataDir(Context context) {
        return context.getApplicationInfo().dataDir;
    }
}
