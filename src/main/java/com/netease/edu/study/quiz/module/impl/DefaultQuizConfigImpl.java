/*
 * Fallback config that QuizInstance uses when ManifestDIParser yields no implementation; its cache
 * path method returns an empty string.
 */
package com.netease.edu.study.quiz.module.impl;

import com.netease.edu.study.quiz.module.IQuizConfig;

public class DefaultQuizConfigImpl implements IQuizConfig {

    @Override
    public String getFileCachePath() {
        return "";
    }
}
