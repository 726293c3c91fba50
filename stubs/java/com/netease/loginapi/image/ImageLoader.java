/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.image;

/** 按TaskInput读取图片 */
public interface ImageLoader {

    /** 内存中读取下载内容的上限 */
    long MAX_CACHE_BYTES = CapacityUnit.MB.toByte(3f);

    ImageResult load(TaskInput task) throws ImageException;
}
