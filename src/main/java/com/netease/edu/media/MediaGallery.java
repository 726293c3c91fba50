/*
 * Opens the gallery activity for a list of image urls. It passes the start image, the indicator
 * flag and the save flag in a Bundle under fixed keys, and the gallery must read them under the
 * same names.
 */
package com.netease.edu.media;

import android.content.Context;
import android.os.Bundle;

import com.netease.framework.ui.gallery.ActivityGallery;

import java.util.ArrayList;

/**
 * 图片浏览入口：打开画廊页查看一组图片
 */
public class MediaGallery {

    private static MediaGallery instance = new MediaGallery();

    public static MediaGallery getInstance() {
        return instance;
    }

    /**
     * 从 current 指向的图片开始浏览 urls，indicatorEnable 显示页码，saveEnable 显示保存按钮
     */
    public void showImages(Context context, ArrayList<String> urls, String current, boolean indicatorEnable, boolean saveEnable) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_url_list", urls);
        // current is the start url itself, not an index into urls.
        bundle.putString("key_url_start", current);
        bundle.putBoolean("key_indicator_enable", indicatorEnable);
        bundle.putBoolean("key_save_enable", saveEnable);
        ActivityGallery.start(context, bundle);
    }
}
