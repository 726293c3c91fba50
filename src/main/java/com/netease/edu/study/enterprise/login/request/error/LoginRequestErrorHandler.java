/*
 * Turns login request business errors into Volley errors. Only the enterprise modify-password API,
 * matched ignoring case, gets a dedicated error type. Any other API yields null.
 */
package com.netease.edu.study.enterprise.login.request.error;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.netease.edu.study.request.error.IRequestBusinessErrorHandler;

public class LoginRequestErrorHandler implements IRequestBusinessErrorHandler{
    
    @Override
    public VolleyError handleBusinessError(int errType, String apiName, int apiError, String szMessage, JsonElement results) {

        if (!TextUtils.isEmpty(apiName)) {

            if (apiName.equalsIgnoreCase("/member/eModifyPwd/v1")) {
                return new EnterpriseModifyPasswordError(errType, apiName, szMessage, apiError);
            }
        }
        // Empty API names and every unmatched path both end here with null.
        return null;
    }

}
