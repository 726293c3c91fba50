/*
 * Carries the outcome of one TaskInput: the bitmap or an ImageException, where the image came from
 * (resultType and localPath), the memory cache, and any processor output. applyInput copies the
 * URL, cache key, target, placeholder and requestCode (as sourceType) when the result is built, so
 * reassigning those fields on the input later does not change the result.
 */
package com.netease.loginapi.image;

import android.graphics.Bitmap;

import com.netease.loginapi.image.cache.memory.BitmapMemoryCache;

/**
 * 负责任务结果输出
 * 
 */
public class TaskResult
{
    public TaskInput input;
    /**
     * 1 means it came from a loader, 2 that a disk-cache file was found, 3 a memory-cache hit.
     */
    public int resultType;
    public Bitmap bitmap; // 返回的Bitmap对象
    public Object placeholder;
    public ImageException error; // 获取失败的报错
    public String localPath; // 图片在缓存文件夹存储位置
    public Object target; // 绑定的目标
    public BitmapMemoryCache<String> memoryCache; // 内存缓存
    public Object cacheKey; // 将结果放在缓存中的资源键值
    public String url;
    public Object processedResult;
    public int sourceType;
    public TaskResult(TaskInput input)
    {
        applyInput(input);
        this.input = input;
    }

    public TaskResult(TaskInput input, Bitmap bitmap)
    {
        applyInput(input);
        this.input = input;
        this.bitmap = bitmap;
    }

    public void applyInput(TaskInput input)
    {
        sourceType = input.requestCode;
        url = input.url;
        cacheKey = input.getCacheKey();
        target = input.target;
        placeholder = input.getPlaceholder();
        this.input = input;
    }

}
