/*
 * Rewrites NOS image URLs into thumbnail URLs bounded by width through ImageModuleUtil, and
 * returns every other URL unchanged.
 */
package com.netease.framework.util;

import com.netease.framework.imagemodule.ImageModuleUtil;

/**
 * NOS（对象存储）图片地址工具
 */
public class NOSUtil {

    /**
     * NOS图片取按宽度等比缩放的缩略图（高度0表示按比例），其他地址原样返回
     */
    public static String getThumbnailUrl(String url, int width) {
        if (!ImageModuleUtil.isNosUrl(url)) {
            return url;
        }
        return ImageModuleUtil.applyThumbnail(url, width, 0);
    }
}
