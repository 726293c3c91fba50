/*
 * Error type for site search failures that passes its fields to StudyBaseError, with null as the
 * last argument.
 */
package com.netease.edu.study.enterprise.app.request.error;

import com.netease.edu.study.request.base.StudyBaseError;

public class EnterpriseSearchSiteError extends StudyBaseError{

    public EnterpriseSearchSiteError(int jsonCode, String url, String msg,int code){
        super(jsonCode, url, msg, code, null);
    }
}
