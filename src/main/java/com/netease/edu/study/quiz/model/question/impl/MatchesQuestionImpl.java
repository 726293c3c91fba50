/*
 * Matching question model. It builds no option list, so getOptions yields an empty list. The
 * standard answer holds one text option per content string of the matches answer. The user answer
 * wraps the whole raw reply as one text option. Match type, platform and editability follow the
 * same read-through-with-default pattern as the other objective questions, with setPlatForm
 * ignoring its argument.
 */
package com.netease.edu.study.quiz.model.question.impl;

import com.netease.edu.study.quiz.model.dto.QuestionAnswerWrapperDto;
import com.netease.edu.study.quiz.model.dto.QuestionDto;
import com.netease.edu.study.quiz.model.question.MatchesQuestion;
import com.netease.edu.study.quiz.model.question.Option;
import com.netease.edu.study.quiz.util.PlatFormType;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 连连看题目实现
 */
public class MatchesQuestionImpl extends AbstractObjectQuestionImpl implements MatchesQuestion {


    public MatchesQuestionImpl(QuestionAnswerWrapperDto dto) {
        super(dto);
    }

    /**
     * Leaves options null; getOptions turns that into an empty list.
     */
    @Override
    protected void initOptions() {
    }

    @Override
    protected void initStandardAnswer() {

        if (wrapperDto != null) {
            QuestionDto questionDto = wrapperDto.getBaseQuestion();
            if (questionDto != null && questionDto.getMatchesAnswer() != null) {
                List<Option> options = new ArrayList<Option>();
                // getContents() must not be null once a matches answer exists. Each string becomes
                // a text option with index 0 and correct false, so the order of the options is the
                // only thing that records position.
                for (int i = 0; i < questionDto.getMatchesAnswer().getContents().size(); i++) {
                    OptionImpl option = new OptionImpl(questionDto.getMatchesAnswer().getContents().get(i));
                    options.add(option);
                }
                standardAnswer = new ObjectAnswerImpl(options);
            }
        }
    }

    @Override
    protected void initUserAnswer() {

        if (wrapperDto != null) {

            List<Option> options = new ArrayList<Option>();

            // The reply is kept whole, not split, so a non-empty reply always gives exactly one
            // option.
            if (!StringUtil.isEmpty(wrapperDto.getReply())) {
                options.add(new OptionImpl(wrapperDto.getReply()));
            }
            userAnswer = new ObjectAnswerImpl(options);
        }
    }

    @Override
    public int getMatchType() {
        // Falls back to match type 0 when the DTO, base question or matches answer is missing.
        if (wrapperDto != null && wrapperDto.getBaseQuestion() != null && wrapperDto.getBaseQuestion().getMatchesAnswer() != null) {
            return wrapperDto.getBaseQuestion().getMatchesAnswer().getMatchType();
        }
        return 0;
    }

    @Override
    public PlatFormType getPlatForm() {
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
