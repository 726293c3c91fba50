/*
 * Gives the course-detail module the data of the logged-in account, through an interface that also
 * extends IScope.
 */
package com.netease.edu.study.coursedetail.dependency;

import com.netease.edu.model.member.AccountData;
import com.netease.framework.scope.IScope;

public interface IAccountProvider extends IScope
{
    public AccountData getLoginAccountData();
}
