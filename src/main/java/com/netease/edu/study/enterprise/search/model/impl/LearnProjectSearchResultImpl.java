/*
 * Mutable holder for one page of learn-project search results, filled through setters and read
 * back by callers. It pairs the project cards with a more-pages flag, a total count and a
 * timestamp, and none of them is computed from another here.
 */
package com.netease.edu.study.enterprise.search.model.impl;

import com.netease.edu.study.enterprise.main.model.EnterpriseLearnProjectCardMobVo;
import com.netease.edu.study.enterprise.search.model.ISearchResult;

import java.util.ArrayList;
import java.util.List;

public class LearnProjectSearchResultImpl implements ISearchResult {

    private boolean more;
    private int total;
    private long timestamp;
    private List<EnterpriseLearnProjectCardMobVo> projects;

    public boolean isMore() {
        return more;
    }

    /**
     * False when no list was set or when the list is empty, in line with getProjects returning an
     * empty list then.
     */
    public boolean hasProjects() {
        return projects != null && !projects.isEmpty();
    }

    public int getTotal() {
        return total;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<EnterpriseLearnProjectCardMobVo> getProjects() {
        // With no list set, a fresh empty list comes back on every call, so items added to it are
        // lost; call setProjects to keep a list.
        return (projects != null ? projects : new ArrayList<EnterpriseLearnProjectCardMobVo>());
    }

    public void setProjects(List<EnterpriseLearnProjectCardMobVo> projects) {
        this.projects = projects;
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
