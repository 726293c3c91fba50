/*
 * Adds an exam duration and an exam description to the shared content-row state of CommDataModel,
 * keeping its CONTENT item style.
 */
package com.netease.edu.coursedetail.box.assembledsession.model;

public class ExamDataModel extends CommDataModel {
    private int examDuration;
    private String examDescription;

    public ExamDataModel(){
        super();
    }

    public void setExamDuration(int duration){
        this.examDuration =  duration;
    }

    public void setExamDescription(String description){
        this.examDescription = description;
    }
}
