/*
 * Declares no members; QuizRequestErrorHandler compares against literal codes instead.
 */
package com.netease.edu.study.quiz.request.error;

public class QuizRequestErrorCode {
}
