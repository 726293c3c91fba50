/*
 * Message object posted on the module's EventBus: an int type plus an optional payload. Nested
 * parameter classes give the payload shapes for posting an answer and for updating paper cards.
 */
package com.netease.edu.study.quiz.module;

public class QuizEvent {

    public class EventType {
    }

    //事件类型，事件数据
    public int type;
    /**
     * Stays null when the one-argument constructor is used; otherwise its class follows the type.
     * For example, type 4098 carries PostAnswerEventParams, as posted by
     * QuizModuleImpl.postAnswer.
     */
    public Object data;


    public QuizEvent(int type) {
        this.type = type;
    }

    public QuizEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Payload for an answer to a single question, identified by its id.
     */
    public static class PostAnswerEventParams {
        public long questionId;
        public String answer;

        public PostAnswerEventParams(long questionId, String answer) {
            this.questionId = questionId;
            this.answer = answer;
        }
    }

    /**
     * Payload describing a paper card after a test: the exam, test and answer-form ids, the score
     * out of totalScore, the submitted flag, and timesZeroResetCode.
     */
    public static class UpdatePaperCardEventParams {
        public long testId;
        public boolean submitted;
        public double score;
        public double totalScore;
        public int timesZeroResetCode;
        public long examId;
        public long answerFormId;

        public UpdatePaperCardEventParams(long examId, long testId, long answerFormId, double score,
                                          double totalScore, boolean submitted, int timesZeroResetCode) {
            this.examId = examId;
            this.testId = testId;
            this.answerFormId = answerFormId;
            this.score = score;
            this.totalScore = totalScore;
            this.submitted = submitted;
            this.timesZeroResetCode = timesZeroResetCode;
        }
    }


    /**
     * Payload pairing a paper id with its updated score.
     */
    public static class UpdateQuestionPaperCardEventParams {
        public double score;
        public long paperId;

        public UpdateQuestionPaperCardEventParams(long paperId, double score) {
            this.paperId = paperId;
            this.score = score;
        }
    }


}
