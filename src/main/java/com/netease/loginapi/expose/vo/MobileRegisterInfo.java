/*
 * Request parameters for registering a mobile account. The constructor stores mobile, SMS code and
 * password as positional args 0, 1 and 2, and prepare reads them back in that same order. If any
 * of them is empty, prepare calls fail and adds nothing; otherwise it puts all three, URL-encoding
 * only the password.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.library.BaseRequestParams;
import com.netease.loginapi.util.Commons;

public class MobileRegisterInfo extends BaseRequestParams {

    public MobileRegisterInfo(String mobile, String smsCode, String password) {
        setArgs(mobile, smsCode, password);
    }

    @Override
    public void prepare() {
        // Runs the base preparation first, before this class adds its own parameters.
        super.prepare();

        String mobile = (String) getArg(0);
        String smscode = (String) getArg(1);
        String password = (String) getArg(2);

        // If any of the three args is empty, fail is called and no parameters are put.
        if (!Commons.allNotEmpty(mobile, smscode, password)) {
            fail("Args(mobile or smscode or password) for mobile account register is empty");
        } else {
            put("mobile", mobile);
            put("smscode", smscode);
            put("password", Commons.urlEncode(password));
        }
    }
}
