/*
 * One page of paper cards plus its pagination query. check passes only when both are non-null.
 */
package com.netease.edu.module.question.request.result;

import com.netease.edu.module.question.model.dto.PaperCardDto;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GetPaperListResult implements LegalModel {

    /** 试卷列表 */
    private List<PaperCardDto> list;
    private PaginationBaseMobQuery query;

    @Override
    public boolean check() {
        return list != null && query != null;
    }

    /** 去除重复试卷 */
    public List<PaperCardDto> getList() {
        // Precondition: list is non-null, as check guarantees, otherwise this constructor throws.
        // Duplicates are dropped by PaperCardDto equality while first-seen order is kept, so [A,
        // B, A] becomes [A, B]. A new list is built on every call.
        Set<PaperCardDto> set = new LinkedHashSet<>(list);
        return new ArrayList<>(set);
    }

    public PaginationBaseMobQuery getQuery() {
        return query;
    }

}
