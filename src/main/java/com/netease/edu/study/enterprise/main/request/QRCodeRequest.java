/*
 * Sends a caller-supplied URL string to the QR code endpoint as its only parameter, url;
 * MainRequestManager.requestQrCode passes the string through.
 */
package com.netease.edu.study.enterprise.main.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.main.request.result.QRCodeResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class QRCodeRequest extends StudyRequestBase<QRCodeResult> {
    /**
     * The value to send, kept separate from the endpoint path given to the base.
     */
    private String url;

    public QRCodeRequest(String url, Response.Listener<QRCodeResult> listener, StudyErrorListener errorListener) {
        super(MainRequestUrl.URL_QR_CODE, listener, errorListener);
        this.url = url;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("url", url);
        return params;
    }

}
