/*
 * Settings the host supplies to the learning-record module; the only one is the logged-in account.
 */
package com.netease.edu.learnrecord;

import com.netease.edu.model.member.AccountData;

/**
 * 学习记录服务所需的宿主配置
 */
public interface ILearnRecordServiceConfig {

    AccountData getLoginAccountData();
}
