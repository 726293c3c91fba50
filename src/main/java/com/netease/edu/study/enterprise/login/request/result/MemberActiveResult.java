/*
 * Holds the provider and member objects from a member activation request. Validity depends only on
 * the provider.
 */
package com.netease.edu.study.enterprise.login.request.result;

import com.netease.edu.model.member.MemberMobVo;
import com.netease.edu.model.member.ProviderMobVo;
import com.netease.framework.model.LegalModel;

public class MemberActiveResult implements LegalModel {

    private ProviderMobVo providerVo;
    private MemberMobVo memberVo;


    public ProviderMobVo getProviderVo() {
        return providerVo;
    }

    public MemberMobVo getMemberVo() {
        return memberVo;
    }

    @Override
    public boolean check() {
        // A missing or failing provider invalidates the result, while memberVo is never checked
        // and may be null.
        if (providerVo == null || !providerVo.check()) {
            return false;
        }
        return true;
    }
}
