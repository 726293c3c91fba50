/*
 * Response model for suggestions that keeps the raw course cards and the keyword, and turns the
 * cards into ISearchSuggestItem entries when getList is called.
 */
package com.netease.edu.study.enterprise.search.request.result;

import com.netease.edu.study.enterprise.main.model.EnterpriseCourseCardMobVo;
import com.netease.edu.study.enterprise.search.model.ISearchSuggestItem;
import com.netease.edu.study.enterprise.search.model.impl.SearchSuggestItemImpl;
import com.netease.framework.model.LegalModel;

import java.util.ArrayList;
import java.util.List;

public class GetSearchSuggestResult implements LegalModel {

    private List<EnterpriseCourseCardMobVo> list;
    private String keyword;

    public List<ISearchSuggestItem> getList() {
        // A null or empty list both give null, not an empty list; otherwise each call builds a new
        // list of new SearchSuggestItemImpl objects in card order, e.g. three cards give three
        // items.
        if (list == null || list.isEmpty()) {
            return null;
        }

        List<ISearchSuggestItem> suggestList = new ArrayList<>();
        for (EnterpriseCourseCardMobVo item : list) {
            suggestList.add(new SearchSuggestItemImpl(item));
        }

        return suggestList;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public boolean check() {
        return true;
    }

}
