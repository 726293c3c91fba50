/*
 * Maps a nonzero backend code to a VolleyError through a fixed chain: app-registered platform
 * handlers, the built-in login code list, the busy code, module business handlers, and finally a
 * plain StudyBaseError. The first non-null answer wins, so registration order sets priority within
 * each handler list. Handlers are kept in copy-on-write lists, so registering one while a response
 * is parsed on another thread does not disturb the iteration.
 */
package com.netease.edu.study.request.error;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.netease.edu.study.request.base.StudyBaseError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把后台返回的非 0 code 转成错误：先问应用注册的平台错误处理，再按全局错误码转成 LoginError /
 * RequestPollingError，再问各模块注册的业务错误处理，都不处理时为 StudyBaseError
 */
public class StudyErrorFactory {

    /**
     * 由全局对话框处理的错误码：重新登录、绑定变更/解除、登录被禁止、单点登录冲突、账号失去权限、
     * 企业账号被禁用、服务器维护
     */
    private static final int[] LOGIN_ERROR_CODES = {-11111, -10001, -10002, -10011, -10012, -10013, -10014, -505};

    /**
     * 服务器繁忙，稍后再试
     */
    private static final int POLLING_ERROR_CODE = -503;

    private static final List<IRequestPlatformErrorHandler> platformHandlers = new CopyOnWriteArrayList<IRequestPlatformErrorHandler>();
    private static final List<IRequestBusinessErrorHandler> businessHandlers = new CopyOnWriteArrayList<IRequestBusinessErrorHandler>();

    /**
     * Duplicates are not filtered, so a handler registered twice is asked twice.
     */
    public static void registerErrorHandler(IRequestPlatformErrorHandler handler) {
        platformHandlers.add(handler);
    }

    public static void registerErrorHandler(IRequestBusinessErrorHandler handler) {
        businessHandlers.add(handler);
    }

    /**
     * @param url 请求的路径（相对服务器地址），模块按它区分接口
     */
    public static VolleyError createError(int sequence, String url, int errorCode, String message, JsonElement results) {
        for (IRequestPlatformErrorHandler handler : platformHandlers) {
            VolleyError error = handler.handleError(sequence, url, errorCode, message, results);
            if (error != null) {
                return error;
            }
        }
        // Scans the eight codes in order; e.g. -10002 returns a LoginError before any business
        // handler sees it.
        for (int code : LOGIN_ERROR_CODES) {
            if (code == errorCode) {
                return new LoginError(sequence, url, message, errorCode);
            }
        }
        if (errorCode == POLLING_ERROR_CODE) {
            return new RequestPollingError(sequence, url, message, errorCode);
        }
        for (IRequestBusinessErrorHandler handler : businessHandlers) {
            VolleyError error = handler.handleBusinessError(sequence, url, errorCode, message, results);
            if (error != null) {
                return error;
            }
        }
        // Only this fallback keeps the results; LoginError and RequestPollingError drop them.
        return new StudyBaseError(sequence, url, message, errorCode, results);
    }
}
