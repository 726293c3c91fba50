/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.impl.callback;

import com.netease.loginapi.ApiResultHandler;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.library.vo.RAquireSmsCode;

/**
 * 获取短信验证码: 411表示需先上行短信解锁，作为业务错误交给回调，数据为SmsUnlockCode
 */
public class SmsCodeCallback extends ApiResultHandler {

    @Override
    protected boolean handleCustom(Object result, URSAPIBuilder builder, int code, Object tag) {
        if (!(result instanceof RAquireSmsCode) || ((RAquireSmsCode) result).getResultCode() != 411) {
            return false;
        }
        if (builder != null && builder.getCallback() != null) {
            // 0x60000000: 业务异常类别
            builder.getCallback().onResult(URSAPI.from(code), 0x60000000, 411, ((RAquireSmsCode) result).getSmsUnlockCode(), builder.getTag());
        }
        return true;
    }
}
