/*
 * Contract for keyword suggestions: request them, cancel them, then read the items and the keyword
 * they belong to.
 */
package com.netease.edu.study.enterprise.search.logic;

import com.netease.edu.study.enterprise.search.model.ISearchSuggestItem;

import java.util.List;

public interface ISearchSuggestLogic {
    void requestSuggest(String keyword);

    void cancelSuggest();

    List<ISearchSuggestItem> getSuggestItems();

    String getKeyword();
}
