/*
 * Exception type for the enterprise modify-password request that hands its four values to
 * StudyBaseError, with null last.
 */
package com.netease.edu.study.enterprise.login.request.error;

import com.netease.edu.study.request.base.StudyBaseError;

public class EnterpriseModifyPasswordError extends StudyBaseError {
    
    public EnterpriseModifyPasswordError(int apiError, String url, String message, int type) {
        super(apiError, url, message, type, null);
    }

}
