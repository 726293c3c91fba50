/*
 * Carries the score records for a paper. check always returns true and getList returns the field
 * as it is, so callers must handle a null list.
 */
package com.netease.edu.module.question.request.result;

import com.netease.edu.module.question.model.dto.ScoreRecordsDto;
import com.netease.framework.model.LegalModel;

import java.util.List;

/**
 * Description: 单元内历次成绩
 *
 */
public class GetAnswerFormList implements LegalModel {

    private List<ScoreRecordsDto> paperAnswerFormSimpleList;

    @Override
    public boolean check() {
        return true;
    }

    public List<ScoreRecordsDto> getList() {
        return paperAnswerFormSimpleList;
    }
}
