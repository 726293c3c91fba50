/*
 * Password reset result holding an integer status; check always returns true, accepting any
 * status.
 */
package com.netease.edu.study.enterprise.login.request.result;

import com.netease.framework.model.LegalModel;

public class ResetPasswordResult implements LegalModel {
    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public boolean check() {
        return true;
    }
}
