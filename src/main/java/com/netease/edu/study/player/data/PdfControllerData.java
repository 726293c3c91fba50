/*
 * Holds the current page and page count of a document, and tells page listeners about each page
 * move along with where it came from.
 */
package com.netease.edu.study.player.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 文档阅读状态，页码从 0 开始
 */
public class PdfControllerData {

    private int currentPage = 0;

    private int pageCount = 0;

    private Set<OnPageChangeListener> pageChangeListeners = new HashSet<OnPageChangeListener>();

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        // Silent: no listener is told when the page count changes.
        this.pageCount = pageCount;
    }

    /**
     * from 为翻页来源：1 文档本身滚动，2 拖动进度条
     */
    public void setCurrentPage(int page, int from) {
        // No range check against pageCount and no equality check are made, so every call notifies,
        // even for the same page.
        currentPage = page;
        // Iterates over a copy, so a listener can unregister during its callback.
        for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(pageChangeListeners)) {
            listener.onPageChange(page, from);
        }
    }

    public void addPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void removePageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    public interface OnPageChangeListener {
        void onPageChange(int page, int from);
    }
}
