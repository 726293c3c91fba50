/*
 * Posts batched user-action statistics to /statistics/batch/v2, carrying the whole payload in one
 * hexData parameter stored at construction and returned by getRequestParams.
 */
package com.netease.edu.study.enterprise.app.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 行为资源信息统计接口
 */
public class EduStatisticRequest extends StudyRequestBase<Void>{

    private String hexData;

    public EduStatisticRequest(String hexData, Response.Listener<Void> listener, StudyErrorListener errorListener){
        super("/statistics/batch/v2", listener, errorListener);
        // The flag is set in the constructor after super, so it is already true before the request
        // is queued.
        isStatistic = true;
        this.hexData = hexData;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("hexData", hexData);
        return params;
    }

}
