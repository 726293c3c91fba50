/*
 * Static holder that creates one Glide-backed loader, one default display config and one default
 * global config when the class loads, and returns these same instances to every caller.
 */
package com.netease.framework.imagemodule;

import com.netease.framework.annotation.NonNull;
import com.netease.framework.imagemodule.glide.GlideImageLoader;

public class ImageLoaderManager {

    private static ImageLoader imageLoader = new GlideImageLoader();
    private static DisplayImageConfig defaultDisplayConfig = new DisplayImageConfig.Builder().build();
    private static GlobalImageConfig globalConfig = new GlobalImageConfig.Builder().build();

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    @NonNull
    public static GlobalImageConfig getGlobalConfig() {
        return globalConfig;
    }

    @NonNull
    public static DisplayImageConfig getDefaultDisplayConfig() {
        return defaultDisplayConfig;
    }

}
