/*
 * Builds the entries of a question picker menu, one item per question, each exposing its id, its
 * order text and a status for coloring. Items are anonymous wrappers that read the wrapped
 * question each time they are asked, so the status follows later answer changes until
 * updateQuestion swaps in a new wrapper. Statuses come from resolveStatus, which uses
 * answered/unanswered outside judging mode and answer correctness in judging mode.
 */
package com.netease.edu.module.question.box.viewmodel;

import com.netease.edu.model.question.constant.AnswerStatusType;
import com.netease.edu.model.question.constant.JudgingStatus;
import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.model.question.question.ComponentQuestion;
import com.netease.edu.model.question.question.PartQuestion;
import com.netease.edu.model.question.question.Question;
import com.netease.edu.module.question.box.QuestionPickerMenuBox;

import java.util.ArrayList;
import java.util.List;

public class QuestionPickerMenuModelImpl implements QuestionPickerMenuBox.ViewModel {

    private List<QuestionPickerMenuBox.Item> items;

    private boolean judgeEnabled;

    public QuestionPickerMenuModelImpl(List<Question> questions, boolean judgeEnabled) {
        this.items = new ArrayList<QuestionPickerMenuBox.Item>();
        this.judgeEnabled = judgeEnabled;
        if (questions != null && !questions.isEmpty()) {
            for (Question question : questions) {
                this.items.add(createItem(question));
            }
        }
    }

    @Override
    public List<QuestionPickerMenuBox.Item> getItems() {
        return this.items;
    }

    @Override
    public boolean updateQuestion(int index, Question question) {

        // An index outside the current item range is rejected with false, so the list size never
        // changes here.
        if (index < 0 || index >= getItems().size()) {
            return false;
        }
        QuestionPickerMenuBox.Item item = createItem(question);
        // A null question yields no item, so the slot keeps its old item and the call reports
        // false.
        if(item != null) {
            items.set(index, item);
            return true;
        }
        return false;
    }

    private QuestionPickerMenuBox.Item createItem(Question question) {
        if(question == null) {
            return null;
        }
        final Question baseQuestion;
        Question thisQuestion = null;
        // A PartQuestion is unwrapped to its inner question when there is one, so its id, order
        // and status come from that inner question.
        if (question instanceof PartQuestion) {
            thisQuestion = ((PartQuestion) question).getQuestion();
        }
        baseQuestion = thisQuestion != null ? thisQuestion : question;

        QuestionPickerMenuBox.Item item = new QuestionPickerMenuBox.Item() {
            @Override
            public QuestionPickerMenuModelImpl.MenuQuestionStatusType getStatus() {
                Question q = baseQuestion;
                // A component question takes its status from its sub question but keeps its own id and
                // order. Only components show a "/n" second order.
                if(baseQuestion instanceof ComponentQuestion) {
                    q = ((ComponentQuestion) baseQuestion).getSubQuestion();
                }
                return resolveStatus(q, judgeEnabled, q != null ? q.getJudgingStatus() : null);
            }

            @Override
            public long getQuestionId() {
                return baseQuestion.getId();
            }

            @Override
            public String getFirstOrder() {
                // The index is turned into a string by concatenation; for example, index 5 gives
                // "5".
                return baseQuestion.getOrder().index + "";
            }

            @Override
            public String getSecondOrder() {
                if(baseQuestion instanceof ComponentQuestion) {
                    // For example, subIndex 2 gives "/2", so the menu can show "5" and "/2"
                    // together.
                    return "/"+baseQuestion.getOrder().subIndex;
                }
                return "";
            }
        };

        return item;
    }

    private MenuQuestionStatusType resolveStatus(Question question, boolean judging, JudgingStatus judgingStatus) {
        if (question == null) {
            return MenuQuestionStatusType.UNANSWERED;
        }
        // Outside judging mode, only the question's answered flag matters.
        if (!judging) {
            return question.isAnswered() ?
                    MenuQuestionStatusType.ANSWERED : MenuQuestionStatusType.UNANSWERED;
        }
        // judging mode
        if (judgingStatus == JudgingStatus.JUDGING_WITH_SUBJECT
                && question.getQuestionType() == QuestionType.SUBJECT
                || judgingStatus == JudgingStatus.JUDGING_WITHOUT_SUBJECT) {
            return MenuQuestionStatusType.NO_JUDGE;
        }

        // RIGHT maps to full mark, while a missed selection, no selection or a wrong answer all
        // map to not full mark; DEFAULT counts as unanswered.
        AnswerStatusType status = question.getAnswerStatus();
        if (status == AnswerStatusType.RIGHT) {
            return MenuQuestionStatusType.FULL_MARK;
        } else if (status == AnswerStatusType.OMIT_SELECT
            || status == AnswerStatusType.UNSELECTED
            || status == AnswerStatusType.WRONG) {
          return MenuQuestionStatusType.NOT_FULL_MARK;
        } else if (status == AnswerStatusType.DEFAULT) {
            return MenuQuestionStatusType.UNANSWERED;
        }

        // For any other answer status, a negative score is read as not judged and anything else as
        // unanswered.
        return question.getScore() < 0 ?
                MenuQuestionStatusType.NO_JUDGE : MenuQuestionStatusType.UNANSWERED;
    }

    public enum MenuQuestionStatusType {
        ANSWERED, UNANSWERED, NO_JUDGE, NOT_FULL_MARK, FULL_MARK
    }

}
