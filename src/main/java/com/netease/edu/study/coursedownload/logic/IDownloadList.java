/*
 * Contract for the download screens. It covers reading the summary, the terms, one term's rows and
 * the unit list, changing selection one item at a time or all at once in either list, and
 * registering listeners for selection changes.
 */
package com.netease.edu.study.coursedownload.logic;

import com.netease.edu.study.coursedownload.fragment.OnListItemSelectStateChangeListener;
import com.netease.edu.study.coursedownload.logic.DownloadItem.DownloadingSummaryItem;
import com.netease.edu.study.coursedownload.logic.DownloadItem.ListItem;
import com.netease.edu.study.coursedownload.logic.DownloadItem.TermItem;
import com.netease.edu.study.coursedownload.logic.DownloadItem.UnitItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface IDownloadList {
    /**
     * 获取下载中条目的汇总信息
     */
    DownloadingSummaryItem getDownloadingSummary();
    
    /**
     * 获取所有期次信息
     */
    List<TermItem> getTermItems();
    
    /**
     * 获取某一期次下所有的课时信息（缓存到内存）
     */
    List<ListItem> getListItemsForTerm(long termId);

    /**
     * 获取所有课时选择信息
     */
    List<UnitItem> getUnitItems();
    
    /**
     * Listeners receive the all-checked flag and the selected count after each selection change.
     */
    void addSelectStateListener(OnListItemSelectStateChangeListener l);
    
    void removeSelectStateListener(OnListItemSelectStateChangeListener l);

    /**
     * 整个列表中选中状态切换
     */
    boolean toggleUnitSelected(UnitItem unit);
    /**
     * In DownloadListImpl, both return false while getUnitItems has not yet loaded the unit list.
     */
    boolean selectAllUnits();
    boolean deselectAllUnits();

    /**
     * 课时列表内的选中或取消选中
     */
    boolean selectAllListItems();
    /**
     * Both act only on unit rows, and header rows carry no selection.
     */
    boolean deselectAllListItems();

    /**
     * @return 整个列表中选中的条目
     */
    Collection<UnitItem> getSelectedUnits();

    /**
     * @return 课时列表中选中的条目
     */
    Collection<UnitItem> getSelectedListUnits();

    /**
     * @return 所有的期次id
     */
    ArrayList<Long> getTermIds();
}
