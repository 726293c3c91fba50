/*
 * Declares an empty class; the request classes keep their paths inline.
 */
package com.netease.edu.study.questionnaire.request.common;

public class QuestionnaireRequestUrl {
}
