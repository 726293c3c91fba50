/*
 * Details of one test paper: loadDetails fetches them by term and test id, and getDetails returns
 * the result.
 */
package com.netease.edu.study.quiz.logic;

import com.netease.edu.study.quiz.model.paper.PaperDetails;
import com.netease.framework.frame.ILogic;

public interface IPaperDetailsLogic extends ILogic
{
    /**
     * 试卷详情
     */
    PaperDetails getDetails();

    void loadDetails(long termId, long testId);
}
