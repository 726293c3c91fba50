/*
 * App-wide image settings. Cache, retry and prefetch values are fixed per instance from a Builder.
 * The thread pool size, debug switch and quality switch are static and shared by every instance.
 */
package com.netease.framework.imagemodule;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 全局图片配置
 */
public class GlobalImageConfig {

    // 默认线程池大小
    private static int threadPoolSize = 100;

    // 是否启用磁盘缓存
    private final boolean diskCacheEnabled;
    // 磁盘缓存文件名
    private final String diskCacheName;
    // 磁盘缓存大小
    private final int diskCacheSize;
    // 缓存大小
    private final int memoryCacheSize;
    // 重试次数
    private final int retryCount;

    /**
     * Set only from the builder, where it defaults to true.
     */
    private final boolean prefetchEnabled;

    // 调试开关
    public static boolean debugEnabled = false;

    // 是否使用自定义的图片质量
    public static boolean customQualityEnabled = false;
    // 自定义图片质量
    private static int customQuality = 85;

    /**
     * Public, unlike DisplayImageConfig's constructor. It reads every field from the builder, so a
     * null builder throws NullPointerException.
     */
    public GlobalImageConfig(Builder builder) {
        this.diskCacheEnabled = builder.diskCacheEnabled;
        this.diskCacheName = builder.diskCacheName;
        this.diskCacheSize = builder.diskCacheSize;
        this.memoryCacheSize = builder.memoryCacheSize;
        this.retryCount = builder.retryCount;
        this.prefetchEnabled = builder.prefetchEnabled;

    }

    /**
     * This is a static value, the same for every instance, and it is 100 unless changed elsewhere.
     */
    public static int getThreadPoolSize() {
        return threadPoolSize;
    }

    /**
     * This is static like the thread pool size, so it is 85 for all instances unless changed.
     */
    public static int getCustomQuality() {
        return customQuality;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    public String getDiskCacheName() {
        return diskCacheName;
    }

    public int getDiskCacheSize() {
        return diskCacheSize;
    }

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isPrefetchEnabled() {
        return prefetchEnabled;
    }


    /**
     * 配置Builder
     */
    public static class Builder {
        boolean diskCacheEnabled = true;

        String diskCacheName = "image_manager_disk_cache";

        /**
         * 50 * 1024 * 1024 = 52,428,800, well within int range.
         */
        int diskCacheSize = 50 * 1024 * 1024;

        /**
         * 5 * 1024 * 1024 = 5,242,880.
         */
        int memoryCacheSize = 5 * 1024 * 1024;

        /**
         * Zero by default, so without a change no retries are configured.
         */
        int retryCount = 0;

        boolean prefetchEnabled = true;

        /**
         * 构造出配置对象
         *
         * @return 配置对象
         */
        public GlobalImageConfig build() {
            // Each call returns a new instance that copies the builder's current values.
            return new GlobalImageConfig(this);
        }
    }

    /**
     * 图片清晰度模式
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface ImageQualityMode {
    }

}
