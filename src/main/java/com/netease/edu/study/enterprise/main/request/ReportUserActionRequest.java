/*
 * Sends a user action to "/recommend/submitAction/v1" with every parameter supplied by a
 * ReportUserActionParam. The constructor stores the param and marks the request as statistic, and
 * getRequestParams turns the param into the map.
 */
package com.netease.edu.study.enterprise.main.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.main.statistics.ReportUserActionParam;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class ReportUserActionRequest extends StudyRequestBase<Void> {

    ReportUserActionParam actionParam;
    public ReportUserActionRequest(ReportUserActionParam param, Response.Listener<Void> listener, StudyErrorListener errorListener) {
        super("/recommend/submitAction/v1", listener, errorListener);
        isStatistic=true;
        this.actionParam = param;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // A null param gives an empty map rather than null; otherwise the map from toParamMap is
        // returned unchanged.
        Map<String, String> params = null;
        if(actionParam == null){
            params = new HashMap<String, String>();
        }else{
            params = actionParam.toParamMap();
        }
        return params;
    }
}
