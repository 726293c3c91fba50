/*
 * Holds one page of questionnaires and its pagination info. check accepts a null list and
 * otherwise defers to DataCheckUtils.checkList; pagination is never checked, so getPaginationInfo
 * can return null even when check passes.
 */
package com.netease.edu.study.questionnaire.request.result;

import com.netease.edu.study.questionnaire.model.dto.Questionnaire;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;
import com.netease.framework.util.DataCheckUtils;

import java.util.List;

public class GetQuestionnairePaginationResult implements LegalModel {
    private List<Questionnaire> questionnaireList;
    private PaginationBaseMobQuery pagination;

    public List<Questionnaire> getQuestionnaireList() {
        return questionnaireList;
    }

    public PaginationBaseMobQuery getPaginationInfo() {
        return pagination;
    }

    @Override
    public boolean check() {
        if (questionnaireList == null || DataCheckUtils.checkList(questionnaireList)) {
            return true;
        }
        return false;
    }
}
