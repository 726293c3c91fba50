/*
 * Declares an empty class with no fields or methods.
 */
package com.netease.edu.study.quiz.logic;

public class LogicMessageIdBaseConst
{
}
