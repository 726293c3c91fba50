/*
 * Holds one question together with its standard answers, read-only. The type code picks which
 * answer field applies: 1 and 2 use the choice list, 3 the matches answer, 4 the judgement answer,
 * and 10 marks a subjective question. The title and analysis getters map null to "".
 */
package com.netease.edu.study.quiz.model.dto;

import android.text.TextUtils;

import com.netease.framework.model.LegalModel;
import com.netease.framework.model.LegalModelImpl;
import com.netease.framework.util.StringUtil;

import java.util.List;

/**
 * describe:
 * <p/>
 * 这道作业的题目，注意，它包含了答案在里面
 */
public class QuestionDto implements LegalModel {

    // 测验id
    private int testId;
    // 考试id
    private int examId;
    // id
    private long id;
    // 题目类型
    private int type;
    // 题目标题
    private String title;
    // 题目的配分
    private float score;
    // 是否需要打乱顺序
    private int random;
    // 题目解析
    private String analyse;
    // 选择题答案集合
    private List<ChoicesOptionDto> choicesAnswers;
    // 判断题答案
    private JudgementAnswerDto judgementAnswer;
    // 匹配题答案
    private MatchesAnswerDto matchesAnswer;
    // 附件
    private List<AttachmentDto> attachments;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public float getScore() {
        return score;
    }

    public int getRandom() {
        return random;
    }

    public MatchesAnswerDto getMatchesAnswer() {
        return matchesAnswer;
    }

    public String getAnalyse() {
        return StringUtil.nullToEmpty(analyse);
    }

    public int getTestId() {
        return testId;
    }

    public JudgementAnswerDto getJudgementAnswer() {
        return judgementAnswer;
    }

    public String getTitle() {
        return StringUtil.nullToEmpty(title);
    }

    public int getExamId() {
        return examId;
    }

    /**
     * Returns the choicesAnswers field itself, which may be null.
     */
    public List<ChoicesOptionDto> getChoicesOptions() {
        return choicesAnswers;
    }

    public List<AttachmentDto> getAttachments() {
        return attachments;
    }

    /**
     * Each helper tests one type code; any other value makes them all false.
     */
    public boolean isSingleChoice() {
        return type == 1;
    }

    public boolean isMultiChoice() {
        return type == 2;
    }

    public boolean isMatchesChoice() {
        return type == 3;
    }

    public boolean isJudgementChoice() {
        return type == 4;
    }

    public boolean isSubjective() {
        return type == 10;
    }


    /**
     * Passes only with a non-empty title and one of four kinds. Choice types 1 and 2 also need a
     * non-null option list that passes LegalModelImpl.checkList, while judgement and matches
     * questions pass on the title alone. Example: type 10 with a title gives false, and so does
     * type 1 with a null option list.
     */
    @Override
    public boolean check() {
        return !TextUtils.isEmpty(title) && ((isSingleChoice() && (choicesAnswers != null && LegalModelImpl.checkList(choicesAnswers)))
                || (isMultiChoice() && (choicesAnswers != null && LegalModelImpl.checkList(choicesAnswers))) || isJudgementChoice() || isMatchesChoice());
    }
}
