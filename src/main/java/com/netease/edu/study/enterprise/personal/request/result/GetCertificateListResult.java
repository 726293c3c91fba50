/*
 * Exposes a certificate item array and its pagination query through getters only. check() returns
 * true unconditionally, so a null list or query still passes, and callers of getList() must handle
 * null.
 */
package com.netease.edu.study.enterprise.personal.request.result;

import com.netease.edu.study.enterprise.personal.model.certificate.CertificateItem;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;

public class GetCertificateListResult implements LegalModel {

    private CertificateItem[] list;
    private PaginationBaseMobQuery query;

    public PaginationBaseMobQuery getQuery() {
        return query;
    }

    public CertificateItem[] getList() {
        return list;
    }

    @Override
    public boolean check() {
        return true;
    }
}
