/*
 * Sends the logged-in account's pToken to the token exchange endpoint. The token is read each time
 * the parameters are built, through MainInstance's scope and its account service. The scope must
 * therefore be set and a login account must be present, or that chain of calls has nothing to read
 * from.
 */
package com.netease.edu.study.enterprise.main.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.main.module.MainInstance;
import com.netease.edu.study.enterprise.main.request.result.MemberExchangeTokenResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class MemberExchangeTokenRequest extends StudyRequestBase<MemberExchangeTokenResult> {

    public MemberExchangeTokenRequest(Response.Listener<MemberExchangeTokenResult> listener, StudyErrorListener errorListener) {
        super(MainRequestUrl.URL_MEMBER_EXCHANGE_TOKEN, listener, errorListener);
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pToken", MainInstance.getInstance().getScope().getAccountService().getLoginAccountData().getpToken());
        return params;
    }

}
