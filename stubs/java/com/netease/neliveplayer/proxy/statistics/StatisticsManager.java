/* Stands in for a missing part of the video SDK: holds the statistics settings from init. */
package com.netease.neliveplayer.proxy.statistics;

public class StatisticsManager {
    public static StatisticsConfig config;
}
