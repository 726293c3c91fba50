/*
 * Base for server responses. The result code and message are filled from the "result" and "msg"
 * keys, and headers can be attached through applyHeaders. validate is an empty hook that
 * subclasses can override to reject a response. getDecodedMessage treats the message as AES
 * ciphertext under the configured SDK key, the same key BaseRequestParams falls back to when
 * encrypting. A null or empty message is returned unchanged.
 */
package com.netease.loginapi.library;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.util.AesCipher;
import com.netease.urs.android.http.Header;
import com.netease.urs.android.http.message.AbstractHttpMessage;

import java.util.List;

/**
 * 响应基类
 *
 */
public class URSBaseResponse extends AbstractHttpMessage {

    /**
     * 返回的结果代码
     */
    @SerializedKey(key = "result")
    protected int resultCode;

    /**
     * 返回的结果文案
     */
    @SerializedKey(key = "msg")
    protected String message;

    /**
     * 设置响应代码
     *
     * @param resultCode
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void applyHeaders(List<Header> headers) {
        addHeaders(headers);
    }

    /**
     * 设置响应的结果信息
     *
     * @param msg
     */
    public void setMessage(String msg) {
        this.message = msg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 验证响应参数
     *
     * @throws URSException
     */
    public void validate() throws URSException {

    }

    /**
     * 解密报文中的数据
     *
     * @return
     */
    protected String getDecodedMessage() {
        return TextUtils.isEmpty(getMessage()) ?
                getMessage() :
                AesCipher.decrypt(getMessage(), NEConfig.getKey());
    }

}
