/*
 * Holds the type for an apk bound to the app, carrying only its download url.
 */
package com.netease.edu.model.app;

/**
 * 与应用绑定下载的 apk
 */
public class ApkBindListPackage {

    public static class ApkBindInfo {
        public String apkUrl;
    }
}
