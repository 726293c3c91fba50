/* Stands in for a missing part of the video SDK: the SDK's folders under its storage root, each path ending
 * with "/" (null before StorageUtil.init). */
package com.netease.neliveplayer.util.storage;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.netease.neliveplayer.util.PermissionUtil;

import java.io.File;

public class ExternalStorage {
    private static final ExternalStorage INSTANCE = new ExternalStorage();

    private Context context;
    private String root;
    public boolean permissionGranted;

    public static ExternalStorage getInstance() {
        return INSTANCE;
    }

    synchronized void init(Context context, String root) {
        this.context = context.getApplicationContext();
        this.root = root.endsWith("/") ? root : root + "/";
        permissionGranted = checkPermission();
        if (permissionGranted) {
            initStorage();
        }
    }

    public synchronized String getPath(StorageType type) {
        return root == null ? null : root + type.dirName + "/";
    }

    /** As getPath, and makes the folder when it is missing. */
    public String getDirectoryByType(StorageType type) {
        String path = getPath(type);
        if (path != null) {
            new File(path).mkdirs();
        }
        return path;
    }

    /** The root lies in the app's own folders, which need no permission since API 19. */
    public boolean checkPermission() {
        return context != null && (Build.VERSION.SDK_INT >= 19
                || PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    public void initStorage() {
        for (StorageType type : StorageType.values()) {
            getDirectoryByType(type);
        }
    }
}
