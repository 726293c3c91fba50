/*
 * Turns one course card into a suggestion entry by copying its name, ids, composite type and tag
 * list in the constructor. The getters then serve those copied values, so later changes to the
 * card's scalar fields do not reach the item.
 */
package com.netease.edu.study.enterprise.search.model.impl;

import com.netease.edu.study.enterprise.main.model.CourseCardTagModel;
import com.netease.edu.study.enterprise.main.model.EnterpriseCourseCardMobVo;
import com.netease.edu.study.enterprise.search.model.ISearchSuggestItem;
import com.netease.framework.util.StringUtil;

import java.util.List;

public class SearchSuggestItemImpl implements ISearchSuggestItem {

    private String name;
    private long id;
    private long columnTermId;
    private int compositeType;
    private List<CourseCardTagModel> courseCardTags;

    /**
     * Reads every field from vo at once, so a null vo fails here with NullPointerException.
     */
    public SearchSuggestItemImpl(EnterpriseCourseCardMobVo vo) {
        this.name = vo.getName();
        this.courseCardTags = vo.getCourseCardTagList();
        this.id = vo.getId();
        this.columnTermId = vo.getColumnTermId();
        this.compositeType = vo.getCompositeType();
    }

    @Override
    public String getName() {
        // The name passes through StringUtil.nullToEmpty on every read, not when the item is built.
        return StringUtil.nullToEmpty(this.name);
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public long getColumnTermId() {
        return this.columnTermId;
    }

    @Override
    public int getCompositeType() {
        return this.compositeType;
    }

}
