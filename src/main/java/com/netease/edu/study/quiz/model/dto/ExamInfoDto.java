/*
 * Empty exam-info model whose check always accepts, so parsing into it never fails validation.
 */
package com.netease.edu.study.quiz.model.dto;

import com.netease.framework.model.LegalModel;

/**
 * 考试信息dto
 */
public class ExamInfoDto implements LegalModel {

    @Override
    public boolean check() {
        return true;
    }
}
