/*
 * Holds the relative endpoint paths that the request classes in this package pass to the request
 * base constructor. Every path ends in a v1 segment, and none of them includes a host.
 */
package com.netease.edu.study.enterprise.main.request;

public class MainRequestUrl {
    public static final String URL_GET_HOME = "/home/v1";
    public static final String URL_GET_HOME_RECOMMENT = "/recommend/dataList/v1";
    public static final String URL_GET_RECENTCOURSES = "/home/userlearn/getRecentCourses/v1";
    public static final String URL_GET_MORECUSTOMCOURSES = "/home/getMoreCustomCourses/v1";
    public static final String URL_GET_UNREADMESSAGE = "/home/message/getUnreadMessageList/v1";
    public static final String URL_GET_COURSES = "/course/getCourses/v1";
    /**
     * The project list path also ends in getCourses, but sits under /project rather than /course.
     */
    public static final String URL_GET_PROJECTS = "/project/getCourses/v1";
    public static final String URL_MEMBER_EXCHANGE_TOKEN = "/member/tokenExchange/v1";
    public static final String URL_QR_CODE = "/qrcode/v1";
    public static final String URL_GET_STATISTICS_FILESIZE = "/statistics/setting/v1";
    public static final String URL_GET_RELEATED_ITEMS = "/recommend/getRelatedItems/v1";
    public static final String URL_GET_CONFIG_SWITCHES = "/config/switch/v1";
}
