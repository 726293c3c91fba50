/*
 * Holds one backend logon answer, filled from JSON or rebuilt from a saved AccountData through the
 * second constructor. check accepts it only when the member is present, and AbstractLogin reads
 * the member's login type from it when no type was given.
 */
package com.netease.edu.study.account.request.result;

import com.netease.edu.model.member.AccountData;
import com.netease.edu.model.member.MemberMobVo;
import com.netease.edu.model.member.ProviderMobVo;
import com.netease.framework.model.LegalModel;

/**
 * 登录后台的结果：用户、所属企业（服务商）与后续请求使用的 token
 */
public class MemberLogonResult implements LegalModel {

    private MemberMobVo memberVo;
    private ProviderMobVo providerVo;
    private String mobToken;
    private String mobPToken;
    private String imToken;
    private boolean needModifyPsw;
    private boolean pwdInit;
    /**
     * 账号是否已激活（加入企业）
     */
    private boolean active;
    /**
     * 后台当前时间
     */
    private long serverTime;

    /**
     * No-arg constructor leaving every field at its default.
     */
    public MemberLogonResult() {
    }

    /**
     * 由本地保存的登录账号构造
     */
    public MemberLogonResult(AccountData accountData) {
        // Only the fields a saved account keeps are restored: imToken stays null, the flags false
        // and serverTime 0. active is true exactly when a provider was saved.
        memberVo = accountData.toMemberMobVo();
        providerVo = accountData.getProviderMobVo();
        mobToken = accountData.getMobToken();
        mobPToken = accountData.getpToken();
        active = providerVo != null;
    }

    public MemberMobVo getMemberVo() {
        return memberVo;
    }

    public ProviderMobVo getProviderVo() {
        return providerVo;
    }

    public String getMobToken() {
        return mobToken;
    }

    public String getMobPToken() {
        return mobPToken;
    }

    public String getImToken() {
        return imToken;
    }

    public boolean isNeedModifyPsw() {
        return needModifyPsw;
    }

    public boolean isPwdInit() {
        return pwdInit;
    }

    public boolean isActive() {
        return active;
    }

    public long getServerTime() {
        return serverTime;
    }

    @Override
    public boolean check() {
        // Rejects answers without a member, which newLogonListener dereferences when loginType is
        // 0.
        return memberVo != null;
    }
}
