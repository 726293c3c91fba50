/*
 * Receives a TaskResult through its single apply method.
 */
package com.netease.loginapi.image;

/**
 * 数据设置接口
 */
public interface BitmapSetter {

	void apply(TaskResult result);

}
