/*
 * One certificate from the server, exposed read-only through getters.
 */
package com.netease.edu.study.enterprise.personal.model.certificate;

import com.netease.framework.model.LegalModel;

/**
 * 证书列表中的一项（字段名与服务端一致）
 */
public class CertificateItem implements LegalModel {

    private long id;
    private String name;
    private String imageUrl;
    private long sendTime;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getSendTime() {
        return sendTime;
    }

    /**
     * Always valid, so every parsed item is accepted whatever its fields hold.
     */
    @Override
    public boolean check() {
        return true;
    }
}
