/*
 * Shared base for choice question models. It builds the option list from the wrapped question's
 * choice DTOs and parses a comma-separated reply into option positions; subclasses use those
 * positions to build the standard and user answers.
 */
package com.netease.edu.study.quiz.model.question.impl;

import com.netease.edu.study.quiz.model.dto.ChoicesOptionDto;
import com.netease.edu.study.quiz.model.dto.QuestionAnswerWrapperDto;
import com.netease.edu.study.quiz.model.question.Option;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题问题模型
 */
public abstract class AbstractChoiceQuestionImpl extends AbstractObjectQuestionImpl {


    public AbstractChoiceQuestionImpl(QuestionAnswerWrapperDto dto) {
        super(dto);
    }


    /**
     * 初始化答案选项列表
     */
    @Override
    protected void initOptions() {

        // Options stay null unless the base question is flagged single- or multi-choice;
        // getOptions later turns that null into an empty list.
        if (wrapperDto == null || wrapperDto.getBaseQuestion() == null
                || !(wrapperDto.getBaseQuestion().isSingleChoice()
                || wrapperDto.getBaseQuestion().isMultiChoice())) {
            return;
        }

        List<ChoicesOptionDto> dtos = wrapperDto.getBaseQuestion().getChoicesOptions();
        // Each option's index is its list position, so the third DTO becomes index 2.
        if (dtos != null && dtos.size() > 0) {
            options = new ArrayList<Option>();
            for (int i = 0; i < dtos.size(); i++) {
                ChoicesOptionDto optionDto = dtos.get(i);
                OptionImpl option = new OptionImpl(optionDto, i);
                options.add(option);
            }
        }
    }


    /**
     * 解析选项答案，解析失败时返回 null
     */

    protected int[] parseAnswerIndexes(String reply) {

        if (StringUtil.isEmpty(reply)) {
            return null;
        }
        // "0,2" gives {0, 2}, but any non-integer piece, such as "0,a" or "0, 2" with a space,
        // makes the whole result null. There is no range check here.
        String[] strs = reply.split(",");
        int[] indexes = new int[strs.length];
        try {
            for (int j = 0; j < strs.length; j++) {
                indexes[j] = Integer.parseInt(strs[j]);
            }
        } catch (Exception e) {
            return null;
        }

        return indexes;

    }
}
