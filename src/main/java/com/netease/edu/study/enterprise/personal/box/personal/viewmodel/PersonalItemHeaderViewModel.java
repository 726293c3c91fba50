/*
 * Holds the logged-in account and a formatted description line, built from the last learn day, for
 * the header row of the personal page.
 */
package com.netease.edu.study.enterprise.personal.box.personal.viewmodel;

import com.netease.edu.model.member.AccountData;

public class PersonalItemHeaderViewModel implements IPersonalItemViewModel {

    private AccountData account;
    private String description;

    public PersonalItemHeaderViewModel( AccountData account, String description)
    {
        this.account = account;
        this.description = description;
    }

    public AccountData getAccount() {
        return account;
    }

    public String getDescription() {

        return description;
    }
}
