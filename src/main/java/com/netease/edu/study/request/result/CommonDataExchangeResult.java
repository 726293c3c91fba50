/*
 * Result of the token exchange, holding the two new tokens; check always passes, so missing tokens
 * do not fail parsing.
 */
package com.netease.edu.study.request.result;

import com.netease.framework.model.LegalModel;

/**
 * /dataExchange/v1 换得的新 token
 */
public class CommonDataExchangeResult implements LegalModel {

    private String mobToken;
    private String mobPToken;

    public String getMobToken() {
        return mobToken;
    }

    public String getMobPToken() {
        return mobPToken;
    }

    @Override
    public boolean check() {
        return true;
    }
}
