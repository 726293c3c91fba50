/*
 * Receives a load's lifecycle from ImageReader: onStart before work begins, then onFinish when a
 * bitmap is produced, or onError with a message when none is.
 */
package com.netease.loginapi.image;

public interface Progressable
{

    void onStart();

    /**
     * 中间状态
     * 
     * @param percent 当前完成百分比
     */
    void onProgress(float percent);

    void onError(String message);

    void onFinish();

}
