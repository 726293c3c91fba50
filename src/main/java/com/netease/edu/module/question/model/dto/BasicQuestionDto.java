/*
 * Describes one question as read from JSON: score, status, type code, the student's
 * AnswerDetailDto and score, and the stem, options or rules in one of six type-specific content
 * objects. The type code decides which content object check() requires and which one supplies the
 * stem attachments. Answer getters fall back to empty values when no answer is attached.
 * Attachment lists are turned from AttachmentDto into framework Attachment objects through
 * FileAttachmentImpl's builder. The nested static classes hold the content for each type;
 * CombineQuestionContent nests further BasicQuestionDto sub-questions.
 */
package com.netease.edu.module.question.model.dto;

import com.netease.edu.model.question.answer.Attachment;
import com.netease.edu.model.question.answer.Option;
import com.netease.edu.model.question.answer.impl.FileAttachmentImpl;
import com.netease.edu.model.question.answer.impl.OptionImpl;
import com.netease.edu.model.question.constant.QuestionType;
import com.netease.framework.model.LegalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * {
 * id:           long,
 * questionScore:double,
 * questionAuthStatus:int,
 * type:         int,
 * flag:         int,
 * combinationQuestionContent:     CombineQuestionContent ,
 * singleChoiceQuestionContent:   SingleChoiceQuestionContent;
 * multipleChoiceQuestionContent:   MultiChoiceQuestionContent;
 * fillInTheBlanksQuestionContent:   BlankQuestionContent ;
 * trueOrFalseQuestionContent:   CheckQuestionContent ;
 * subjectiveQuestionContent:   SubjectQuestionContent ;
 * answerDetail:       AnswerDetailDto   -- 答案
 * userScore:         double ,          -- 得分
 * <p>
 * }
 */
public class BasicQuestionDto implements LegalModel {
    private long id;
    private double questionScore;
    /**
     * 题目的默认状态：正常或者被关闭
     */
    private int    questionAuthStatus;
    /**
     * Type code resolved with QuestionType.fromInt; it selects which content field below is
     * expected to be set.
     */
    private int    type;
    private int    flag;
    /**
     * 对应类型的题目数据
     */
    private CombineQuestionContent       combinationQuestionContent;     /// 组合题内容
    private SingleChoiceQuestionContent  singleChoiceQuestionContent;    /// 单选题内容
    private MultiChoiceQuestionContent   multipleChoiceQuestionContent;  /// 多选题内容
    private BlankQuestionContent         fillInTheBlanksQuestionContent; /// 填空题内容
    private CheckQuestionContent         trueOrFalseQuestionContent;     /// 判断题内容
    private SubjectQuestionContent       subjectiveQuestionContent;      /// 主观题内容
    private AnswerDetailDto              answerDetail;    /// 学生答案

    /**
     * Returned as is by getUserScore, separately from the replyScore held in answerDetail.
     */
    private double userScore; /// 该题得分
    
    public BasicQuestionDto() {
    }
    
    public void setAnswerDetail(AnswerDetailDto answerDetail) {
        this.answerDetail = answerDetail;
    }

    public long getId() {
        return id;
    }

    /**
     * Never returns null. With no answer it returns a fresh empty AnswerDetailDto that is not
     * stored, so anything set on it does not reach this question.
     */
    public AnswerDetailDto getAnswerDetail() {
        if (answerDetail == null) {
            return new AnswerDetailDto();
        }

        return answerDetail;
    }

    /**
     * Returns the question id recorded in the answer, or 0 when no answer is set.
     */
    public long getAnswerId() {
        return answerDetail == null ? 0 : answerDetail.getQuestionId();
    }
    
    /**
     * Empty string with no answer; otherwise the answer's content as is, which may itself be null.
     */
    public String getAnswerContent() {
        return answerDetail == null ? "" : answerDetail.getContent();
    }

    /**
     * A new empty list with no answer; otherwise the answer's own list, not copied and possibly
     * null.
     */
    public List<Long> getAnswerChoiceIds() {
        return answerDetail == null ? new ArrayList<Long>() : answerDetail.getChoiceIds();
    }

    /**
     * Picks the content object matching the type code and converts its attachments; an unknown
     * type gives an empty list. The matching content field must be non-null, which check()
     * verifies.
     */
    public List<Attachment> getStemAttachmentList() {
        List<Attachment> attachments = null;
        switch (QuestionType.fromInt(type)) {
            case SINGLE_CHOICE:
                attachments = convertAttachList(singleChoiceQuestionContent.getAttachments());
                break;
            case MULTI_CHOICE:
                attachments = convertAttachList(multipleChoiceQuestionContent.getAttachments());
                break;
            case BLANK:
                attachments = convertAttachList(fillInTheBlanksQuestionContent.getAttachments());
                break;
            case JUDGEMENT:
                attachments = convertAttachList(trueOrFalseQuestionContent.getAttachments());
                break;
            case COMPONENT:
                attachments = convertAttachList(combinationQuestionContent.getAttachments());
                break;
            case SUBJECT:
                attachments = convertAttachList(subjectiveQuestionContent.getAttachments());
                break;
            default:
                attachments = new ArrayList<Attachment>();
                break;
        }

        return attachments;
    }


    /**
     * getAnswerDetail never returns null, so a missing answer reaches convertAttachList as the
     * empty DTO's null list and yields an empty list.
     */
    public List<Attachment> getUserAttachmentList() {
        return getAnswerDetail() == null ? new ArrayList<Attachment>() : convertAttachList(getAnswerDetail().getUserAttachments());
    }

    /**
     * Builds one FileAttachmentImpl per non-null DTO, copying id, name, size, type, storage key,
     * bucket and URL. Null entries are skipped, and a null or empty input returns an empty list,
     * so [a, null, b] gives two attachments.
     */
    private List<Attachment>  convertAttachList(List<AttachmentDto> attachmentDtos) {
        List<Attachment> attachments = new ArrayList<Attachment>();

        if (attachmentDtos == null || attachmentDtos.isEmpty()) { return attachments; }

        for (AttachmentDto attach : attachmentDtos) {
            if (attach == null) {
                continue;
            }

            Attachment att = new FileAttachmentImpl.CREATOR()
                    .setId(attach.getId())
                    .setName(attach.getName())
                    .setSize(attach.getSize())
                    .setType(attach.getType())
                    .setNosKey(attach.getNosKey())
                    .setNosBucket(attach.getNosBucket())
                    .setUrl(attach.getUrl())
                    .build();
            attachments.add(att);
        }

        return attachments;
    }

    public double getQuestionScore() {
        return questionScore;
    }

    /**
     * True only when the stored status is 0, the normal state; any other code returns false.
     */
    public boolean getQuestionAuthStatus() {
        return questionAuthStatus == 0;
    }

    public int getType() {
        return type;
    }

    public int getFlag() {
        return flag;
    }

    public double getUserScore() {
        return userScore;
    }

    /**
     * Without an answer the question is not editable; otherwise the answer's platform code
     * decides.
     */
    public boolean isSupportEdit() {
        return answerDetail != null ? answerDetail.isSupportEdit() : false;
    }

    public CombineQuestionContent getCombinationQuestionContent() {
        return combinationQuestionContent;
    }

    public BlankQuestionContent getFillInTheBlanksQuestionContent() {
        return fillInTheBlanksQuestionContent;
    }

    public MultiChoiceQuestionContent getMultipleChoiceQuestionContent() {
        return multipleChoiceQuestionContent;
    }

    public SingleChoiceQuestionContent getSingleChoiceQuestionContent() {
        return singleChoiceQuestionContent;
    }

    public SubjectQuestionContent getSubjectiveQuestionContent() {
        return subjectiveQuestionContent;
    }

    public CheckQuestionContent getTrueOrFalseQuestionContent() {
        return trueOrFalseQuestionContent;
    }

    /**
     * Valid only when the type code maps to one of the six known types and that type's content
     * object is present. The content's own check() is not called here. Any other type code returns
     * false.
     */
    @Override
    public boolean check() {
        switch (QuestionType.fromInt(type)) {
            case SINGLE_CHOICE:
                if (singleChoiceQuestionContent == null) {
                    return false;
                }
                break;
            case MULTI_CHOICE:
                if (multipleChoiceQuestionContent == null) {
                    return false;
                }
                break;
            case BLANK:
                if (fillInTheBlanksQuestionContent == null) {
                    return false;
                }

                break;
            case JUDGEMENT:
                if (trueOrFalseQuestionContent == null) {
                    return false;
                }
                break;
            case COMPONENT:
                if (combinationQuestionContent == null) {
                    return false;
                }

                break;
            case SUBJECT:
                if (subjectiveQuestionContent == null) {
                    return false;
                }
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * 题目内容模型，包括共同特征
     */
    public static abstract class BaseQuestionContent implements LegalModel {
        protected String                title;          /// 通用题目
        protected String                titleAnalyse;   /// 题目分析
        protected List<AttachmentDto>   attachments;    /// 附件列表模型

        public BaseQuestionContent(){};

        public String getTitle() {
            return title;
        }

        public String getTitleAnalyse() {
            return titleAnalyse;
        }

        public List<AttachmentDto> getAttachments() {
            return attachments;
        }

        /**
         * Accepts any content; CombineQuestionContent overrides this with its own rule.
         */
        @Override
        public boolean check() {
            return true;
        }
    }

    /**
     * Content of a combined question whose sub-questions are full BasicQuestionDto objects, so
     * questions can nest.
     */
    public static class CombineQuestionContent extends BaseQuestionContent {
        private List<BasicQuestionDto> subQuestion;

        public CombineQuestionContent() {};

        /**
         * Returns a new empty list when no sub-questions were set, so callers can iterate without
         * a null check.
         */
        public List<BasicQuestionDto> getSubQuestion() {
            return subQuestion == null ? new ArrayList<BasicQuestionDto>() : subQuestion;
        }

        /**
         * Valid only with at least one sub-question; a null or empty list fails.
         */
        @Override
        public boolean check() {
            return subQuestion == null || subQuestion.isEmpty() ? false : true;
        }
    }

    public static class SingleChoiceQuestionContent extends BaseQuestionContent  {
        private List<OptionDto> choicesAnswers; /// 选项列表模型

        public SingleChoiceQuestionContent(){};

        public List<OptionDto> getChoicesAnswers() {
            return choicesAnswers;
        }

        /**
         * Joins every option's analysis text in option order, each followed by a space, so
         * analyses "A" and "B" give "A B ". A null analysis is appended as the text "null". No
         * options give an empty string.
         */
        public String getAnswerAnalysis() {
            String analyse = "";
            if (choicesAnswers == null || choicesAnswers.isEmpty()) { return analyse; }

            for (OptionDto op : getChoicesAnswers()) {
                analyse += op.getAnalyse() + " ";
            }

            return analyse;
        }

        /**
         * Turns each option into an OptionImpl through its builder, copying id, analysis, content
         * and correctness in order; null or no options give an empty list.
         */
        public List<Option> getOptionList() {
            List<Option> options = null;
            if (choicesAnswers == null || choicesAnswers.isEmpty()) {
                options = new ArrayList<Option>();
                return options;
            }

            options = new ArrayList<Option>();
            for (OptionDto option : choicesAnswers) {
                options.add(new OptionImpl.CREATOR()
                        .setId(option.getId())
                        .setAnalyse(option.getAnalyse())
                        .setContent(option.getContent())
                        .setCorrect(option.isCorrect())
                        .build());
            }

            return options;
        }
    }

    /**
     * Same shape as the single-choice content; only the type code tells the two apart.
     */
    public static class MultiChoiceQuestionContent extends BaseQuestionContent {
        private List<OptionDto> choicesAnswers; /// 选项列表模型

        /**
         * Builds one OptionImpl per option in order, as the single-choice content does, or an
         * empty list when there are none.
         */
        public List<Option> getOptionList() {
            List<Option> options = null;
            if (choicesAnswers == null || choicesAnswers.isEmpty()) {
                options = new ArrayList<Option>();
                return options;
            }

            options = new ArrayList<Option>();
            for (OptionDto option : choicesAnswers) {
                options.add(new OptionImpl.CREATOR()
                        .setId(option.getId())
                        .setAnalyse(option.getAnalyse())
                        .setContent(option.getContent())
                        .setCorrect(option.isCorrect())
                        .build());
            }

            return options;
        }

        public MultiChoiceQuestionContent() {};

        /**
         * Concatenates each option's analysis plus a trailing space, e.g. "A B " for two options;
         * no options give an empty string.
         */
        public String getAnswerAnalysis() {
            String analyse = "";
            if (choicesAnswers == null || choicesAnswers.isEmpty()) { return analyse; }

            for (OptionDto op : getChoicesAnswers()) {
                analyse += op.getAnalyse() + " ";
            }

            return analyse;
        }

        public List<OptionDto> getChoicesAnswers() {
            return choicesAnswers;
        }
    }

    public static class BlankQuestionContent extends BaseQuestionContent {
        private int        matchType;    /// 匹配方式
        private List<String> answerList; /// 答案列表
        private int singleAnswer;

        public BlankQuestionContent() {};

        public List<String> getAnswerList() {
            return answerList;
        }

    }

    public static class CheckQuestionContent extends BaseQuestionContent  {
        private int     stdAnswer;          /// 标准答案
        private String  trueAnswerAnalyse;  /// 正确答案解析
        private String  falsAnswerAnalyse;  /// 错误答案解析

        public CheckQuestionContent() {};

        /**
         * True only when the stored standard answer is 1; 0 or any other value reads as false.
         */
        public boolean isStdAnswer() {
            return stdAnswer == 1;
        }

        public String getTrueAnswerAnalyse() {
            return trueAnswerAnalyse;
        }

        public String getFalsAnswerAnalyse() {
            return falsAnswerAnalyse;
        }

    }

    /**
     * Subjective-question content holding the reference answer, analysis, peer-review flag and
     * scoring rules.
     */
    public static class SubjectQuestionContent extends BaseQuestionContent  {
        private int        mutualEvaluate;    /// 是否相互评价 1 是 0 不是
        private String     answerAnalyse;     /// 主观题分析
        private String     stdAnswer;         /// 主观题的标准答案

        private List<JudgeRule> judgeRules;   /// 批改规则集合


        public SubjectQuestionContent() {};

        /**
         * 题目的评分规则
         */
        public static class JudgeRule implements LegalModel {
            private long   id;              /// 唯一标识
            private String description;     /// 描述
            /**
             * Stored as text rather than as a number.
             */
            private String scorePercent;           /// 在题目的百分比

            public JudgeRule() {};

            @Override
            public boolean check() {
                return true;
            }
        }
    }
}
