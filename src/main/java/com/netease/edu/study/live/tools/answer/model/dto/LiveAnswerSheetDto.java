/*
 * Turns a LiveAnswerSheetImpl into a plain snapshot of an answer sheet. The constructor copies the
 * sheet's ids and int status, then walks its questions in order, building one LiveAnswerSections
 * per question. Each section holds the question id and type, a student detail and a list of
 * converted options. The nested types are plain holders. Teacher statistics are never filled by
 * the constructor and stay null unless set afterwards through the section's setter.
 */
package com.netease.edu.study.live.tools.answer.model.dto;

import com.netease.edu.study.live.tools.answer.model.IOption;
import com.netease.edu.study.live.tools.answer.model.IQuestion;
import com.netease.edu.study.live.tools.answer.model.impl.LiveAnswerSheetImpl;
import com.netease.framework.util.NoProguard;

import java.util.ArrayList;
import java.util.List;

/**
 * The status field takes the sheet's int status as-is, with no check against the STATUS_ constants
 * declared below.
 */
public class LiveAnswerSheetDto implements NoProguard {

    /** 答案的状态: 未开始答题 */
    public static final int STATUS_NOT_START = 1;

    /** 开始答题 */
    public static final int STATUS_START_ANSWER = 2;

    /** 答题结束 */
    public static final int STATUS_FINISH_ANSWER = 3;

    /** 取消答题 */
    public static final int STATUS_CLOSE_ANSWER = 4;

    /** id */
    private long id;

    /** 直播id */
    private long liveId;

    /** 发题人id */
    private long presenterId;

    /** 答题人id */
    private long answererId;

    /** 状态 */
    private int status;

    /**
     * Holds one entry per question, in the sheet's question order, or null when the sheet's
     * question list is null.
     */
    private List<LiveAnswerSections> liveAnswerSections;

    /**
     * The sheet must not be null, because getId is called on it before parse2AnswerSections runs
     * its own null check.
     */
    public LiveAnswerSheetDto(LiveAnswerSheetImpl liveAnswerSheetImpl) {
        this.id = liveAnswerSheetImpl.getId();
        this.liveId = liveAnswerSheetImpl.getLiveId();
        this.presenterId = liveAnswerSheetImpl.getPresenterId();
        this.answererId = liveAnswerSheetImpl.getAnswererId();
        this.status = liveAnswerSheetImpl.getStatus();
        // Built last, after the scalar fields have been copied; the conversion reads only the
        // sheet's question list.
        this.liveAnswerSections = parse2AnswerSections(liveAnswerSheetImpl);
    }

    /**
     * Returns null rather than an empty list when the sheet or its question list is null. An empty
     * question list gives an empty result. For example, three questions give three sections in the
     * same order.
     */
    private List<LiveAnswerSections> parse2AnswerSections(LiveAnswerSheetImpl liveAnswerSheetImpl) {
        if(liveAnswerSheetImpl == null || liveAnswerSheetImpl.getQuestions() == null) {
            return null;
        }
        List<LiveAnswerSections> liveAnswerSections = new ArrayList<LiveAnswerSections>();
        List<IQuestion> questions = liveAnswerSheetImpl.getQuestions();
        for(IQuestion question : questions) {
            liveAnswerSections.add(parse2LiveAnswerSections(question));
        }
        return liveAnswerSections;
    }

    /**
     * Copies the question id into sid and the type code unchanged, then fills the student detail
     * and the options. Both getStudentAnswer and getOptions are dereferenced without checks, so
     * either one being null throws NullPointerException. The teacher detail is left null.
     */
    private LiveAnswerSections parse2LiveAnswerSections(IQuestion question) {
        LiveAnswerSections sections = new LiveAnswerSections();
        sections.setSid(question.getQuestionId());
        sections.setType(question.getType());
        LiveAnswerSections.LiveAnswerSectionStudentDetail studentDetail = new LiveAnswerSections.LiveAnswerSectionStudentDetail();
        studentDetail.setIsSubmitted(question.isSubmitted());
        // The judge results and submitted answers lists from the question's student answer are
        // handed over as they are, not copied here, so the section and the question share them.
        studentDetail.setJudgeResults(question.getStudentAnswer().getJudgeResults());
        studentDetail.setSubmitAnswers(question.getStudentAnswer().getSubmitAnswers());
        sections.setLiveAnswerSectionStudentDetail(studentDetail);
        sections.setLiveAnswerOptions(parse2AnswerOptions(question.getOptions()));
        return sections;
    }

    /**
     * Keeps the input order and gives an empty list for an empty input. A null options list throws
     * when the loop starts.
     */
    private List<LiveAnswerSections.LiveAnswerOptions> parse2AnswerOptions(List<IOption> options) {
        List<LiveAnswerSections.LiveAnswerOptions> liveAnswerOptionses = new ArrayList<LiveAnswerSections.LiveAnswerOptions>();
        for(IOption option : options) {
            liveAnswerOptionses.add(parse2LiveAnswerOptions(option));
        }
        return liveAnswerOptionses;
    }

    /**
     * Only the standard answer and the content are carried over; the option id is dropped.
     */
    private LiveAnswerSections.LiveAnswerOptions parse2LiveAnswerOptions(IOption option) {
        LiveAnswerSections.LiveAnswerOptions options = new LiveAnswerSections.LiveAnswerOptions();
        options.setStandardAnswer(option.getStandardAnswer());
        options.setContent(option.getContent());
        return options;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getPresenterId() {
        return presenterId;
    }

    public void setPresenterId(long presenterId) {
        this.presenterId = presenterId;
    }

    public long getAnswererId() {
        return answererId;
    }

    public void setAnswererId(long answererId) {
        this.answererId = answererId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<LiveAnswerSections> getLiveAnswerSections() {
        return liveAnswerSections;
    }

    public void setLiveAnswerSections(List<LiveAnswerSections> liveAnswerSections) {
        this.liveAnswerSections = liveAnswerSections;
    }

    /**
     * Holds the data for one question of the sheet: its id, its type code, an optional
     * teacher-side statistics block, the student's submission and the options.
     */
    public static class LiveAnswerSections implements NoProguard {

        /**
         * 题目id
         */
        private long sid;

        /**
         * 习题类型1.单选题、2.多选题、3.填空题、4.判断题
         */
        private int type;

        /**
         * 老师端统计
         */
        private LiveAnswerSectionTeacherDetail liveAnswerSectionTeacherDetail;

        /**
         * 学生提交答案
         */
        private LiveAnswerSectionStudentDetail liveAnswerSectionStudentDetail;

        /**
         * 选项
         */
        private List<LiveAnswerOptions> liveAnswerOptions;


        public long getSid() {
            return sid;
        }

        public void setSid(long sid) {
            this.sid = sid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Only ever set through setLiveAnswerSectionTeacherDetail. The outer constructor never
         * assigns it, so it is null after conversion.
         */
        public LiveAnswerSectionTeacherDetail getLiveAnswerSectionTeacherDetail() {
            return liveAnswerSectionTeacherDetail;
        }

        public void setLiveAnswerSectionTeacherDetail(LiveAnswerSectionTeacherDetail teacherDetail) {
            this.liveAnswerSectionTeacherDetail = teacherDetail;
        }

        public LiveAnswerSectionStudentDetail getLiveAnswerSectionStudentDetail() {
            return liveAnswerSectionStudentDetail;
        }

        public void setLiveAnswerSectionStudentDetail(LiveAnswerSectionStudentDetail studentDetail) {
            this.liveAnswerSectionStudentDetail = studentDetail;
        }

        public List<LiveAnswerOptions> getLiveAnswerOptions() {
            return liveAnswerOptions;
        }

        public void setLiveAnswerOptions(List<LiveAnswerOptions> liveAnswerOptions) {
            this.liveAnswerOptions = liveAnswerOptions;
        }

        /**
         * Holds a join count plus two integer lists. Nothing in this class fills or reads them.
         */
        public static class LiveAnswerSectionTeacherDetail implements NoProguard {
            private int joinNum;
            private List<Integer> selectedNums;
            private List<Integer> correctRates;

            public int getJoinNum() {
                return joinNum;
            }

            public void setJoinNum(int joinNum) {
                this.joinNum = joinNum;
            }

            public List<Integer> getSelectedNums() {
                return selectedNums;
            }

            public void setSelectedNums(List<Integer> selectedNums) {
                this.selectedNums = selectedNums;
            }

            public List<Integer> getCorrectRates() {
                return correctRates;
            }

            public void setCorrectRates(List<Integer> correctRates) {
                this.correctRates = correctRates;
            }
        }

        /**
         * Mirrors one question's student answer: whether it was submitted, the submitted answer
         * strings and the judge results.
         */
        public static class LiveAnswerSectionStudentDetail implements NoProguard {

            private boolean isSubmitted;
            /** 提交的答案 */
            private List<String> submitAnswers;

            /** 批改结果 */
            private List<Integer> judgeResults;

            public boolean isIsSubmitted() {
                return isSubmitted;
            }

            public void setIsSubmitted(boolean isSubmitted) {
                this.isSubmitted = isSubmitted;
            }

            public List<String> getSubmitAnswers() {
                return submitAnswers;
            }

            public void setSubmitAnswers(List<String> submitAnswers) {
                this.submitAnswers = submitAnswers;
            }

            public List<Integer> getJudgeResults() {
                return judgeResults;
            }

            public void setJudgeResults(List<Integer> judgeResults) {
                this.judgeResults = judgeResults;
            }
        }

        /**
         * Holds one option's content and standard answer string, copied from an IOption.
         */
        public static class LiveAnswerOptions implements NoProguard {

            /**
             * 选项内容
             */
            private String content;

            /**
             * 选项标准答案
             */
            private String standardAnswer;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getStandardAnswer() {
                return standardAnswer;
            }

            public void setStandardAnswer(String standardAnswer) {
                this.standardAnswer = standardAnswer;
            }
        }
    }
}
