/*
 * Extends the shared content-row state with a questionnaire title, description and question count;
 * this title is a separate field from the session title kept by the parent.
 */
package com.netease.edu.coursedetail.box.assembledsession.model;

public class QuestionnaireDataModel extends CommDataModel {

    private String title;
    private String description;
    private int questionCount;

    public QuestionnaireDataModel(){
        super();
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
