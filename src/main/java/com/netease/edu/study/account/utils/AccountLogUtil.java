/*
 * Writes URS SDK callback results to the log under the tag URS, successes at debug level and
 * failures at error level. Each value is printed through string concatenation, so a null shows as
 * "null".
 */
package com.netease.edu.study.account.utils;

import com.netease.framework.log.NTLog;
import com.netease.loginapi.expose.URSAPI;

/**
 * URS 接口回调的日志
 */
public class AccountLogUtil {

    private static final String TAG = "URS";

    public static void logUrsSuccess(URSAPI api, Object data, Object tag) {
        NTLog.debug(TAG, api + " success, data = " + data + ", tag = " + tag);
    }

    public static void logUrsError(URSAPI api, int code, int innerCode, Object data, Object tag) {
        NTLog.error(TAG, api + " error, code = " + code + ", innerCode = " + innerCode + ", data = " + data
                + ", tag = " + tag);
    }
}
