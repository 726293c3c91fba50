/*
 * Result of the bind-phone request; check always passes, and result stays false when the body
 * lacks it.
 */
package com.netease.edu.study.account.request.result;

import com.netease.framework.model.LegalModel;

/**
 * 绑定手机号的结果
 */
public class PostBindResult implements LegalModel {

    private boolean result;

    public boolean getResult() {
        return result;
    }

    @Override
    public boolean check() {
        return true;
    }
}
