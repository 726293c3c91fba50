/*
 * Source-only marker annotation for strings naming an error's source.
 */
package com.netease.edu.study.browser.core.webview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ErrorSourceType {
}
