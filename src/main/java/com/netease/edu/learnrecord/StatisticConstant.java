/*
 * Category label under which failed learning-progress sync requests are reported.
 */
package com.netease.edu.learnrecord;

public  class StatisticConstant {
    public static  String reportCategory = "同步学习进度" ;
}
