/*
 * Holds an eagerly created private singleton and exposes the SDK's application context through
 * getContext.
 */
package com.netease.loginapi.image;

import android.content.Context;

import com.netease.loginapi.URSdk;

public class Image {

    private static Image instance = new Image();

    public static Context getContext() {
        return URSdk.getAppContext();
    }

    public static class TaskBuilder {
        public class ImageTask {
        }
    }

    private ImageReader reader = null;

    private Image() {

    }

}
