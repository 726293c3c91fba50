/*
 * Response for the QR scan auth request, which runs the base validation and only logs when the
 * result code is 201.
 */
package com.netease.loginapi.library.vo.export;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.URSBaseResponse;
import com.netease.loginapi.util.Trace;

/**
 * 扫码认证返回 | QR Scan Auth API
 */
public class RQRAuth extends URSBaseResponse {

    @Override
    public void validate() throws URSException {
        super.validate();
        // Code 201 is only logged here and does not change the outcome of validation.
        if (getResultCode() == 201) {
            Trace.logInfo(getClass(), "QR Auth Result Need Decrypt");
        }
    }

}
