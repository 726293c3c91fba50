/*
 * Loads one page of papers and turns each PaperCardDto in the response into a PaperCard built with
 * PaperCardImpl's CREATOR builder. The request goes through the request manager singleton, and the
 * card list reaches the caller together with the response's pagination query. Errors pass through
 * the base StudyErrorListenerImp handling with the incoming doDefaultImp before they reach
 * onLoadFailed.
 */
package com.netease.edu.module.question.datatsource;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.question.paper.PaperCard;
import com.netease.edu.model.question.paper.impl.PaperCardImpl;
import com.netease.edu.module.question.model.dto.PaperCardDto;
import com.netease.edu.module.question.request.common.QuestionRequestManager;
import com.netease.edu.module.question.request.result.GetPaperListResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.model.PaginationBaseMobQuery;
import com.netease.framework.scope.SceneScope;

import java.util.ArrayList;
import java.util.List;

public class PaperListDataSource {
    /**
     * The tag given to the error listener, and nothing in this class reassigns it.
     */
    private static String TAG = "PaperListDataSource";

    /**
     * pageSize and pageIndex are passed through unchanged. The pagination query from the response
     * is handed back with the list.
     */
    public void loadPaperList(int pageSize, int pageIndex, SceneScope scope, final OnPaperListLoadCallback callback){
        QuestionRequestManager.getInstance().getPaperList(pageSize, pageIndex, scope, new Response.Listener<GetPaperListResult>() {
            @Override
            public void onResponse(GetPaperListResult response) {
                // A null response and a response with a null list are treated the same way: the
                // caller gets onLoaded(null, null), not an empty list or a failure. A non-null
                // empty list still yields an empty paperCardList together with the query.
                if (response != null && response.getList() != null) {
                    // The order of the response list is kept, with one card per DTO and no
                    // filtering or de-duplication.
                    List<PaperCard> paperCardList = new ArrayList<>();
                    for (PaperCardDto paperCardDto : response.getList()) {
                        paperCardList.add(
                                new PaperCardImpl.CREATOR()
                                        .setPaperId(paperCardDto.getId())
                                        .setPaperTotalScore(paperCardDto.getPaperTotalScore())
                                        .setName(paperCardDto.getName())
                                        .setStartTime(paperCardDto.getStartTime())
                                        .setDeadlineTime(paperCardDto.getDeadlineTime())
                                        .setEffectiveScorePlusExtra(paperCardDto.getEffectiveScorePlusExtra())
                                        .setCreditHours(paperCardDto.getCreditHours())
                                        .setCreditScore(paperCardDto.getCreditScore())
                                        .build());
                    }
                    if (callback != null) {
                        callback.onLoaded(paperCardList, response.getQuery());
                    }
                } else {
                    callback.onLoaded(null, null);
                }
            }
        },
                new StudyErrorListenerImp(TAG){
                    @Override
                    public void onError(int errorCode, String errorName, VolleyError volleyError, boolean doDefaultImp) {
                        super.onError(errorCode, errorName, volleyError, doDefaultImp);
                        callback.onLoadFailed(volleyError);
                    }
                });

    }

    /**
     * paperCards and mobQuery are both null when the response or its list was null, so
     * implementations must handle that case.
     */
    public static interface OnPaperListLoadCallback {
        void onLoaded(List<PaperCard> paperCards,
                      PaginationBaseMobQuery mobQuery);
        void onLoadFailed(VolleyError error);
    }
}
