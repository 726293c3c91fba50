/* Stand-in for the auto-statistics library (analytics, not served on Maven): marks a view whose clicks are reported. */
package com.netease.autostat.annotation;

public @interface AutoStat {
}
