/*
 * Holds one status code that check() accepts only when it equals STATUS_CANCEL (0) or STATUS_EXIST
 * (1). Any other value fails validation.
 */
package com.netease.edu.study.enterprise.personal.request.result;

import com.netease.framework.model.LegalModel;

public class GetCertificateStatusResult implements LegalModel {

    public static int STATUS_CANCEL = 0;
    public static int STATUS_EXIST = 1;
    private int status;

    public GetCertificateStatusResult() {}

    public int getStatus() {
        return status;
    }

    @Override
    public boolean check() {
        return status == STATUS_CANCEL || status == STATUS_EXIST;
    }
}
