/*
 * Response model for a course search page: the pagination query plus the returned course cards,
 * with no setters in this class.
 */
package com.netease.edu.study.enterprise.search.request.result;

import com.netease.edu.study.enterprise.main.model.EnterpriseCourseCardMobVo;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.List;

public class GetCourseSearchResult implements LegalModel {

    private PaginationBaseMobQuery query;

    private List<EnterpriseCourseCardMobVo> list;

    /**
     * May return null when no list was filled, since there is no empty-list fallback here.
     */
    public List<EnterpriseCourseCardMobVo> getList() {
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
