/*
 * Holds four domain names from a response, each null when absent. Validation accepts any response,
 * so callers must check the values themselves.
 */
package com.netease.edu.study.coursedetail.request.result;

import com.netease.framework.model.LegalModel;

/**
 * 动态域名
 */
public class EnterpriseDynamicUrlResult implements LegalModel {

    private String applinkbDomain;

    private String mozartDomain;

    private String upDomain;

    private String vodDomain;

    public String getApplinkbDomain() {
        return applinkbDomain;
    }

    public String getMozartDomain() {
        return mozartDomain;
    }

    public String getUpDomain() {
        return upDomain;
    }

    public String getVodDomain() {
        return vodDomain;
    }

    @Override
    public boolean check() {
        return true;
    }
}
