/*
 * Contract for true/false questions. JudgementType pairs each side with a numeric tag, which
 * option models use as their index, and a boolean, which becomes their content text.
 */
package com.netease.edu.study.quiz.model.question;

/**
 * 客观题,判断题
 */
public interface JudgementQuestion extends ObjectQuestion {


    int getJudgementStyle();

    /**
     * 判断题选项类型
     */
    public enum JudgementType {


        /**
         * RIGHT_OPTION gives index 0 and content "true"; WRONG_OPTION gives index 1 and content
         * "false".
         */
        RIGHT_OPTION(0, true), WRONG_OPTION(1, false);

        private int tag;

        private boolean judgementContent;

        private JudgementType(int tag, boolean judgementContent) {
            this.tag = tag;
            this.judgementContent = judgementContent;
        }

        public boolean getJudgementContent() {
            return judgementContent;
        }

        public int getTag() {
            return tag;
        }
    }
}
