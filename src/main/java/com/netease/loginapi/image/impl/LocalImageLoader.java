/*
 * Loads a bitmap from the local file named by the task's url and decodes it with the task's
 * compression arguments. A decode that yields null becomes an ImageException naming the path, so
 * load never returns null.
 */
package com.netease.loginapi.image.impl;

import android.graphics.Bitmap;

import com.netease.loginapi.image.BitmapUtils;
import com.netease.loginapi.image.ImageCompressArgs;
import com.netease.loginapi.image.ImageException;
import com.netease.loginapi.image.ImageLoader;
import com.netease.loginapi.image.ImageResult;
import com.netease.loginapi.image.TaskInput;

/**
 * Local image loader. It load images from local filesystem with filepath.
 *
 */
public class LocalImageLoader implements ImageLoader {

    @Override
    public ImageResult load(TaskInput task) throws ImageException {
        ImageCompressArgs args = task.getCompressArgs();
        Bitmap b = BitmapUtils.decodeFileCompressed(task.url, args);
        if (b != null) {
            return new ImageResult(task.url, b);
        } else {
            throw new ImageException("Can not fetch bitmap in local path:" + task.url);
        }
    }
}
