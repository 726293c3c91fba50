package com.netease.edu.study.quiz.model.paper;

import java.util.List;

/**
 * One page of exercise paper cards, with its done count and total.
 */
public interface Exercise {

    int getDoneCount();

    int getTotal();

    List<PaperCard> getPaperCards();

}
