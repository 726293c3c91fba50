/*
 * Translates live-quiz questions between the network DTOs and the app's IQuestion and
 * ILiveAnswerSheet model, in both directions. toAnswerSheetFromQuiz turns a whole LiveQuizDto into
 * a sheet by running each LiveQuestionDto through toQuestionFromDto. That method builds the
 * options with toChoiceOptions, toTrueFalseOptions or toCompletionOptions, and builds the
 * student's answer with toStudentAnswer and mapStatusList. toQuestionDto goes the other way for a
 * single question. The internal type codes are 1 for multiple choice, 2 for true/false and 3 for
 * completion, and choice and true/false answers are kept as per-option "true"/"false" strings
 * whose order must match the option lists built here.
 */
package com.netease.edu.study.live.tools.answer.model.covert;

import android.support.annotation.NonNull;

import com.netease.edu.study.live.tools.answer.model.ILiveAnswerSheet;
import com.netease.edu.study.live.tools.answer.model.IOption;
import com.netease.edu.study.live.tools.answer.model.IQuestion;
import com.netease.edu.study.live.tools.answer.model.dto.ChoiceOptionDto;
import com.netease.edu.study.live.tools.answer.model.dto.CompletionQuestionContentDto;
import com.netease.edu.study.live.tools.answer.model.dto.LiveQuestionContentDto;
import com.netease.edu.study.live.tools.answer.model.dto.LiveQuestionDto;
import com.netease.edu.study.live.tools.answer.model.dto.LiveQuestionSubmittedAnswerDto;
import com.netease.edu.study.live.tools.answer.model.dto.LiveQuizDto;
import com.netease.edu.study.live.tools.answer.model.dto.MultipleChoiceQuestionContentDto;
import com.netease.edu.study.live.tools.answer.model.dto.TrueOrFalseQuestionContentDto;
import com.netease.edu.study.live.tools.answer.model.impl.LiveAnswerSheetImpl;
import com.netease.edu.study.live.tools.answer.model.impl.Option;
import com.netease.edu.study.live.tools.answer.model.impl.Question;
import com.netease.edu.study.live.tools.answer.model.impl.StudentAnswer;
import com.netease.framework.log.NTLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuizDtoConvert {
    /**
     * Type 1 becomes multiple choice, with each option's id and content copied; type 3 becomes
     * completion; every other type code is sent as true/false. Only the multiple-choice branch
     * fills a content body beyond the title. Case labels are matched by value, so the default
     * placed before case 3 does not capture type 3.
     */
    public static LiveQuestionDto toQuestionDto(@NonNull IQuestion question) {
        LiveQuestionDto questionDto = new LiveQuestionDto();
        LiveQuestionContentDto contentDto = new LiveQuestionContentDto();
        questionDto.setQuestionId(question.getQuestionId());
        switch (question.getType()) {
            case 1:
                questionDto.setType(LiveQuestionDto.TYPE_MUTILCHOICE);
                MultipleChoiceQuestionContentDto choiceQuestionContentDto = new MultipleChoiceQuestionContentDto();
                List<IOption> iOptions = question.getOptions();
                List<ChoiceOptionDto> choicesAndAnswers = new ArrayList<>(iOptions.size());
                for (IOption iOption : iOptions) {
                    ChoiceOptionDto choiceOptionDto = new ChoiceOptionDto();
                    choiceOptionDto.setId(iOption.getOptionId());
                    choiceOptionDto.setContent(iOption.getContent());
                    choicesAndAnswers.add(choiceOptionDto);
                }
                choiceQuestionContentDto.setChoicesAndAnswers(choicesAndAnswers);
                contentDto.setMultiChoice(choiceQuestionContentDto);
                break;
            default:
                questionDto.setType(LiveQuestionDto.TYPE_TRUE_OR_FALSE);
                break;
            case 3:
                questionDto.setType(LiveQuestionDto.TYPE_COMPLETION);
                break;
        }
        contentDto.setTitle(question.getTitle());
        // An empty submitted-answer DTO is always attached. Its answer list is filled only when
        // the question already carries a StudentAnswer, and the stored submit answers are passed
        // through unchanged.
        LiveQuestionSubmittedAnswerDto liveQuestionSubmittedAnswerDto = new LiveQuestionSubmittedAnswerDto();
        StudentAnswer studentAnswer = question.getStudentAnswer();
        if (studentAnswer != null) {
            liveQuestionSubmittedAnswerDto.setAnswerList(studentAnswer.getSubmitAnswers());
        }
        questionDto.setQuestionSubmittedAnswer(liveQuestionSubmittedAnswerDto);
        questionDto.setQuestion(contentDto);
        return questionDto;
    }

    /**
     * The quiz status is stored both raw and mapped through toAnswerSheetStatusFromCode. A null
     * question list gives an empty list of questions, not null. Presenter and answerer ids are not
     * set.
     */
    public static ILiveAnswerSheet toAnswerSheetFromQuiz(@NonNull LiveQuizDto quizDto) {
        ILiveAnswerSheet answerSheet = new LiveAnswerSheetImpl();
        answerSheet.setId(quizDto.getId());
        answerSheet.setLiveId(quizDto.getLiveId());
        answerSheet.setStatus(quizDto.getStatus());
        answerSheet.setAnswerSheetStatus(toAnswerSheetStatusFromCode(quizDto.getStatus()));
        List<LiveQuestionDto> liveQuestions = quizDto.getQuestionList();
        List<IQuestion> list = new ArrayList<>();
        if (liveQuestions != null) {
            for (LiveQuestionDto liveQuestionDto : liveQuestions) {
                list.add(toQuestionFromDto(liveQuestionDto));
            }
        }
        answerSheet.setQuestions(list);
        return answerSheet;
    }

    /**
     * infoType starts at 2, so any unrecognised DTO type is treated as true/false, matching the
     * default branch. The two named DTO types override it to 1 and 3, and the same infoType then
     * tells toStudentAnswer how to read the answers.
     */
    public static IQuestion toQuestionFromDto(LiveQuestionDto questionDto) {
        IQuestion question = new Question();
        LiveQuestionContentDto questionContentDto = questionDto.getQuestion();
        LiveQuestionSubmittedAnswerDto liveQuestionSubmittedAnswerDto = questionDto.getQuestionSubmittedAnswer();
        int infoType = 2;
        question.setTitle(questionContentDto.getTitle());
        question.setQuestionId(questionDto.getQuestionId());
        switch (questionDto.getType()) {
            default:
                question.setOptions(toTrueFalseOptions(questionContentDto.getTrueOrFalse()));
                break;
            case LiveQuestionDto.TYPE_MUTILCHOICE:
                infoType = 1;
                question.setOptions(toChoiceOptions(questionContentDto.getMultiChoice()));
                break;
            case LiveQuestionDto.TYPE_COMPLETION:
                infoType = 3;
                question.setOptions(toCompletionOptions(questionContentDto.getBlanks()));
                break;
        }
        question.setType(infoType);
        // Without a submitted-answer DTO, the question is marked unsubmitted but still gets a
        // default StudentAnswer, because toStudentAnswer always returns an object.
        if (liveQuestionSubmittedAnswerDto != null) {
            question.setSubmitted(liveQuestionSubmittedAnswerDto.getIsSubmitted());
            question.setStudentAnswer(toStudentAnswer(liveQuestionSubmittedAnswerDto, questionContentDto, infoType));
        } else {
            question.setSubmitted(false);
            question.setStudentAnswer(toStudentAnswer(null, questionContentDto, infoType));
        }
        return question;
    }

    /**
     * Any exception thrown while reading the DTOs is logged with its message and swallowed, and
     * whatever was set before it is returned. In the submitted branch the submit answers are set
     * last, so after a failure there they stay unset.
     */
    public static StudentAnswer toStudentAnswer(LiveQuestionSubmittedAnswerDto liveQuestionSubmittedAnswerDto, LiveQuestionContentDto questionContentDto, int questionType) {
        List<String> submitAnswers = null;
        StudentAnswer studentAnswer = new StudentAnswer();
        try {
            // With nothing submitted, the answer list is empty and the judge results are
            // placeholders from mapStatusList with isSubmitted false. That gives one entry for
            // choice and true/false questions, and one per blank for any other type.
            if (liveQuestionSubmittedAnswerDto == null) {
                studentAnswer.setSubmitAnswers(new ArrayList(0));
                if (questionType == 1 || questionType == 2) {
                    studentAnswer.setJudgeResults(mapStatusList(null, false, 1));
                } else {
                    studentAnswer.setJudgeResults(mapStatusList(null, false, questionContentDto.getBlanks().size()));
                }
            } else {
                List<String> answerList = liveQuestionSubmittedAnswerDto.getAnswerList();
                if (questionType == 1) {
                    // Produces one string per option, in option order: "true" when the option's
                    // id, as a string, appears in the submitted list. Example: options with ids
                    // 11, 12 and 13 and answers ["12"] give ["false", "true", "false"].
                    List<ChoiceOptionDto> choicesAndAnswers = questionContentDto.getMultiChoice().getChoicesAndAnswers();
                    submitAnswers = new ArrayList<>(choicesAndAnswers.size());
                    for (int i = 0; i < choicesAndAnswers.size(); i++) {
                        if (answerList.contains("" + choicesAndAnswers.get(i).getId())) {
                            submitAnswers.add("true");
                        } else {
                            submitAnswers.add("false");
                        }
                    }
                    // A choice question carries a single judge result for the whole question.
                    studentAnswer.setJudgeResults(mapStatusList(liveQuestionSubmittedAnswerDto.getStatusList(), liveQuestionSubmittedAnswerDto.getIsSubmitted(), 1));
                } else if (questionType == 3) {
                    // Completion keeps one judge result per blank and passes the submitted texts
                    // through unchanged.
                    studentAnswer.setJudgeResults(mapStatusList(liveQuestionSubmittedAnswerDto.getStatusList(), liveQuestionSubmittedAnswerDto.getIsSubmitted(), questionContentDto.getBlanks().size()));
                    submitAnswers = answerList;
                } else if (questionType == 2) {
                    submitAnswers = new ArrayList<>(2);
                    // Only the first answer is read. "1" gives ["true","false"] and "0" gives
                    // ["false","true"], matching the option order built by toTrueFalseOptions. Any
                    // other value, or no answer, leaves the list empty.
                    if (!answerList.isEmpty() && answerList.get(0).equals("1")) {
                        submitAnswers.add("true");
                        submitAnswers.add("false");
                    } else if (!answerList.isEmpty() && answerList.get(0).equals("0")) {
                        submitAnswers.add("false");
                        submitAnswers.add("true");
                    }
                    studentAnswer.setJudgeResults(mapStatusList(liveQuestionSubmittedAnswerDto.getStatusList(), liveQuestionSubmittedAnswerDto.getIsSubmitted(), 1));
                }
                // A type code other than 1, 2 or 3 leaves submitAnswers null here.
                studentAnswer.setSubmitAnswers(submitAnswers);
            }
        } catch (Exception e) {
            NTLog.error("QuizDtoConvert", e.getMessage());
        }
        return studentAnswer;
    }

    /**
     * Progress codes are translated only when the answer was submitted and a non-empty list
     * arrived. Each input gives one output: 0 becomes 1, 10 becomes 2, 30 becomes 3 and any other
     * value becomes 5. Otherwise the method returns a new mutable list of blankSize copies of 3,
     * so blankSize 2 gives [3, 3].
     */
    private static List<Integer> mapStatusList(List<Integer> originList, boolean isSubmitted, int blankSize) {
        if (isSubmitted && originList != null && !originList.isEmpty()) {
            List<Integer> statusList = new ArrayList<>();
            for (Integer progress : originList) {
                if (progress.intValue() == 0) {
                    statusList.add(1);
                } else if (progress.intValue() == 10) {
                    statusList.add(2);
                } else if (progress.intValue() == 30) {
                    statusList.add(3);
                } else {
                    statusList.add(5);
                }
            }
            return statusList;
        }
        return new ArrayList<>(Collections.nCopies(blankSize, 3));
    }

    /**
     * A null DTO yields no options. Otherwise two options with content "1" and "2" are built, and
     * the first is correct when getStdAnswer is true. For example, a false standard answer gives
     * the standard answers ["false", "true"]. toStudentAnswer relies on this order.
     */
    public static List<IOption> toTrueFalseOptions(TrueOrFalseQuestionContentDto trueOrFalseContent) {
        List<IOption> options;
        if (trueOrFalseContent == null) {
            options = new ArrayList<>(0);
        } else {
            options = new ArrayList<>(2);
            for (int i = 1; i <= 2; i++) {
                IOption option = new Option();
                option.setContent("" + i);
                options.add(option);
            }
            if (trueOrFalseContent.getStdAnswer()) {
                options.get(0).setStandardAnswer("true");
                options.get(1).setStandardAnswer("false");
            } else {
                options.get(0).setStandardAnswer("false");
                options.get(1).setStandardAnswer("true");
            }
        }
        return options;
    }

    /**
     * Builds one option per blank, in order, with empty content. Only the first accepted answer is
     * kept as the standard answer, and a blank with no answers gets the literal string "null".
     */
    public static List<IOption> toCompletionOptions(List<CompletionQuestionContentDto> blanksDto) {
        List<IOption> options;
        if (blanksDto == null) {
            options = new ArrayList<>(0);
        } else {
            options = new ArrayList<>(blanksDto.size());
            for (CompletionQuestionContentDto completionQuestionContentDto : blanksDto) {
                IOption option = new Option();
                option.setContent("");
                List<String> answerList = completionQuestionContentDto.getAnswerList();
                if (answerList == null || answerList.isEmpty()) {
                    option.setStandardAnswer("null");
                } else {
                    option.setStandardAnswer(answerList.get(0));
                }
                options.add(option);
            }
        }
        return options;
    }

    /**
     * Options are labelled A, B, C and so on by position through optionLabel. Each stores the
     * DTO's correct flag as a string and keeps the DTO id, which toQuestionDto sends back as the
     * choice id.
     */
    public static List<IOption> toChoiceOptions(MultipleChoiceQuestionContentDto choiceDto) {
        List<IOption> options;
        if (choiceDto == null || choiceDto.getChoicesAndAnswers() == null) {
            options = new ArrayList<>(0);
        } else {
            List<ChoiceOptionDto> choices = choiceDto.getChoicesAndAnswers();
            options = new ArrayList<>(choices.size());
            int index = 0;
            for (ChoiceOptionDto choiceOptionDto : choices) {
                IOption option = new Option();
                option.setContent(optionLabel(index));
                option.setStandardAnswer("" + choiceOptionDto.getCorrect());
                option.setOptionId(choiceOptionDto.getId());
                options.add(option);
                index++;
            }
        }
        return options;
    }

    /**
     * Code 1 maps to START_ANSWER, 2 maps to CHECK_REPORT, and every other value stays IDLE.
     */
    public static ILiveAnswerSheet.AnswerSheetStatus toAnswerSheetStatusFromCode(int status) {
        ILiveAnswerSheet.AnswerSheetStatus answerSheetStatus = ILiveAnswerSheet.AnswerSheetStatus.IDLE;
        switch (status) {
            case 1:
                answerSheetStatus = ILiveAnswerSheet.AnswerSheetStatus.START_ANSWER;
                break;
            case 2:
                answerSheetStatus = ILiveAnswerSheet.AnswerSheetStatus.CHECK_REPORT;
                break;
        }
        return answerSheetStatus;
    }

    // Maps 0, 1, 2, ... to "A", "B", "C", ...
    private static String optionLabel(int index) {
        return String.valueOf((char) (65 + index));
    }
}
