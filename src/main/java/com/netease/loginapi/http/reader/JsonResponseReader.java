/*
 * Turns an HTTP response body, read as UTF-8, into the result type that the comms builder asks
 * for. A String type yields the raw text. A URSJsonResponse subtype is parsed with SJson, and its
 * result code must be among the builder's accepted codes before validate() runs. Every exception
 * raised inside the try is passed to URSException.rethrow.
 */
package com.netease.loginapi.http.reader;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.Trace;
import com.netease.loginapi.util.json.JsonParseException;
import com.netease.loginapi.util.json.SJson;
import com.netease.urs.android.http.HttpResponse;

/**
 * JSON消息的响应读取
 */
public class JsonResponseReader implements ResponseReader {
    private static final String TAG = "[" + JsonResponseReader.class.getSimpleName() + "]";

    @Override
    public Object readResponse(URSHttp.HttpCommsBuilder<?, ?> commsBuilder, HttpResponse response) throws URSException {
        if (commsBuilder == null) {
            throw URSException.runtimeException(-1, "用于解析的Comms Reader为空");
        }
        Object res = null;
        try {
            // 读取响应文本
            String respText = response.getContentAsString("utf-8");

            Trace.logInfo(getClass(), "Resp:%s", respText);

            Class<?> resClass = commsBuilder.getResultClass();
            // A null result class is thrown inside the try, so it also goes through
            // URSException.rethrow.
            if (resClass == null) {
                throw new JsonParseException("用于JSON解析的Class为空");
            }
            if (resClass instanceof Class) {
                if (String.class.equals(resClass)) {
                    // 用户直接要求返回原始文本
                    res = respText;
                } else if (URSJsonResponse.class.isAssignableFrom(resClass)) {
                    // 默认的URS JSON响应体
                    final URSJsonResponse ursResp = (URSJsonResponse) SJson.fromJson(respText, resClass);
                    res = ursResp;
                    // A null parse result is reported as I/O error 1023.
                    if (res == null) {
                        throw URSException.ioException(1023, "解析返回数据失败");
                    }
                    // 判断业务状态
                    if (!Commons.containsInt(ursResp.getResultCode(), commsBuilder.getAcceptedCodes())) {
                        throw URSException.businessExceptionWithHeaders(ursResp.getResultCode(), ursResp.getMessage(), response.getAllHeaders());
                    }
                    // 通过校验器进行JSON报文验证
                    ursResp.validate();
                } else {
                    // Types other than String and URSJsonResponse subtypes are rejected with 1020.
                    throw URSException.ioException(1020, "定义的返回类型不被支持");
                }
            } else {
                res = respText;
            }
        } catch (Exception ex) {
            URSException.rethrow(ex);
            res = null;
        }
        return res;
    }

}
