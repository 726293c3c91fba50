/*
 * Builds the report model from an answer sheet, wrapping each question in order in a
 * QuestionResultData numbered from 1.
 */
package com.netease.edu.study.live.tools.answer.ui.box.model;

import com.netease.edu.study.live.tools.answer.model.ILiveAnswerSheet;
import com.netease.edu.study.live.tools.answer.ui.box.AnswerResultListBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题报告：答题卡每道题一项，题号从 1 起
 */
public class AnswerResultData implements AnswerResultListBox.ViewModel {

    private final List<QuestionResultData> results = new ArrayList<QuestionResultData>();

    public AnswerResultData(ILiveAnswerSheet answerSheet) {
        // A null question list gives an empty report instead of failing.
        if (answerSheet.getQuestions() != null) {
            for (int i = 0; i < answerSheet.getQuestions().size(); i++) {
                results.add(new QuestionResultData(answerSheet.getQuestions().get(i), i + 1));
            }
        }
    }

    @Override
    public List<QuestionResultData> getResults() {
        // Returns the internal list itself, so changes made by callers show up in the report.
        return results;
    }
}
