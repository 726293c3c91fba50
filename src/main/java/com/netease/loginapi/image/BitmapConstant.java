package com.netease.loginapi.image;

/**
 * 图片管理常量接口
 */
public interface BitmapConstant {
	/** 内存Cache的占用大小 **/
	long maxCacheBytes = Runtime.getRuntime().maxMemory() == Long.MAX_VALUE ? CapacityUnit.MB.toByte(10f) : (Runtime.getRuntime().maxMemory() / 4);
	/** 内存Cache的最小值 **/
	long minCacheBytes = Math.max(CapacityUnit.MB.toByte(1f), maxCacheBytes / 10);
}
