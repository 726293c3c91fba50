/*
 * Resolves a cache path relative to a base directory. It uses the external files dir for an SD
 * card base, or otherwise the package's files dir under the base, and creates the directory if it
 * is missing. It returns the part after the base plus "/xcache/", or throws when no such path
 * results.
 */
package com.netease.edu.study.enterprise.app;

import com.netease.edu.study.app.CachePathProviderImpl;
import com.netease.framework.app.BaseApplication;

import java.io.File;

public class EnterpriseCachePathProviderImpl extends CachePathProviderImpl {

    @Override
    public String getCachePath(int type, String basicDir) throws Exception {
        File dir = null;
        if (isSdCardPath(basicDir)) {
            dir = BaseApplication.getInstance().getExternalFilesDir(null);
        } else {
            dir = new File(basicDir + "/Android/data/com.netease.edu.study.enterprise/files/");
        }
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }

        String path = null;
        if (dir != null && dir.exists()) {
            path = dir.getAbsolutePath();
            // For example, base "/sdcard" and dir
            // "/sdcard/Android/data/com.netease.edu.study.enterprise/files" give
            // "/Android/data/com.netease.edu.study.enterprise/files/xcache/".
            if (path.startsWith(basicDir)) {
                path = path.replace(basicDir, "") + "/xcache/";
            } else {
                path = null;
            }
        }
        if (path == null) {
            throw new Exception("file path error");
        }

        return path;
    }
}
