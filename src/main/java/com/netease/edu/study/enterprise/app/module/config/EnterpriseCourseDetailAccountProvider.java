/*
 * Supplies course detail with the logged-in account data, read from the ServiceFactory account
 * service on each call; the call fails if that service is not registered.
 */
package com.netease.edu.study.enterprise.app.module.config;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.study.coursedetail.dependency.IAccountProvider;
import com.netease.edu.study.enterprise.app.module.ServiceFactory;

/**
 * 课程详情账户提供器
 * 
 */
public class EnterpriseCourseDetailAccountProvider implements IAccountProvider
{

    @Override
    public AccountData getLoginAccountData()
    {
        return ServiceFactory.getInstance().getAccountService().getLoginAccountData();
    }
}
