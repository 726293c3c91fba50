package com.netease.edu.module.question.logic;

import com.netease.edu.module.question.request.result.ScoreSummaryResult;
import com.netease.framework.frame.ILogic;

/**
 * ScoreSummaryFrame reads getSummaryResult only after the handler reports that loadSummary
 * finished.
 */
public interface IScoreSummaryLogic extends ILogic {

    /**
     * 加载试卷答案总结
     *
     * @param paperId  试卷id
     * @param answerId 答案id
     */
    void loadSummary(long paperId, long answerId);

    /**
     * 返回答案总结数据
     *
     * @return 答案总结数据
     */
    ScoreSummaryResult getSummaryResult();
}
