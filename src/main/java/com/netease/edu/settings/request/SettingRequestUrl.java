package com.netease.edu.settings.request;

/**
 * These are paths relative to the API base, except for the log upload, which is a path on the feedback host.
 */
public class SettingRequestUrl {

    //获取用户个人信息
    public static final String API_MEMBER_GET_INFO = "/member/getInfo/v1";

    //Android设置项
    public static final String API_APP_GET_VERSION_INFO = "/settings/getAndroidSettings/v1";

    //用户意见反馈
    public static final String API_COMMON_FEEDBACK = "/member/feedback/v1";

    //日志文件上传
    public static final String API_USER_THIRD_FEEDBACK = "/ft/file.fb?op=up";
}
