/* Stand-in for the auto-statistics library (analytics, not served on Maven): marks a field reported with a view's events. */
package com.netease.autostat.annotation;

public @interface NodeData {
}
