/*
 * Two shapes; Calculator makes a square focus area only for CIRCLE.
 */
package com.netease.edu.box.showcase;

/**
 * 目标区域的形状
 */
public enum ShowcaseType {
    CIRCLE,
    OVAL
}
