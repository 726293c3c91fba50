package com.netease.edu.module.question.logic;

import com.netease.edu.model.question.paper.PaperDetails;
import com.netease.framework.frame.ILogic;

/**
 * Loads one paper's details, has the server check that the paper may be started, then opens it.
 */
public interface IPaperDetailLogic extends ILogic {

    /**
     * 加载测试详情数据
     *
     * @param paperId 测试id
     */
    void loadPaperDetails(long paperId);

    /**
     * 返回测试详情数据
     *
     * @return 测试详情数据
     */
    PaperDetails getPaperDetails();

    /**
     * 试卷检查
     *
     * @param showQuestionFrame true：答题dialog，false：答题activity
     */
    void checkPaper(boolean showQuestionFrame);
}
