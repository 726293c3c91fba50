/*
 * Source-only marker annotation with no members; it is not kept in class files.
 */
package com.netease.edu.study.browser.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OrderType {

}
