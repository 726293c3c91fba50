/*
 * Gives the learn record service the logged-in account, read from the account service on each
 * call.
 */
package com.netease.edu.study.enterprise.app.module.config;

import com.netease.edu.learnrecord.ILearnRecordServiceConfig;
import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;

/**
 * 企业版LearnRecordService配置类实现类
 */
public class EnterpriseLearnRecordServiceConfigImpl implements ILearnRecordServiceConfig {

	@Override
	public AccountData getLoginAccountData() {
		return ServiceFactory.getInstance().getAccountService().getLoginAccountData();
	}

}
