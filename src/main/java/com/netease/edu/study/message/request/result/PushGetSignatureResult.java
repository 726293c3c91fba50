/*
 * Carries the nonce, signature and account returned for push binding. check rejects the result
 * when either nonce or signature is null or empty, and never looks at account.
 */
package com.netease.edu.study.message.request.result;

import android.text.TextUtils;

import com.netease.framework.model.LegalModel;

/**
 * 绑定推送用的签名：随机数、签名，以及签名对应的账号
 */
public class PushGetSignatureResult implements LegalModel {

    private String nonce;
    private String signature;
    private String account;

    public String getNonce() {
        return nonce;
    }

    public String getSignature() {
        return signature;
    }

    public String getAccount() {
        return account;
    }

    /**
     * 随机数和签名都有才能用于绑定
     */
    @Override
    public boolean check() {
        return !TextUtils.isEmpty(nonce) && !TextUtils.isEmpty(signature);
    }
}
