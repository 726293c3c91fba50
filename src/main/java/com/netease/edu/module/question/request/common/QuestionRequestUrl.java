/*
 * Empty class with no fields or methods.
 */
package com.netease.edu.module.question.request.common;

public class QuestionRequestUrl {

}
