/*
 * Verification code send result with a boolean status; check always passes, even when status is
 * false.
 */
package com.netease.edu.study.enterprise.login.request.result;

import com.netease.framework.model.LegalModel;

public class SendVerifyCodeResult implements LegalModel {

    private boolean status;

    public boolean isStatus() {
        return status;
    }

    @Override
    public boolean check() {
        return true;
    }
}
