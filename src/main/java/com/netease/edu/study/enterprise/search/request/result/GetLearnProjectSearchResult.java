/*
 * Response model for a learn-project search page, holding the pagination query and the returned
 * project cards, with no setters here.
 */
package com.netease.edu.study.enterprise.search.request.result;

import com.netease.edu.study.enterprise.main.model.EnterpriseLearnProjectCardMobVo;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.List;

public class GetLearnProjectSearchResult implements LegalModel {

    private PaginationBaseMobQuery query;
    private List<EnterpriseLearnProjectCardMobVo> list;

    /**
     * Returns null when nothing was filled; callers must check before iterating.
     */
    public List<EnterpriseLearnProjectCardMobVo> getList() {
        return list;
    }

    public PaginationBaseMobQuery getQuery() {
        return query;
    }

    @Override
    public boolean check() {
        return true;
    }

}
