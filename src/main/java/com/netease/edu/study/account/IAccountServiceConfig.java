package com.netease.edu.study.account;

/**
 * 账号服务配置，由宿主提供
 */
public interface IAccountServiceConfig {

    /**
     * 是否支持 URS 账号（网易邮箱）登录；支持时退出登录也注销 URS 登录态
     */
    boolean isSupportURS();

    /**
     * 账号数据库文件名
     */
    String getDataBaseName();

    /**
     * 应用 id，用作登录请求的场景
     */
    String getApplicationId();

    /**
     * 手机号是否可选国家和地区区号
     */
    boolean useInternationalPhoneNum();

    /**
     * 手机号登录页是否默认短信验证码登录
     */
    boolean isDefaultSms();
}
