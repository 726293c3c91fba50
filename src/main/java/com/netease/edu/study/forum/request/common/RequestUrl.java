/*
 * Declares only an empty inner RequestType class; neither class has any members.
 */
package com.netease.edu.study.forum.request.common;

/**
 * 请求url、请求类型
 * 
 */

public class RequestUrl {
    public class RequestType {
    }
}
