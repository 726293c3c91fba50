/*
 * Result of a token exchange: two mobile tokens plus optional provider info. When provider info is
 * present, it marks an enterprise account and supplies the provider and site ids.
 */
package com.netease.edu.study.enterprise.main.request.result;

import com.netease.edu.model.member.ProviderMobVo;
import com.netease.framework.annotation.NonNull;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.DataCheckUtils;

public class MemberExchangeTokenResult implements LegalModel {


    @NonNull
    private String mobToken;
    @NonNull
    private String mobPToken;

    private ProviderMobVo providerVo;

    public String getMobToken() {
        return mobToken;
    }

    public String getpToken() {
        return mobPToken;
    }

    /**
     * Without provider info, this getter and getSiteId both return 0.
     */
    public long getProviderId() {
        return providerVo == null ? 0 : providerVo.getProviderId();
    }

    public long getSiteId() {
        return providerVo == null ? 0 : providerVo.getSiteId();
    }

    @Override
    public boolean check() {

        if (providerVo != null && !providerVo.check()) {
            return false;
        }
        return DataCheckUtils.checkNonNullFields(MemberExchangeTokenResult.class, this);
    }

    public boolean isEnterpriseAccount() {
        return providerVo != null;
    }


}
