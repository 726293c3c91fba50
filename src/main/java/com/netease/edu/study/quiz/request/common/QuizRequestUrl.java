/*
 * Holds the quiz paths that QuizRequestErrorHandler compares, ignoring case, against a failed
 * request's path.
 */
package com.netease.edu.study.quiz.request.common;

public class QuizRequestUrl {

    public static final String URL_BASE_PATH                        = "/quiz";

    public static final String URL_GET_PAPER_SNAPSHOT               = URL_BASE_PATH+"/getPaperQuestion/v1";
    public static final String URL_SUBMIT_PAPER                     = URL_BASE_PATH+"/submitPaper/v1";
}
