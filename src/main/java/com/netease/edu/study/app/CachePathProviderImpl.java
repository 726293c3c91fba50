/*
 * Builds cache directory paths relative to a storage root and creates them on demand. getCachePath
 * maps a type to a directory under the given root. It uses app-specific external directories when
 * the root matches the primary SD card path and fixed paths otherwise, and returns the result with
 * the root stripped. getOrCreateCacheDir and getSdCardCachePath put the root back in front and
 * create the directory.
 */
package com.netease.edu.study.app;

import android.text.TextUtils;

import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.SDCardUtil;

import java.io.File;

public class CachePathProviderImpl implements ICachePathProvider {

    @Override
    public String getCachePath(final int type, final String sdCardTempPath) throws Exception {
        File cachePolicyDir;
        // Type 1 always returns the fixed relative path; types 2 and 3 return it too when the root
        // is not the primary SD card path.
        switch (type) {
        case 1:
            return "/netease/study/cache/";
        case 2:
            if (isSdCardPath(sdCardTempPath)) {
                cachePolicyDir = BaseApplication.getInstance().getExternalCacheDir();
            } else {
                return "/netease/study/cache/";
            }
            break;
        case 3:
            if (isSdCardPath(sdCardTempPath)) {
                cachePolicyDir = BaseApplication.getInstance().getExternalFilesDir(null);
            } else {
                return "/netease/study/cache/";
            }
            break;
        case 4:
            // Type 4 and unlisted types create their directory when it is missing, so the
            // existence check below can pass.
            if (isSdCardPath(sdCardTempPath)) {
                cachePolicyDir = new File(sdCardTempPath + "/netease/study/files/");
            } else {
                cachePolicyDir = new File(sdCardTempPath + "/Android/data/com.netease.edu.study/files/");
            }
            if (cachePolicyDir != null && !cachePolicyDir.exists()) {
                cachePolicyDir.mkdirs();
            }
            break;
        default: {
            if (isSdCardPath(sdCardTempPath)) {
                cachePolicyDir = BaseApplication.getInstance().getExternalFilesDir(null);
            } else {
                cachePolicyDir =
                        new File(sdCardTempPath + "/Android/data/com.netease.edu.study/files/");
            }

            if (cachePolicyDir != null && !cachePolicyDir.exists()) {
                cachePolicyDir.mkdirs();
            }
            break;
        }
        }
        // Returns the absolute path with the root removed, plus /xcache/. For example, root
        // /storage/x with directory /storage/x/Android/data/com.netease.edu.study/files gives
        // /Android/data/com.netease.edu.study/files/xcache/. A missing directory, or one outside
        // the root, throws.
        if (cachePolicyDir != null && cachePolicyDir.exists()) {
            String externalPath = cachePolicyDir.getAbsolutePath();
            if (externalPath.startsWith(sdCardTempPath)) {
                return externalPath.replace(sdCardTempPath, "") + "/xcache/";
            }
        }
        throw new Exception("file path error");
    }

    @Override
    public String getOrCreateCacheDir(String sdCardTempPath, int cacheType) throws Exception {
        // The root goes in front of the relative path from getCachePath to form the full directory
        // path; exceptions from getCachePath propagate to the caller.
        String policyPathTemp = sdCardTempPath + getCachePath(cacheType, sdCardTempPath);
        if (!TextUtils.isEmpty(policyPathTemp)) {
            File policyFile = new File(policyPathTemp);
            if (!policyFile.exists()) {
                policyFile.mkdirs();
            }
        } else {
            NTLog.log("CachePathProviderImpl", "磁卡已拔出或异常");
        }
        return policyPathTemp;
    }

    @Override
    public String getSdCardCachePath() throws Exception {
        String sdCardTempPath = SDCardUtil.getPrimarySdcardPath();
        if (!TextUtils.isEmpty(sdCardTempPath)) {
            // Builds the type 4 path under the primary SD card path. When SDCardUtil gives no
            // path, it logs and returns that value unchanged.
            sdCardTempPath = sdCardTempPath + getCachePath(4, sdCardTempPath);
            File file = new File(sdCardTempPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            NTLog.log("CachePathProviderImpl", "磁卡已拔出或异常");
        }
        return sdCardTempPath;
    }

    /**
     * Compares against the current primary SD card path, ignoring case; a null or empty path never
     * matches.
     */
    public boolean isSdCardPath(String path){
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            return SDCardUtil.getPrimarySdcardPath().equalsIgnoreCase(path);
        }
    }
}
