/*
 * Converts a LiveAnswerSheetDto into an ILiveAnswerSheet backed by LiveAnswerSheetImpl.
 * toAnswerSheet first copies the sheet's header fields. It then passes each answer section through
 * toQuestion, which builds that question's options through toOptionList and toOption. Last, it
 * turns the raw status code into an AnswerSheetStatus. Every helper is static and keeps no state,
 * so the result depends only on the DTO passed in.
 */
package com.netease.edu.study.live.tools.answer.model.covert;

import com.netease.edu.study.live.tools.answer.model.ILiveAnswerSheet;
import com.netease.edu.study.live.tools.answer.model.IOption;
import com.netease.edu.study.live.tools.answer.model.IQuestion;
import com.netease.edu.study.live.tools.answer.model.dto.LiveAnswerSheetDto;
import com.netease.edu.study.live.tools.answer.model.impl.LiveAnswerSheetImpl;
import com.netease.edu.study.live.tools.answer.model.impl.Option;
import com.netease.edu.study.live.tools.answer.model.impl.Question;
import com.netease.edu.study.live.tools.answer.model.impl.StudentAnswer;

import java.util.ArrayList;
import java.util.List;

public class LiveAnswerSheetDtoConvert {
    /**
     * A null DTO still yields a new, unpopulated LiveAnswerSheetImpl rather than null. The raw
     * status is stored next to the mapped enum, so both forms stay available to callers.
     */
    public static ILiveAnswerSheet toAnswerSheet(LiveAnswerSheetDto answerSheetDto) {
        ILiveAnswerSheet answerSheetImpl = new LiveAnswerSheetImpl();
        if (answerSheetDto != null) {
            answerSheetImpl.setId(answerSheetDto.getId());
            answerSheetImpl.setLiveId(answerSheetDto.getLiveId());
            answerSheetImpl.setPresenterId(answerSheetDto.getPresenterId());
            answerSheetImpl.setAnswererId(answerSheetDto.getAnswererId());
            answerSheetImpl.setQuestions(toQuestionList(answerSheetDto));
            answerSheetImpl.setStatus(answerSheetDto.getStatus());
            answerSheetImpl.setAnswerSheetStatus(toAnswerSheetStatus(answerSheetDto.getStatus()));
        }
        return answerSheetImpl;
    }

    /**
     * Returns null, not an empty list, when the sections are absent. Otherwise it produces one
     * Question per section, in the same order.
     */
    private static List<IQuestion> toQuestionList(LiveAnswerSheetDto liveAnswerSheetDto) {
        if (liveAnswerSheetDto == null || liveAnswerSheetDto.getLiveAnswerSections() == null) {
            return null;
        }
        List<IQuestion> questionList = new ArrayList<>();
        for (LiveAnswerSheetDto.LiveAnswerSections liveAnswerSections : liveAnswerSheetDto.getLiveAnswerSections()) {
            questionList.add(toQuestion(liveAnswerSections));
        }
        return questionList;
    }

    /**
     * The student detail decides submission. With no detail, the question is marked unsubmitted
     * and no StudentAnswer is attached. Otherwise the submitted flag, the judge results and the
     * submitted answers are copied from it.
     */
    private static Question toQuestion(LiveAnswerSheetDto.LiveAnswerSections liveAnswerSections) {
        Question question = new Question();
        question.setQuestionId(liveAnswerSections.getSid());
        question.setType(liveAnswerSections.getType());
        if (liveAnswerSections.getLiveAnswerSectionStudentDetail() == null) {
            question.setSubmitted(false);
        } else {
            question.setSubmitted(liveAnswerSections.getLiveAnswerSectionStudentDetail().isIsSubmitted());
            StudentAnswer studentAnswer = new StudentAnswer();
            studentAnswer.setJudgeResults(liveAnswerSections.getLiveAnswerSectionStudentDetail().getJudgeResults());
            studentAnswer.setSubmitAnswers(liveAnswerSections.getLiveAnswerSectionStudentDetail().getSubmitAnswers());
            question.setStudentAnswer(studentAnswer);
        }
        question.setOptions(toOptionList(liveAnswerSections.getLiveAnswerOptions()));
        return question;
    }

    /**
     * Produces one Option per DTO option and keeps their order.
     */
    private static List<IOption> toOptionList(List<LiveAnswerSheetDto.LiveAnswerSections.LiveAnswerOptions> list) {
        List<IOption> optionList = new ArrayList<>();
        for (LiveAnswerSheetDto.LiveAnswerSections.LiveAnswerOptions liveAnswerOptions : list) {
            optionList.add(toOption(liveAnswerOptions));
        }
        return optionList;
    }

    /**
     * Only the content and the standard answer are copied; no option id is set here.
     */
    private static Option toOption(LiveAnswerSheetDto.LiveAnswerSections.LiveAnswerOptions liveAnswerOptions) {
        Option option = new Option();
        option.setContent(liveAnswerOptions.getContent());
        option.setStandardAnswer(liveAnswerOptions.getStandardAnswer());
        return option;
    }

    /**
     * STATUS_START_ANSWER maps to START_ANSWER and STATUS_FINISH_ANSWER maps to CHECK_REPORT. Any
     * other code, including an unknown one, falls back to IDLE.
     */
    private static ILiveAnswerSheet.AnswerSheetStatus toAnswerSheetStatus(int liveQuizStatusDto) {
        ILiveAnswerSheet.AnswerSheetStatus answerSheetStatus = ILiveAnswerSheet.AnswerSheetStatus.IDLE;
        switch (liveQuizStatusDto) {
            case LiveAnswerSheetDto.STATUS_START_ANSWER:
                return ILiveAnswerSheet.AnswerSheetStatus.START_ANSWER;
            case LiveAnswerSheetDto.STATUS_FINISH_ANSWER:
                return ILiveAnswerSheet.AnswerSheetStatus.CHECK_REPORT;
            default:
                return answerSheetStatus;
        }
    }
}
