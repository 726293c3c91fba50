/*
 * Base model for objective questions, wrapping one question-and-answer DTO. The constructor builds
 * the scores, then calls the subclass hooks for options, standard answer and user answer, and
 * finally builds the analysis from whatever standardAnswer the hook left. This order matters.
 * Getters read through to the DTO and its base question, falling back to 0, an empty title or -1
 * when either is null. Visibility is the only state changed after construction, apart from the
 * user answer.
 */
package com.netease.edu.study.quiz.model.question.impl;

import com.netease.edu.study.quiz.model.dto.QuestionAnswerWrapperDto;
import com.netease.edu.study.quiz.model.question.AnswerAnalysis;
import com.netease.edu.study.quiz.model.question.ObjectAnswer;
import com.netease.edu.study.quiz.model.question.ObjectAnswerAnalysis;
import com.netease.edu.study.quiz.model.question.ObjectQuestion;
import com.netease.edu.study.quiz.model.question.Option;
import com.netease.edu.study.quiz.model.question.Score;

import java.util.ArrayList;
import java.util.List;

/**
 * 客观题基类实现
 */

public abstract class AbstractObjectQuestionImpl implements ObjectQuestion {


    /**
     * May be null; every read-through getter checks for that before using it.
     */
    protected QuestionAnswerWrapperDto wrapperDto;

    private boolean visible;

    //选项
    protected List<Option> options;

    //标准答案
    protected ObjectAnswer standardAnswer;

    //用户答案
    protected ObjectAnswer userAnswer;


    private ObjectAnswerAnalysis analysis;


    private Score score;

    private Score replyScore;


    /**
     * The abstract hooks run inside this constructor, before any subclass constructor body, so
     * they can rely only on wrapperDto and this class's fields. initAnalysis goes last because it
     * copies standardAnswer.
     */
    public AbstractObjectQuestionImpl(QuestionAnswerWrapperDto dto) {
        wrapperDto = dto;
        visible = true;//默认显示
        initScores();
        initOptions();
        initStandardAnswer();
        initUserAnswer();
        initAnalysis();
    }


    @Override
    public long getId() {
        if (wrapperDto != null && wrapperDto.getBaseQuestion() != null) {
            return wrapperDto.getBaseQuestion().getId();
        }
        return 0L;
    }


    @Override
    public String getTitle() {
        if (wrapperDto != null && wrapperDto.getBaseQuestion() != null) {
            return wrapperDto.getBaseQuestion().getTitle();
        }

        return "";
    }

    @Override
    public int getType() {
        if (wrapperDto != null && wrapperDto.getBaseQuestion() != null) {
            return wrapperDto.getBaseQuestion().getType();
        }

        return 0;
    }



    @Override
    public ObjectAnswer getUserAnswer() {
        return userAnswer;
    }

    @Override
    public void setUserAnswer(ObjectAnswer userAnswer) {
        this.userAnswer = userAnswer;
    }


    @Override
    public boolean hasUserAnswer() {

        // A question counts as answered only if the user answer holds at least one option.
        // Subclasses build an empty list for a blank reply, so a blank reply reads as unanswered.
        if (userAnswer != null && userAnswer.getOptions() != null
                && userAnswer.getOptions().size() > 0) {
            return true;
        }
        return false;
    }


    @Override
    public boolean isVisible() {
        return visible;
    }


    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int getFlag() {
        // Falls back to -1 here, unlike the 0 fallback of id and type.
        if (wrapperDto != null) {
            return wrapperDto.getFlag();
        }
        return -1;
    }

    @Override
    public List<Option> getOptions() {

        // The null list is replaced once and the same list is returned afterwards, so callers
        // never get null and may see later additions.
        if (options == null) {
            options = new ArrayList<Option>();
        }

        return options;
    }


    @Override
    public Score getScore() {
        return score;
    }


    @Override
    public Score getReplyScore() {
        return replyScore;
    }


    @Override
    public AnswerAnalysis getAnalysis() {
        return analysis;
    }


    /**
     * 初始化答案解析
     */
    private void initAnalysis() {
        // The analysis is built even when the base question is null; its text then reads as empty.
        // Its answer is null if no standard answer was set.
        if (wrapperDto != null) {
            analysis = new ObjectAnswerAnalysisImpl(wrapperDto.getBaseQuestion());
            analysis.setAnswer(standardAnswer);
        }
    }

    /**
     * 初始化问题的分数
     */
    private void initScores() {
        // Without a DTO both scores stay null. Without a base question only score stays null, and
        // replyScore is still built.
        if (wrapperDto != null) {

            replyScore = new ScoreImpl(wrapperDto.getReplyScore());
            if (wrapperDto.getBaseQuestion() != null) {
                score = new ScoreImpl(wrapperDto.getBaseQuestion().getScore());
            }
        }
    }


    /**
     * 初始化答案选项列表
     */
    protected abstract void initOptions();

    /**
     * Expected to set standardAnswer, which initAnalysis reads immediately afterwards.
     */
    protected abstract void initStandardAnswer();

    protected abstract void initUserAnswer();


}
