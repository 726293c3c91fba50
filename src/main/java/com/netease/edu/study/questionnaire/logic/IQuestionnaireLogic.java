/*
 * Read side and paging commands for the questionnaire list pages. The list position of a card is
 * its place in the set's iteration order, which is what getPositionById counts along.
 */
package com.netease.edu.study.questionnaire.logic;

import com.netease.edu.study.questionnaire.model.QuestionnaireCard;
import com.netease.framework.frame.ILogic;

import java.util.Set;

/**
 * 问卷列表的数据：按加载顺序排列的卡片
 */
public interface IQuestionnaireLogic extends ILogic {

    Set<QuestionnaireCard> getQuestionnaireCards();

    /**
     * 问卷在列表中的位置，不在列表中时为 -1
     */
    int getPositionById(long id);

    /**
     * 从头重新加载
     */
    void refreshData();

    boolean hasMore();

    void loadMore();
}
