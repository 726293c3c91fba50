package com.netease.edu.module.question.logic;

import com.netease.edu.model.question.paper.PaperCard;
import com.netease.framework.frame.ILogic;

import java.util.List;

/**
 * Paged loading of the paper list. canLoadMore reports whether more pages exist after the last
 * loaded page.
 */
public interface IPaperHomeLogic extends ILogic {

    /**
     * 加载试卷列表数据
     *
     * @param pageNum 页码
     */
    void loadPapers(int pageNum);

    /**
     * 获取已加载的试卷列表
     *
     * @return 已加载的试卷列表
     */
    List<PaperCard> getPapers();

    /**
     * 打开测试详情页面
     *
     * @param paperId 试卷id
     */
    void openPaperDetails(long paperId);

    /**
     * 已加载的数据中是否还能加载更多
     *
     * @return true：还有数据，false：没有数据
     */
    boolean canLoadMore();
}
