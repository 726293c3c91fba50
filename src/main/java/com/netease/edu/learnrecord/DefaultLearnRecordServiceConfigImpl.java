/*
 * Fallback config that always reports no logged-in account by returning null.
 */
package com.netease.edu.learnrecord;

import com.netease.edu.model.member.AccountData;

/**
 * 宿主未提供配置时使用：没有登录账号
 */
public class DefaultLearnRecordServiceConfigImpl implements ILearnRecordServiceConfig {

    @Override
    public AccountData getLoginAccountData() {
        return null;
    }
}
