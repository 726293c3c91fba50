package com.netease.edu.study.quiz.module;

public class QuizEvent {

    public class EventType {
    }

    //事件类型，事件数据
    public int type;
    public Object data;


    public QuizEvent(int type) {
        this.type = type;
    }

    public QuizEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static class PostAnswerEventParams {
        public long questionId;
        public String answer;

        public PostAnswerEventParams(long questionId, String answer) {
            this.questionId = questionId;
            this.answer = answer;
        }
    }

    public static class UpdatePaperCardEventParams {
        public long recordId;
        public boolean submitted;
        public double score;
        public double totalScore;
        public int answeredCount;
        public long paperId;
        public long userId;

        public UpdatePaperCardEventParams(long paperId, long recordId, long userId, double score,
                                          double totalScore, boolean submitted, int answeredCount) {
            this.paperId = paperId;
            this.recordId = recordId;
            this.userId = userId;
            this.score = score;
            this.totalScore = totalScore;
            this.submitted = submitted;
            this.answeredCount = answeredCount;
        }
    }


    public static class UpdateQuestionPaperCardEventParams {
        public double score;
        public long questionId;

        public UpdateQuestionPaperCardEventParams(long questionId, double score) {
            this.questionId = questionId;
            this.score = score;
        }
    }


}
