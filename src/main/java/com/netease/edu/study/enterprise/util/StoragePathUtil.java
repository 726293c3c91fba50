package com.netease.edu.study.enterprise.util;

import com.netease.edu.study.enterprise.app.module.ModuleFactory;

import java.io.File;

/**
 * <p>
 * 此类用来单独管理一些不好分类的存储路径
 */

public class StoragePathUtil {


    /**
     * Both parts start with a separator, so the result is the app's storage dir followed by
     * "/splash_image/splash.jpg".
     */
    private final static String splashImageDir = File.separator + "splash_image";
    private final static String splashFileName = File.separator + "splash.jpg";

    public static String getSplashImagePath() {
        String dirPath;
        try {
            dirPath = ModuleFactory.getInstance().getAppModule().getCachePathProvider().getSdCardCachePath() + splashImageDir + splashFileName;
        } catch (Exception ex) {
            ex.printStackTrace();
            // If the storage dir cannot be resolved, the bare "/splash_image/splash.jpg" is
            // returned, with no root prefix.
            dirPath = splashImageDir + splashFileName;
        }
        return dirPath;
    }
}
