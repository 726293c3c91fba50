/*
 * Builds the answer-board model for one question from an IQuestion, turning the stored student
 * answer into option state by position, so the i-th submitted answer belongs to the i-th option.
 * Fill-in questions (type 3) take that answer as the blank's text. Other types mark an option
 * selected when its answer is "true" and set answered if any option is. The board can change
 * answered and submitted later.
 */
package com.netease.edu.study.live.tools.answer.ui.box.model;

import com.netease.edu.study.live.tools.answer.model.IOption;
import com.netease.edu.study.live.tools.answer.model.IQuestion;
import com.netease.edu.study.live.tools.answer.ui.box.AnswerBoardBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题板上的一道题。学生已提交的答案带入选项：选择、判断题为每个选项的 "true"/"false"，
 * 填空题为每个空的内容
 */
public class QuestionData implements AnswerBoardBox.ViewModel {

    private final long questionId;
    private final int type;
    private final List<OptionData> options = new ArrayList<OptionData>();
    private boolean answered;
    private boolean submitted;

    public QuestionData(IQuestion question) {
        this.questionId = question.getQuestionId();
        this.type = question.getType();
        this.submitted = question.isSubmitted();
        // With no student answer, every option starts unselected and every blank keeps its
        // original content.
        List<String> answers = question.getStudentAnswer() != null
                ? question.getStudentAnswer().getSubmitAnswers() : null;
        List<IOption> questionOptions = question.getOptions();
        for (int i = 0; questionOptions != null && i < questionOptions.size(); i++) {
            OptionData option = new OptionData(questionOptions.get(i));
            String answer = answers != null && i < answers.size() ? answers.get(i) : null;
            // Fill-in questions never set answered here, so it stays false until setAnswered is
            // called.
            if (type == 3) {
                if (answer != null) {
                    option.setContent(answer);
                }
            } else {
                option.setSelected("true".equals(answer));
                answered |= option.isSelected();
            }
            options.add(option);
        }
    }

    public long getQuestionId() {
        return questionId;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isAnswered() {
        return answered;
    }

    @Override
    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    @Override
    public List<OptionData> getOptions() {
        return options;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }
}
