/*
 * Result model for a site search, holding the ProviderMobVo that EnterpriseSearchSiteRequest
 * parses from the response's results.
 */
package com.netease.edu.study.enterprise.app.request.result;

import com.netease.edu.model.member.ProviderMobVo;
import com.netease.framework.model.LegalModel;

/**
 * 功能描述：序列化搜索站点结果
 *
 */
public class EnterpriseSearchSiteResult implements LegalModel{

    private ProviderMobVo providerMobVo;

    public ProviderMobVo getProviderMobVo() {
        return providerMobVo;
    }

    public void setProviderMobVo(ProviderMobVo providerMobVo) {
        this.providerMobVo = providerMobVo;
    }

    @Override
    public boolean check() {
        return true;
    }
}
