/*
 * Read-only holder of counts for courses, projects, papers, certificates and questionnaires, plus
 * two URL strings. It has no setters, and check() returns true, so absent counts stay 0 and absent
 * URLs stay null.
 */
package com.netease.edu.study.enterprise.personal.request.result;

import com.netease.framework.model.LegalModel;

public class GetPersonalContentTabResult implements LegalModel{

    private int courseCount;
    private int projectCount;
    private int paperCount;
    private int certCount;
    private int questionnaireCount;
    /**
     * Either URL may be null; the getters pass it through unchanged.
     */
    private String lastWeekLearnTimeUrl;
    private String personDocumentUrl;

    public int getCourseCount() {
        return courseCount;
    }

    public int getProjectCount() {
        return projectCount;
    }

    public int getPaperCount() {
        return paperCount;
    }

    public int getCertCount() {
        return certCount;
    }

    public int getQuestionnaireCount() {
        return questionnaireCount;
    }

    public String getLastWeekLearnTimeUrl() {
        return lastWeekLearnTimeUrl;
    }

    public String getPersonDocumentUrl() {
        return personDocumentUrl;
    }

    @Override
    public boolean check() {
        return true;
    }
}
