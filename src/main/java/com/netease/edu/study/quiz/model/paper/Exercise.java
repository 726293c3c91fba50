package com.netease.edu.study.quiz.model.paper;

import java.util.List;

/**
 * One page of exercise paper cards, with its index and total.
 */
public interface Exercise {

    int getIndex();

    int getTotal();

    List<PaperCard> getPaperCards();

}
