/* Stand-in for the auto-statistics library (analytics, not served on Maven): marks the field that handles a reported view's actions. */
package com.netease.autostat.annotation;

public @interface Action {
}
