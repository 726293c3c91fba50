/*
 * Wraps a true/false question's report data and reads the student's choice from which of its two
 * options is selected.
 */
package com.netease.edu.study.live.tools.answer.ui.box.model;

/**
 * 判断题的报告行：作答为第一项（对）或第二项（错）被选中
 */
public class JudgeResultData {

    private final QuestionResultData data;

    public JudgeResultData(QuestionResultData data) {
        this.data = data;
    }

    public QuestionResultData getData() {
        return data;
    }

    /**
     * 选了"对"为 true，选了"错"为 false，未作答为 null
     */
    public Boolean getAnswer() {
        // Only a question with exactly two options is read; if both are marked, the first wins.
        if (data.getOptions().size() == 2) {
            if (data.getOptions().get(0).isSelected()) {
                return Boolean.TRUE;
            } else if (data.getOptions().get(1).isSelected()) {
                return Boolean.FALSE;
            }
        }
        return null;
    }
}
