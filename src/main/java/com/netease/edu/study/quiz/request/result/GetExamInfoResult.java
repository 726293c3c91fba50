/*
 * Wraps one examInfo field with no accessor; check() accepts any content, including a null
 * examInfo.
 */
package com.netease.edu.study.quiz.request.result;

import com.netease.edu.study.quiz.model.dto.ExamInfoDto;
import com.netease.framework.model.LegalModel;

public class GetExamInfoResult implements LegalModel {
    ExamInfoDto examInfo;

    @Override
    public boolean check() {
        return true;
    }
}
