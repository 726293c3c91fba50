/*
 * Builds one question's report entry. It copies the submitted answers and per-item judge results
 * from the student answer. It marks each option selected where the answer at the same position is
 * "true". getResult folds the judge results into one code for the whole question.
 */
package com.netease.edu.study.live.tools.answer.ui.box.model;

import com.netease.edu.study.live.tools.answer.model.IOption;
import com.netease.edu.study.live.tools.answer.model.IQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题报告中的一道题：题号、题目、作答与批改结果（1 正确、2 错误、3 未作答）
 */
public class QuestionResultData {

    private final int questionType;
    private final int sequence;
    private final String content;
    private final List<OptionData> options = new ArrayList<OptionData>();
    private final List<String> answers = new ArrayList<String>();
    private final List<Integer> judgeResults = new ArrayList<Integer>();

    public QuestionResultData(IQuestion question, int sequence) {
        this.questionType = question.getType();
        this.sequence = sequence;
        this.content = question.getTitle();
        // A null student answer or null lists leave answers and judge results empty, which gives
        // code 3 and no selected option.
        if (question.getStudentAnswer() != null) {
            if (question.getStudentAnswer().getSubmitAnswers() != null) {
                answers.addAll(question.getStudentAnswer().getSubmitAnswers());
            }
            if (question.getStudentAnswer().getJudgeResults() != null) {
                judgeResults.addAll(question.getStudentAnswer().getJudgeResults());
            }
        }
        List<IOption> questionOptions = question.getOptions();
        for (int i = 0; questionOptions != null && i < questionOptions.size(); i++) {
            OptionData option = new OptionData(questionOptions.get(i));
            // Options beyond the answer list, and blanks whose text is not "true", stay
            // unselected.
            option.setSelected(i < answers.size() && "true".equals(answers.get(i)));
            options.add(option);
        }
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getSequence() {
        return sequence;
    }

    public String getContent() {
        return content;
    }

    public List<OptionData> getOptions() {
        return options;
    }

    /**
     * 提交的答案：选择、判断题为每个选项的 "true"/"false"，填空题为每个空的内容
     */
    public List<String> getAnswers() {
        return answers;
    }

    /**
     * 整题结果：没有批改结果为未作答，各项（填空题的各空）结果相同时即为该结果，否则为错误
     */
    public int getResult() {
        if (judgeResults.isEmpty()) {
            return 3;
        }
        // E.g. [1, 1] gives 1 and [3, 3] gives 3, while [1, 2] or any other mix gives 2.
        int result = judgeResults.get(0);
        for (Integer judgeResult : judgeResults) {
            if (judgeResult != result) {
                return 2;
            }
        }
        return result;
    }
}
