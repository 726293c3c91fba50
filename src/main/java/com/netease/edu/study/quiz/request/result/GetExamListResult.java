/*
 * Carries the exam list for getExamList's listener; check() always returns true, so examList can
 * be null.
 */
package com.netease.edu.study.quiz.request.result;

import com.netease.edu.study.quiz.model.dto.ExamDto;
import com.netease.framework.model.LegalModel;

import java.util.List;

public class GetExamListResult implements LegalModel {

    private List<ExamDto> examList;

    public List<ExamDto> getExamList() {
        return examList;
    }


    @Override
    public boolean check() {
        return true;
    }
}
