package com.netease.edu.study.browser.util;

/**
 * 常量
 */
public class ConstantUtil {
}
