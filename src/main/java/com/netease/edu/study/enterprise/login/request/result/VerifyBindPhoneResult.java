/*
 * Result of verifying a bound phone that returns the number with null turned into an empty string;
 * check always passes.
 */
package com.netease.edu.study.enterprise.login.request.result;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.StringUtil;

public class VerifyBindPhoneResult implements LegalModel{
    
    private String phoneNo;
    
    /**
     * @return the phoneNo
     */
    public String getPhoneNo() {
        return StringUtil.nullToEmpty(phoneNo);
    }
    
    @Override
    public boolean check() {
        return true;
    }

}
