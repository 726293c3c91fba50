/*
 * Requests the statistics settings from their endpoint without sending any parameters.
 */
package com.netease.edu.study.enterprise.main.request;

import com.android.volley.Response;
import com.netease.edu.study.enterprise.main.request.result.StatisticsFileSizeResult;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class EduStatisticsFileSizeRequest extends StudyRequestBase<StatisticsFileSizeResult> {

    public EduStatisticsFileSizeRequest( Response.Listener<StatisticsFileSizeResult> listener, StudyErrorListener errorListener) {
        super(MainRequestUrl.URL_GET_STATISTICS_FILESIZE, listener, errorListener);
        // Sets the isStatistic field inherited from the request base; no other request shown here
        // sets it.
        this.isStatistic = true;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Returns an empty map, whereas the other parameterless requests here return null.
        return new HashMap<String, String>();
    }
}
