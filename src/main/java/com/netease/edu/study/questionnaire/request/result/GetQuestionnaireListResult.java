/*
 * Holds the questionnaire list parsed from a term's list response and, as a LegalModel, validates
 * it through check. Because a missing list passes check, getQuestionnaireList may still return
 * null to callers.
 */
package com.netease.edu.study.questionnaire.request.result;

import com.netease.edu.study.questionnaire.model.dto.Questionnaire;
import com.netease.framework.model.LegalModel;
import com.netease.framework.util.DataCheckUtils;

import java.util.List;

public class GetQuestionnaireListResult implements LegalModel {

    private List<Questionnaire> questionnaireList;

    public List<Questionnaire> getQuestionnaireList() {
        return questionnaireList;
    }

    /**
     * A missing list counts as valid. Otherwise the result is whatever DataCheckUtils.checkList
     * decides.
     */
    @Override
    public boolean check() {
        if(questionnaireList == null || DataCheckUtils.checkList(questionnaireList)) {
            return true;
        }
        return false;
    }
}
