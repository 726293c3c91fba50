/*
 * Server paging state that acts as a LegalModel, so LegalModelParser rejects negative values, and
 * that clones field by field.
 */
package com.netease.framework.model;

/**
 * 服务端分页信息，页码从 1 开始（字段名与服务端一致）
 */
public class PaginationBaseMobQuery implements LegalModel, Cloneable {

    private int pageIndex;
    private int pageSize;
    private int totleCount;
    private int totlePageCount;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotleCount() {
        return totleCount;
    }

    public void setTotleCount(int totleCount) {
        this.totleCount = totleCount;
    }

    public int getTotlePageCount() {
        return totlePageCount;
    }

    public void setTotlePageCount(int totlePageCount) {
        this.totlePageCount = totlePageCount;
    }

    public boolean canLoadMore() {
        // Pages are 1-based, so on page 3 of 3 this is false, and a default object with everything
        // at 0 also gives false.
        return pageIndex < totlePageCount;
    }

    public boolean isFirstPage() {
        return pageIndex == 1;
    }

    @Override
    public boolean check() {
        // Zero values pass, so an empty or default object counts as valid.
        return pageIndex >= 0 && pageSize >= 0 && totleCount >= 0 && totlePageCount >= 0;
    }

    @Override
    public PaginationBaseMobQuery clone() {
        try {
            // Every field is a primitive int, so the shallow copy is fully independent of the
            // original.
            return (PaginationBaseMobQuery) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
