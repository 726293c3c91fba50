/*
 * Contract for a unit page contents list. Callers fetch the view model, move the highlight,
 * reload, and register observers for change events, while release ends the registrations the
 * implementation made.
 */
package com.netease.edu.unitpage.logic;

import com.netease.edu.unitpage.box.ContentsBox;

/**
 * 单元页 目录逻辑类接口
 *
 */
public interface IContentsLogic {

    /**
     * 目录发生了改变的观察者
     */
    public interface OnContentsChangedObsever {

        /**
         * 内容发生变化
         */
        public void onContentsChanged();

        /**
         * 进度发生变化
         */
        public void onProgressChanged();

        /**
         * 高亮改变
         */
        public void onHighlightChanged();
    }

    /**
     * 获取内容列表
     *
     * @param position       进入空白状态时的高亮
     * @param loadViewFlush  是否强制刷新
     */
    public ContentsBox.ViewModel getContents(boolean enableOfMemory, int position, boolean loadViewFlush);

    /**
     * 释放资源
     */
    public void release();

    /**
     * 高亮改变
     */
    public void setHighlightIndex(int index);

    /**
     * 重新加载界面数据
     *
     * @param notify         是否需要刷新界面
     */
    public void reload(boolean enableOfMemory, boolean notify);


    /**
     * ContentsLogic returns false when the observer is already registered, and removeObserver
     * returns false when it was not.
     */
    public boolean addObserver(OnContentsChangedObsever observer);

    public boolean removeObserver(OnContentsChangedObsever observer);
}
