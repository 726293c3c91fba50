/*
 * Pairs a loaded bitmap with the path it was read from. ImageReader copies the path into
 * TaskResult.localPath, and moves or deletes that file when it came from a download.
 */
package com.netease.loginapi.image;

import android.graphics.Bitmap;

public class ImageResult
{
    private String url;
    private Bitmap bitmap;

    public ImageResult(String url, Bitmap bitmap)
    {
        super();
        this.url = url;
        this.bitmap = bitmap;
    }

    /**
     * 获取读取的图片路径
     * 
     * @return
     */
    public String getUrl()
    {
        return url;
    }

    /**
     * 获取本地图片生成的Bitmap
     * 
     * @return
     */
    public Bitmap getBitmap()
    {
        return bitmap;
    }

}
