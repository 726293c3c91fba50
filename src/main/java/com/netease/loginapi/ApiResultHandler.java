/*
 * Routes the result of each asynchronous URS request to the SDK-wide dispatch, the registered
 * error handlers and the caller's callback. On success, the subclass's handleCustom gets the first
 * chance; only when it returns false is the result dispatched through notifyResult and passed to
 * onSimpleResult. On error, the result is always dispatched first. Then the common handler runs,
 * then the handler for the error category. Only if neither handles it does onResult reach the
 * callback. In both paths, a device-info response header triggers an upload for login, auth,
 * token-check and init APIs. The static apisByCode table is shared by all instances and lists the
 * APIs that bypass the handlers for a given category.
 */
package com.netease.loginapi;

import android.content.Context;
import android.util.SparseArray;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSErrorHandler;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.PretaskException;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.util.CodeMerge;
import com.netease.loginapi.util.Commons;
import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.HttpMessage;

import java.util.List;

/**
 * 用于处理通用处理方案<br>
 * 1.非自定义处理<br>
 * 1-1.返回业务代码成功<br>
 * 1-1a.交由用户回调<br>
 * 1-2.返回业务代码失败<br>
 * 1-2a.交由失败handler处理,如果未被处理 则交由用户回调<br>
 *
 */
public abstract class ApiResultHandler implements AsyncHttpComms.AsyncCommsCallback {
    /**
     * Keyed by the exception category from getCategory(); the listed APIs skip both error handlers
     * for that category, so their errors go straight to the callback.
     */
    private static SparseArray<URSAPI[]> apisByCode = new SparseArray<URSAPI[]>();

    /**
     * 上传设备信息
     * @param context
     * @param api 必须保证为结果中标识
     * @param message 结果中的头
     */
    private void uploadDeviceInfo(Context context, URSAPI api, HttpMessage message) {
        // Any Throwable from reading the header or uploading is caught here, so it does not
        // propagate into result delivery.
        try {
            Header header;
            if ((header = message.getFirstHeader(URSHttp.addLhnpMarker("LH_DeviceInfo"))) != null) {
                // 响应中包含设备信息头
                switch (api) {
                // 含有Auth(授权)、Login(登录)、CheckToken(验证登录状态)三类API的Code
                case SDK_INIT:
                case CHECK_TOKEN:
                case CHECK_MOBILE_TOKEN:
                case LOGIN:
                case MOBILE_LOGIN:
                case AUTH_ALIPAY:
                case AUTH_ALIPY_V2:
                case AUTH_QQ:
                case AUTH_QQ_UNIONID:
                case AUTH_SINA_WEIBO:
                case AUTH_WX:
                    // Only the APIs listed above upload; the application context is passed along
                    // with the raw header value.
                    DeviceInfoUploader.instance.upload(context.getApplicationContext(), header.getValue());
                    break;
                default:
                    break;
                }
            }
        } catch (Throwable t) {

        }
    }

    /**
     * 将请求结果分发给全局的结果通知
     * @param data 请求结果或异常
     */
    protected final void notifyResult(URSAPI api, Object data) {
        // Both parts of api.code must be non-zero for anything to be dispatched; otherwise the
        // call does nothing.
        int envCode = CodeMerge.highBits(api.code);
        int detailCode = CodeMerge.lowBits(api.code);
        if (envCode != 0 && detailCode != 0) {
            int code = 0;
            int apiCode = api.code;
            Object resultData = null;
            // For an error, the dispatched code is the exception's error code, and the data is its
            // payload, or its message when the payload is null.
            if (data instanceof URSException) {
                code = ((URSException) data).getErrorCode();
                resultData = ((URSException) data).getData() == null ? ((URSException) data).getMessage() : ((URSException) data).getData();
            } else {
                if (data instanceof Exposed) {
                    resultData = ((Exposed) data).exportData(true);
                }
                // For a success, the code stays 0 and the first dispatched value becomes the high
                // part instead of the low part; data is exportData(true) for Exposed results and
                // null otherwise.
                detailCode = envCode;
            }
            AbstractUrsSdk.dispatch(detailCode, code, apiCode, resultData);
        }
    }

    /**
     * 请求失败：先通知结果，再交由失败handler处理，未被处理时交由用户回调
     */
    @SuppressWarnings("unused")
    @Override
    public void onError(URSException rawResponse, URSHttp.AsyncCommsBuilder builder, int code, Object data) {
        URSAPI ursapi = URSAPI.UNKNOWN;
        URSAPIBuilder apiBuilder = builder.getApiBuilder();
        // A PretaskException carries its API directly; otherwise the API is looked up from the
        // request code.
        if (rawResponse instanceof PretaskException) {
            ursapi = ((PretaskException) rawResponse).getApi();
        } else {
            ursapi = URSAPI.from(code);
        }
        // 上传设备信息
        uploadDeviceInfo(SdkController.getInstance().getAppContext(), ursapi, rawResponse);
        rawResponse.addHeaders((List) null);
        // Fire异步回调
        notifyResult(ursapi, rawResponse);
        // 2.交由失败handler处理
        boolean handled = false;
        // The category selects both the exemption list and the category-specific handler.
        int stautus = rawResponse.getCategory();
        Context context = SdkController.getInstance().getAppContext();
        if (null != apiBuilder) { // 非null判定
            Object errorData = rawResponse.getData() == null ? rawResponse.getMessage() : rawResponse.getData();
            URSAPI[] exemptApis = apisByCode.get(stautus, null);
            // 公共异常Handler
            URSErrorHandler commonHandler = URSdk.getErrorHandler(7);
            // The handler URSdk returns for 7 runs first, unless the builder is silent or the API
            // is exempt for this category.
            if (null != commonHandler && !apiBuilder.isSilent() && !Commons.containsObject(ursapi, exemptApis)) {
                handled = commonHandler.handleError(context, ursapi, stautus, rawResponse.getErrorCode(), errorData);
            }
            // 具体环境Handler
            URSErrorHandler statusErrorHandler = URSdk.getErrorHandler(stautus);
            // The category handler runs only when the common handler did not return true, and
            // under the same silent and exemption rules.
            if (!(handled || null == statusErrorHandler || apiBuilder.isSilent() || Commons.containsObject(ursapi, exemptApis))) {
                // 如果已经被处理过 或者 异常处理器不存在 或者 强制Silent，则不执行此段
                handled = statusErrorHandler.handleError(context, ursapi, stautus, rawResponse.getErrorCode(), errorData);
            }
            // The callback gets the error only if no handler claimed it; when apiBuilder is null,
            // nothing beyond dispatch happens.
            if (!handled) {
                if (null != apiBuilder.getCallback()) {// 如果存在回调
                    apiBuilder.getCallback().onResult(ursapi, stautus, rawResponse.getErrorCode(), errorData, apiBuilder.getTag());
                }
            }
        }
    }

    /**
     * 请求成功：未被自定义处理时通知结果并交由用户回调，响应为HttpMessage时上传设备信息
     */
    @Override
    public void onSuccess(Object obj, URSHttp.AsyncCommsBuilder builder, int code, Object tag) {
        URSAPI ursapi = URSAPI.from(code);
        URSAPIBuilder apiBuilder = builder.getApiBuilder();
        // Fire异步回调
        if (!handleCustom(obj, apiBuilder, code, tag)) {
            notifyResult(ursapi, obj);
            if (null != apiBuilder && null != apiBuilder.getCallback()) {
                Object callData = null;
                if (obj instanceof Exposed) {
                    // The callback receives exportData(false), while the global dispatch gets
                    // exportData(true). Results that are not Exposed reach the callback as
                    // null.
                    callData = ((Exposed) obj).exportData(false);
                }
                apiBuilder.getCallback().onSimpleResult(ursapi, callData, apiBuilder.getTag());
            }
        }
        // The upload needs the response headers, so it happens only when the result object is
        // itself an HttpMessage.
        if (obj instanceof HttpMessage) {
            uploadDeviceInfo(SdkController.getInstance().getAppContext(), ursapi, (HttpMessage) obj);
        }
    }

    /**
     * Subclasses return true when they have consumed the success result themselves.
     */
    protected abstract boolean handleCustom(Object obj, URSAPIBuilder apiBuilder, int code, Object tag);

    static {
        // Both categories exempt the same two QR APIs from the error handlers.
        apisByCode.put(1073741824, new URSAPI[] { URSAPI.QR_AUTH, URSAPI.QR_VERIFY });
        apisByCode.put(536870912, new URSAPI[] { URSAPI.QR_AUTH, URSAPI.QR_VERIFY });
    }

}
