/*
 * Implements Option as a value filled by the nested CREATOR builder. Each setter writes one
 * private field on the builder's single instance and returns the builder, and build returns that
 * instance typed as Option. For any setter not called, correct stays false and the strings stay
 * null.
 */
package com.netease.edu.model.question.answer.impl;

import com.netease.edu.model.question.answer.Option;

/**
 * 选择题选项
 */
public class OptionImpl implements Option {

    private long id;
    private String content;
    private boolean correct;
    private String analyse;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public boolean isCorrect() {
        return correct;
    }

    @Override
    public String getAnalyse() {
        return analyse;
    }

    public static class CREATOR {
        private OptionImpl option = new OptionImpl();

        public CREATOR setId(long id) {
            option.id = id;
            return this;
        }

        public CREATOR setContent(String content) {
            option.content = content;
            return this;
        }

        public CREATOR setCorrect(boolean correct) {
            option.correct = correct;
            return this;
        }

        public CREATOR setAnalyse(String analyse) {
            option.analyse = analyse;
            return this;
        }

        public Option build() {
            return option;
        }
    }
}
