/*
 * Provides a local phone-number format check and issues no network requests, so getCancelable
 * returns null.
 */
package com.netease.edu.study.enterprise.login.logic;

import android.content.Context;
import android.os.Handler;

import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;

/**
 * Desc: 登陆逻辑
 */
public class LoginLogic extends LogicBase {

    public LoginLogic(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected Cancelable getCancelable() {
        return null;
    }
    
    /**
     * Accepts only strings that start with '1' and contain nothing but the ASCII digits 0 to 9
     * (char codes 48 to 57). For example, "123" passes, while "1a3", "23", an empty string and
     * null all fail.
     */
    public boolean isValidPhoneNumber(String phone) {
        boolean result = false;
        if(phone != null && phone.startsWith("1")) {
            result = true;
            for (int i = 0; i < phone.length(); i++) {
                char c = phone.charAt(i);
                if(c < 48 || c > 57) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
}
