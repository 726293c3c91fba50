/*
 * A deprecated annotation with no members, kept in source only, so it leaves nothing in compiled
 * classes.
 */
package com.netease.edu.study.app;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Deprecated
public @interface AppEventType {
}
