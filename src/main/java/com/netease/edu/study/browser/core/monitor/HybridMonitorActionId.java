/*
 * Marker annotation with no members, kept in source only.
 */
package com.netease.edu.study.browser.core.monitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HybridMonitorActionId {
}
