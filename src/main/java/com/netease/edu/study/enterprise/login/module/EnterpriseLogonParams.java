package com.netease.edu.study.enterprise.login.module;

/**
 * 企业课程登陆信息类型
 */

public class EnterpriseLogonParams {
}
