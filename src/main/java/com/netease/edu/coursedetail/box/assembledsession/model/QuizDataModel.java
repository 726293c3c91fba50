/*
 * Adds only a quiz question count to the shared content-row state of CommDataModel.
 */
package com.netease.edu.coursedetail.box.assembledsession.model;

public class QuizDataModel extends CommDataModel {
    private int quizQuestionCount;

    public QuizDataModel(){
        super();
    }

    public void setQuizQuestionCount(int count){
        this.quizQuestionCount = count;
    }
}
