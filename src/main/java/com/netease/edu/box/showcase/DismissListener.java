/*
 * Single-method callback. onDismiss takes no arguments and returns nothing.
 */
package com.netease.edu.box.showcase;

/**
 * 阴影区域被移除后回调
 */
public interface DismissListener {
    void onDismiss();
}
