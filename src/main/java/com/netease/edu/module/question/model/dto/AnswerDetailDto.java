/*
 * Holds one student's answer to one question: text, chosen option ids, nested sub-answers,
 * uploaded attachments, score and grader comment. It also turns its stored integer codes into what
 * callers read: the platform code decides whether the answer may still be edited, and the judge
 * code maps to a JudgingStatus. A separate helper serializes a Paper's raw extra answer data to
 * JSON.
 */
package com.netease.edu.module.question.model.dto;

import com.google.gson.Gson;
import com.netease.edu.model.question.constant.JudgingStatus;
import com.netease.edu.model.question.paper.Paper;
import com.netease.edu.model.question.question.Question;
import com.netease.framework.model.LegalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * {
 * questionId: long,
 * questionType: int,
 * <p>
 * content: String,
 * choiceIds: List<Long>,
 * subQuestionAnswerDetails: List<AnswerDetailDto>,
 * userAttachments: List<AttachmentDto>
 * <p>
 * replyScore: double, -- 得分
 * comment: String, -- 评语
 * }
 */
public class AnswerDetailDto implements LegalModel {
    private long   questionId;           /// 题目id
    private int    questionType;         /// 题目类型
    private String content;              /// 答案文本类型的描述内容
    /**
     * Stays 0 until set; setLastUsePlatform writes 1 for PC and 2 otherwise, and isSupportEdit
     * reads it.
     */
    private int    lastUsePlatform;      /// 上次使用的平台标识

    /**
     * 单选多选的选中内容
     */
    private List<Long>  choiceIds;      /// 选中的选项列表 单选 多选

    /**
     * Answers to the sub-questions of a combined question, nested with this same shape.
     */
    private List<AnswerDetailDto> subQuestionAnswerDetails;
    /**
     * 用户上传的附件列表
     */
    private List<AttachmentDto>   userAttachments;

    private int    mobJudgeStatus;  /// 0 判题结束 1 只判选择题 2 部分判题结束
    private double replyScore;      /// 得分
    private String comment;         /// 批改评语

    private int parentType   ;  /// 父节点（父节点可能为paper，也可能为question本身）类型
    private long parentId    ;  /// 父节点questionId 可能是paperId 也可能是questionId 取决于该题的层次


    public AnswerDetailDto() {
    }


    public long getQuestionId() {
        return questionId;
    }

    public int getQuestionType() {
        return questionType;
    }

    public String getContent() {
        return content;
    }

    /**
     * Codes 0 and 1 return true, so an answer never stamped or last saved from PC is editable;
     * code 2 (non-PC) or any other value returns false.
     */
    public boolean isSupportEdit() {
        if (lastUsePlatform == 0 || lastUsePlatform == 1) {
            return true;
        }

        return false;
    }

    public void setLastUsePlatform(boolean isPC) {
        this.lastUsePlatform = isPC ? 1 : 2;
    }

    public List<Long> getChoiceIds() {
        return choiceIds;
    }

    public List<AnswerDetailDto> getSubQuestionAnswerDetails() {
        return subQuestionAnswerDetails;
    }

    public String getComment() {
        return comment;
    }

    public List<AttachmentDto> getUserAttachments() {
        return userAttachments;
    }

    /**
     * Codes 1 and 2 map to the two in-progress states; 0 and any unknown code fall through to
     * JUDGED.
     */
    public JudgingStatus getJudgingStatus() {
        switch (mobJudgeStatus) {
            case 1:
                return JudgingStatus.JUDGING_WITHOUT_SUBJECT;
            case 2:
                return JudgingStatus.JUDGING_WITH_SUBJECT;
            default:
                return JudgingStatus.JUDGED;
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean check() {
        return true;
    }

    /**
     * Reads only the given paper, not this DTO's fields. It collects each question's
     * extra_raw_data entry in paper order, skipping questions without one, and Gson turns the list
     * into a JSON array; two such questions give a two-element array. A null paper gives an empty
     * string, while no matches give "[]".
     */
    public String filterAnswerToJson(Paper questionData) {
        String rawAnswerJson = "";

        if(questionData == null) {
            return rawAnswerJson;
        }

        List<Object> questions = new ArrayList<Object>();
        for (Question q : questionData.getQuestions()) {
            if(q.getAnswer() != null && q.getAnswer().getExtra("extra_raw_data") != null) {
                questions.add(q.getAnswer().getExtra("extra_raw_data"));
            }
        }
        rawAnswerJson = new Gson().toJson(questions);

        return rawAnswerJson;
    }

    public void setQuestionId(long id) {
        this.questionId = id;
    }

    public void setQuestionType(int type) {
        this.questionType = type;
    }
}
