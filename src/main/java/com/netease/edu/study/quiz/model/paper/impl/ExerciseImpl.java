/*
 * Builds an Exercise from a done count, a total and a list of QuizDto, making one PaperCardImpl
 * per DTO. The counts are stored exactly as given.
 */
package com.netease.edu.study.quiz.model.paper.impl;

import com.netease.edu.study.quiz.model.dto.QuizDto;
import com.netease.edu.study.quiz.model.paper.Exercise;
import com.netease.edu.study.quiz.model.paper.PaperCard;

import java.util.ArrayList;
import java.util.List;

public class ExerciseImpl implements Exercise {

    private int             doneCount;
    private int             total;
    private List<PaperCard> paperCards;

    public ExerciseImpl(int doneCount, int total, List<QuizDto> dtos) {
        super();
        this.doneCount = doneCount;
        this.total = total;
        paperCards = new ArrayList<PaperCard>();
        // Null or empty input leaves an empty list, never null.
        if (dtos != null && !dtos.isEmpty()) {
            for (QuizDto dto : dtos) {
                // No exam-level lock is passed, so each card takes its lock and lock text from its
                // own DTO.
                paperCards.add(new PaperCardImpl(dto, false, null));
            }
        }
    }

    @Override
    public int getDoneCount() {
        return doneCount;
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public List<PaperCard> getPaperCards() {
        return paperCards;
    }

}
