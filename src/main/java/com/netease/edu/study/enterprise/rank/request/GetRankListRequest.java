/*
 * Sends a rank-list query to the credit rank endpoint with the chosen cycle and rank type as
 * parameters. A parsed GetRankListResult goes to the success listener and errors go to the error
 * listener.
 */
package com.netease.edu.study.enterprise.rank.request;

import com.android.volley.Response;
import com.netease.edu.study.request.base.StudyRequestBase;
import com.netease.edu.study.request.error.StudyErrorListener;

import java.util.HashMap;
import java.util.Map;

public class GetRankListRequest extends StudyRequestBase<GetRankListResult> {

    private int rankCycle;

    private int rankType;

    public GetRankListRequest(int rankCycle, int rankType, Response.Listener<GetRankListResult>
            sucessListener, StudyErrorListener errorListener) {
        super("/credit/getRankList/v1", sucessListener, errorListener);
        this.rankCycle = rankCycle;
        this.rankType = rankType;
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Both ints are sent as decimal strings: cycle 2 becomes "2".
        Map<String, String> map = new HashMap<>();
        map.put("rankCycle", Integer.toString(rankCycle));
        map.put("rankType", Integer.toString(rankType));
        return map;
    }
}
