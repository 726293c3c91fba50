/*
 * True/false question model. There are always two options, right then wrong, and the correct flag
 * sits on whichever matches the stored standard answer. The standard answer is that single option.
 * The user answer is read from the reply text as a boolean. The edit platform comes from the DTO's
 * modify-platform code, setPlatForm ignores its argument, and the question always reports itself
 * as editable.
 */
package com.netease.edu.study.quiz.model.question.impl;

import com.netease.edu.study.quiz.model.dto.QuestionAnswerWrapperDto;
import com.netease.edu.study.quiz.model.dto.QuestionDto;
import com.netease.edu.study.quiz.model.question.JudgementQuestion;
import com.netease.edu.study.quiz.model.question.Option;
import com.netease.edu.study.quiz.util.PlatFormType;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 判断题实现
 */
public class JudgmentQuestionImpl extends AbstractObjectQuestionImpl implements JudgementQuestion {


    public JudgmentQuestionImpl(QuestionAnswerWrapperDto dto) {
        super(dto);
    }


    @Override
    protected void initOptions() {

        if (wrapperDto == null || wrapperDto.getBaseQuestion() == null) {
            return;
        }

        options = new ArrayList<Option>();
        // A missing judgement answer is treated the same as a false standard, so in that case the
        // wrong option is the one marked correct.
        boolean isStandard = wrapperDto.getBaseQuestion().getJudgementAnswer() != null
                && wrapperDto.getBaseQuestion().getJudgementAnswer().isStdAnswer() ?
                wrapperDto.getBaseQuestion().getJudgementAnswer().isStdAnswer() : false;

        // Options are always ordered right (index 0) then wrong (index 1).
        if (isStandard) {
            options.add(new OptionImpl(JudgementType.RIGHT_OPTION, true));
            options.add(new OptionImpl(JudgementType.WRONG_OPTION, false));
        } else {
            options.add(new OptionImpl(JudgementType.RIGHT_OPTION, false));
            options.add(new OptionImpl(JudgementType.WRONG_OPTION, true));
        }
    }

    @Override
    protected void initStandardAnswer() {

        if (wrapperDto != null) {
            QuestionDto questionDto = wrapperDto.getBaseQuestion();
            // When there is no judgement answer, standardAnswer stays null and the analysis gets a
            // null answer.
            if (questionDto != null && questionDto.getJudgementAnswer() != null) {
                List<Option> options = new ArrayList<Option>();
                OptionImpl option = questionDto.getJudgementAnswer().isStdAnswer() ?
                        new OptionImpl(JudgementType.RIGHT_OPTION, true) :
                        new OptionImpl(JudgementType.WRONG_OPTION, true);
                options.add(option);
                standardAnswer = new ObjectAnswerImpl(options);
            }
        }
    }

    @Override
    protected void initUserAnswer() {

        if (wrapperDto != null) {

            List<Option> options = new ArrayList<Option>();
            if (!StringUtil.isEmpty(wrapperDto.getReply())) {

                try {
                    // Boolean.parseBoolean returns true only for "true", ignoring case. Any other
                    // non-empty reply, such as "1" or "yes", is read as the wrong option. The
                    // user's option always carries correct=false.
                    JudgementType type = Boolean.parseBoolean(wrapperDto.getReply()) ?
                            JudgementType.RIGHT_OPTION : JudgementType.WRONG_OPTION;
                    options.add(new OptionImpl(type, false));
                } catch (Exception e) {
                    NTLog.error("JudgmentQuestionImpl", "" + e.getMessage());
                }
            }

            // A blank reply still yields an empty answer rather than null, and hasUserAnswer
            // treats it as unanswered.
            userAnswer = new ObjectAnswerImpl(options);
        }
    }

    public int getJudgementStyle() {

        // Falls back to style 0 when the DTO, base question or judgement answer is missing.
        if (wrapperDto != null && wrapperDto.getBaseQuestion() != null && wrapperDto.getBaseQuestion().getJudgementAnswer() != null)
            return wrapperDto.getBaseQuestion().getJudgementAnswer().getStyle();
        return 0;

    }

    @Override
    public PlatFormType getPlatForm() {
        // PlatFormType.NULL is returned only when there is no DTO; otherwise the stored code is
        // mapped through fromInt.
        return wrapperDto != null ? PlatFormType.fromInt(wrapperDto.getModifyPlatForm()) : PlatFormType.NULL;
    }

    @Override
    public void setPlatForm(PlatFormType platForm) {
        return;
    }

    @Override
    public boolean isEditable() {
        return true;
    }
}
