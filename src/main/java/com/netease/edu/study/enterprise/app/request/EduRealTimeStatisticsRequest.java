/*
 * Sends one real-time statistics event to /statistics/common/v1 as two string parameters, action
 * and data, stored by the constructor and read back when getRequestParams builds the parameter
 * map.
 */
package com.netease.edu.study.enterprise.app.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class EduRealTimeStatisticsRequest extends StudyRequestBase<Void> {

    private String action;
    private String data;

    public EduRealTimeStatisticsRequest(String action, String data, Response.Listener<Void> listener, StudyErrorListener errorListener){
        super("/statistics/common/v1", listener, errorListener);
        // isStatistic is inherited from StudyRequestBase and marks this as a statistics request,
        // as EduStatisticRequest also does.
        isStatistic = true;

        this.action = action;
        this.data = data;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // A new map is built on each call; action and data are put as stored, null included.
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        params.put("data", data);
        return params;
    }
}
