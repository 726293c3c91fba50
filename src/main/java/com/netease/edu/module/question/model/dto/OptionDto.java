/*
 * Holds one choice option: id, correctness code, display content and analysis text. The single-
 * and multiple-choice contents turn it into an Option.
 */
package com.netease.edu.module.question.model.dto;

import com.netease.framework.model.LegalModel;

/**
 * {
 * correct: int,
 * id: long,
 * content: String,
 * analyse: String
 * }
 */
public class OptionDto implements LegalModel {
    private long    id;
    private int     correct;
    private String  content;
    private String  analyse;

    public OptionDto() {
    }

    public long getId() {
        return id;
    }

    /**
     * Only a stored 1 counts as correct.
     */
    public boolean isCorrect() {
        return correct == 1;
    }

    public String getContent() {
        return content;
    }

    public String getAnalyse() {
        return analyse;
    }

    @Override
    public boolean check() {
        return true;
    }
}
