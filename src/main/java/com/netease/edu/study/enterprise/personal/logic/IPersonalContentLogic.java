package com.netease.edu.study.enterprise.personal.logic;

import com.netease.framework.frame.ILogic;

/**
 * Paging is exposed as counts, page size and page index rather than a hasMore flag.
 */
public interface IPersonalContentLogic extends ILogic {

    public int getStatus();

    public int getErrorCode();

    public int getContentType();

    public void refresh();

    public void loadMore();

    public int getPageIndex();

    public String getTitle();

    public String getSubtitle();

    public void clearData();

    public String getDescription();

    public int getTotalCount();

    public int getLoadedCount();

    public int getPageSize();
}
