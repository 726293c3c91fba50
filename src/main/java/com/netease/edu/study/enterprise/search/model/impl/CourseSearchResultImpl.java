/*
 * Mutable holder for one page of course search results, filled through setters and read back by
 * callers. Besides the course cards it keeps a more-pages flag, a total count and a timestamp, and
 * none of them is derived from another here.
 */
package com.netease.edu.study.enterprise.search.model.impl;

import com.netease.edu.study.enterprise.main.model.EnterpriseCourseCardMobVo;
import com.netease.edu.study.enterprise.search.model.ISearchResult;

import java.util.ArrayList;
import java.util.List;

public class CourseSearchResultImpl implements ISearchResult {

    private boolean more;
    private int total;
    private long timestamp;
    private List<EnterpriseCourseCardMobVo> courses;

    public boolean isMore() {
        return more;
    }

    /**
     * False both when no list was set and when the list is empty, which matches an empty
     * getCourses result.
     */
    public boolean hasCourses() {
        return courses != null && !courses.isEmpty();
    }

    public int getTotal() {
        return total;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<EnterpriseCourseCardMobVo> getCourses() {
        // With no list set, each call returns a new empty list, so adding to it stores nothing;
        // use setCourses to attach a list.
        return (courses != null ? courses : new ArrayList<EnterpriseCourseCardMobVo>());
    }

    public void setCourses(List<EnterpriseCourseCardMobVo> courses) {
        this.courses = courses;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
