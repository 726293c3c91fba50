package com.netease.edu.study.browser.util;

/**
 * 图片相关操作
 *
 */
public class Base64ImageUtil {
}
