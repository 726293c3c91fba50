/*
 * Turns one question and the user's answer into a reply entry holding the question id, answer
 * text, attachments and platform type. Objective answers are flattened into a comma-joined string
 * built from the chosen options, and subjective answers copy their text and attachments. check
 * accepts only a positive question id.
 */
package com.netease.edu.study.quiz.model.dto;

import com.netease.edu.study.quiz.model.question.Attachment;
import com.netease.edu.study.quiz.model.question.ObjectQuestion;
import com.netease.edu.study.quiz.model.question.Option;
import com.netease.edu.study.quiz.model.question.Question;
import com.netease.edu.study.quiz.model.question.SubjectQuestion;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.StringUtil;

import java.util.List;

/**
 * 回答列表
 */
public class ReplyListDto implements LegalModel {

    /** 题目Id */
    private long                questionId;

    /** 答案内容，多个答案用“,”分隔 */
    private String              content;

    /** 答案的附件列表 */
    private List<Attachment> userAnswerAttachments;

    /** 答案所属平台 */
    private int                 modifyPlatForm;

    /**
     * A null question leaves questionId 0 and content null, so check fails and getContent goes
     * through StringUtil.nullToEmpty.
     */
    public ReplyListDto(Question question) {
        if (question != null) {
            modifyPlatForm = question.getPlatForm().getType();
            questionId = question.getId();

            // Starts empty so the appends below build onto text; a question without a user answer
            // keeps this empty string.
            content = "";
            if (question instanceof ObjectQuestion && question.hasUserAnswer()) {
                List<Option> options = ((ObjectQuestion) question).getUserAnswer().getOptions();
                if (options != null && options.size() > 0) {
                    for (int i = 0; i < options.size(); i++) {
                        // Adds a comma before every option except the first.
                        if (i != 0) {
                            content = content + ",";
                        }
                        // Type 3 joins the option contents; for example, options with contents A
                        // and B give "A,B".
                        if (question.getType() == 3) {
                            content = content + options.get(i).getContent();
                        } else if (question.getType() == 4) {
                            // Type 4 assigns instead of appending, so only the last option counts:
                            // index 0 gives "true" and any other index gives "false".
                            content = options.get(i).getIndex() == 0 ? "true" : "false";
                        } else {
                            // Other types join the option indexes; for example, indexes 0 and 2
                            // give "0,2".
                            content = content + options.get(i).getIndex();
                        }
                    }
                }
            } else if (question instanceof SubjectQuestion && question.hasUserAnswer()) {
                // Replaces the empty default with the stored answer text, and the attachments come
                // from the same answer.
                content = ((SubjectQuestion) question).getAnswer().getContent();
                userAnswerAttachments = ((SubjectQuestion) question).getAnswer().getAttachments();
            }
        }
    }

    public long getQuestionId() {
        return questionId;
    }

    public String getContent() {
        return StringUtil.nullToEmpty(content);
    }

    public int getModifyPlatForm() {
        return modifyPlatForm;
    }

    /**
     * Returns false for a null question, whose id stays 0, and for any other non-positive id.
     */
    public boolean check() {
        return questionId > 0;
    }

}
