/*
 * An objective answer is nothing but a list of options.
 */
package com.netease.edu.study.quiz.model.question;

import java.util.List;

/**
 * 客观题，问题答案
 */
public interface ObjectAnswer extends Answer {

    List<Option> getOptions();

}
