/*
 * Response wrapper for member info. check accepts it only when memberVo is present, so getMemberVo
 * on an object that passed check is non-null.
 */
package com.netease.edu.settings.request.result;

import com.netease.edu.model.member.MemberMobVo;
import com.netease.framework.model.LegalModel;

/**
 * 个人信息
 */
public class MemberGetInfoResult implements LegalModel {

    private MemberMobVo memberVo;

    public MemberMobVo getMemberVo() {
        return memberVo;
    }

    @Override
    public boolean check() {
        return memberVo != null;
    }
}
