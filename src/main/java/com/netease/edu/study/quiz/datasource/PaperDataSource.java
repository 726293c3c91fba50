/*
 * Loads, saves and submits quiz papers, and fans each outcome out to every registered Observer
 * through one notify method per event. The question load goes through buildPaper, which turns the
 * server snapshot into subjective or objective question objects. Along the way it restores newer
 * local drafts of subjective answers from draftMap and prunes stale ones, and then persistDrafts
 * writes the map back. The answer-analysis load builds the paper the same way but skips drafts and
 * reports through onPaperSubmitted. Each public request method returns the int that
 * QuizRequestManager gives back for its request.
 */
package com.netease.edu.study.quiz.datasource;

import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.quiz.model.dto.QuestionAnswerWrapperDto;
import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.model.paper.PaperDetails;
import com.netease.edu.study.quiz.model.paper.PaperScoreSummary;
import com.netease.edu.study.quiz.model.paper.impl.PaperDetailsImpl;
import com.netease.edu.study.quiz.model.paper.impl.PaperImpl;
import com.netease.edu.study.quiz.model.paper.impl.PaperScoreSummaryImpl;
import com.netease.edu.study.quiz.model.question.ObjectQuestion;
import com.netease.edu.study.quiz.model.question.SubjectQuestion;
import com.netease.edu.study.quiz.model.question.impl.JudgmentQuestionImpl;
import com.netease.edu.study.quiz.model.question.impl.MatchesQuestionImpl;
import com.netease.edu.study.quiz.model.question.impl.MultiChoiceQuestionImpl;
import com.netease.edu.study.quiz.model.question.impl.SingleChoiceQuestionImpl;
import com.netease.edu.study.quiz.model.question.impl.SubjectQuestionImpl;
import com.netease.edu.study.quiz.request.common.QuizRequestManager;
import com.netease.edu.study.quiz.request.result.GetPaperDetailsResult;
import com.netease.edu.study.quiz.request.result.GetPaperQuestionResult;
import com.netease.edu.study.quiz.request.result.GetPaperScoreSummaryResult;
import com.netease.edu.study.quiz.util.EvaluateType;
import com.netease.edu.study.quiz.util.SubjectPaperDraftUtil;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 1.获取试卷的 object/subject question和 analytic answer,
 * 2.获取试卷提交结果
 * 3.获取试卷详情
 * 4.保存试卷
 * 5.提交试卷
 */
public class PaperDataSource {

    /**
     * Local subjective drafts keyed by question id. The map stays null with the no-arg constructor
     * and until the load callback in the paperId constructor has run.
     */
    private Map<Long, SubjectPaperDraftUtil.SubjectLocalDraft> draftMap;

    /**
     * Every callback carries isSuccess together with either its result (on success, with a null
     * error) or the VolleyError (on failure, with a null result); onSaved and onSubmitted carry no
     * result.
     */
    public interface Observer {
        void onPaperLoaded(boolean isSuccess, Paper paper, VolleyError error);
        void onDetailsLoaded(boolean isSuccess, PaperDetails paperDetails, VolleyError error);
        void onSaved(boolean isSuccess, VolleyError error);
        void onSubmitted(boolean isSuccess, VolleyError error);
        void onPaperSubmitted(boolean isSuccess, Paper paper, VolleyError error);
        void onScoreSummaryLoaded(boolean isSuccess, PaperScoreSummary paperScoreSummary, VolleyError error);
    }

    /**
     * A HashSet: duplicate registrations collapse to one, and observers are notified in no fixed
     * order.
     */
    private Collection<Observer> observers = new HashSet<>();

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public PaperDataSource() {
    }

    /**
     * If a question load returns before this callback runs, restoreDraftReply sees a null map and
     * restores nothing.
     */
    public PaperDataSource(long paperId) {
        SubjectPaperDraftUtil.loadDraftMap(paperId, new SubjectPaperDraftUtil.LoadDraftMapCallback() {
            @Override
            public void onDraftMapLoaded(Map<Long, SubjectPaperDraftUtil.SubjectLocalDraft> map) {
                draftMap = map;
            }
        });
    }

    /**
     * 获取试卷的基础信息
     */
    public int loadPaperDetails(final long termId, long testId) {
        // Makes the same request as PaperDetailsDataSource, but broadcasts the result through
        // onDetailsLoaded instead of a single callback.
        return QuizRequestManager.getInstance().getPaperDetails(termId, testId,
            new Response.Listener<GetPaperDetailsResult>() {
                @Override
                public void onResponse(GetPaperDetailsResult result) {
                    PaperDetailsImpl details = new PaperDetailsImpl(result);
                    notifyDetailsLoaded(true, details, null);

                }
            }, new StudyErrorListenerImp("PaperDataSource") {
                @Override
                public void onError(int statusCode, String statusMessage, VolleyError error, boolean needToast) {
                    super.onError(statusCode, statusMessage, error, needToast);
                    notifyDetailsLoaded(false, null, error);
                }
            });
    }

    /**
     * 获取试卷的 object/subject question和 analytic answer
     */
    public int loadPaperQuestions(int paperType, final long testId, final long examId, final long termId) {
        // Drafts take part in this load because buildPaper is called with fromQuestionPage set to
        // false.
        return QuizRequestManager.getInstance().getPaperQuestion(paperType, testId, examId, termId,
            new Response.Listener<GetPaperQuestionResult>() {
                @Override
                public void onResponse(GetPaperQuestionResult questionResult) {

                    // buildPaper must run before persistDrafts. Restoring removes outdated drafts
                    // from draftMap, and persisting afterwards writes that pruned map back for
                    // testId.
                    Paper paper = buildPaper(questionResult, termId, testId, examId, false);

                    persistDrafts(testId);

                    notifyPaperLoaded(true, paper, null);
                }
            },
            new StudyErrorListenerImp("PaperDataSource") {
                @Override
                public void onError(int statusCode, String statusMessage, VolleyError error, boolean needToast) {
                    super.onError(statusCode, statusMessage, error, needToast);
                    notifyPaperLoaded(false, null, error);
                }
            });
    }

    /**
     * 保存答案草稿
     */
    public int savePaper(Paper paper) {
        // The paper is passed as it is to saveAnswerDraft; on success, observers get onSaved(true,
        // null).
        return QuizRequestManager.getInstance().saveAnswerDraft(paper,
            new Response.Listener<Void>() {
                @Override
                public void onResponse(Void voidResult) {
                    notifySaveResult(true, null);
                }
            },
            new StudyErrorListenerImp("PaperDataSource") {
                @Override
                public void onError(int statusCode, String statusMessage,
                    VolleyError error, boolean needToast) {

                    // needToast is replaced by false here, so the base handler is never asked to
                    // toast a save failure, and the error reaches observers through onSaved alone.
                    super.onError(statusCode, statusMessage, error, false);

                    notifySaveResult(false, error);
                }
            });
    }

    /**
     * 提交试卷
     */
    public int submitPaper(Paper paper) {
        return QuizRequestManager.getInstance().submitPaper(paper,
            new Response.Listener<Void>() {
                @Override
                public void onResponse(Void voidResult) {
                    notifySubmitResult(true, null);
                }
            },
            new StudyErrorListenerImp("PaperDataSource") {
                @Override
                public void onError(int statusCode, String statusMessage, VolleyError error, boolean needToast) {
                    // As with saving, needToast is forced to false before the error is handed to
                    // onSubmitted.
                    super.onError(statusCode, statusMessage, error, false);
                    notifySubmitResult(false, error);
                }
            });
    }

    /**
     * 获取试卷题目及答案解析
     */
    public int loadPaperQuestionsByType(final boolean viewAnswer, final int paperType, final long testId, long answerFormId,
                                          final long examId, final long termId) {

        // The listener reports through onPaperSubmitted and not onPaperLoaded, so this result
        // reaches observers on a different callback from loadPaperQuestions.
        return QuizRequestManager.getInstance().getPaperAnswerAnalytic(viewAnswer, paperType, testId, answerFormId,
            examId, termId,
            new Response.Listener<GetPaperQuestionResult>() {
                @Override
                public void onResponse(GetPaperQuestionResult questionResult) {

                    // fromQuestionPage is true, so restoreDraftReply returns at once: no draft is
                    // restored or pruned, and draftMap is not persisted on this path.
                    Paper paper = buildPaper(questionResult, termId, testId, examId, true);

                    // paperType 6 locks the paper even when buildPaper left it unlocked because
                    // the submit count was 0.
                    if (paperType == 6) {

                        paper.setLocked(true);
                    }

                    notifyPaperSubmitted(true, paper, null);
                }
            },
            new StudyErrorListenerImp("PaperDataSource") {
                @Override
                public void onError(int statusCode, String statusMessage, VolleyError error, boolean needToast) {
                    super.onError(statusCode, statusMessage, error, needToast);
                    notifyPaperSubmitted(false, null, error);
                }
            });
    }

    /**
     * 获取试卷的成绩
     */
    public int loadScoreSummary(final long testId, final long answerFormId, final long examId, long termId) {
        return QuizRequestManager.getInstance().getPaperScore(testId, answerFormId,
            examId, termId,
            new Response.Listener<GetPaperScoreSummaryResult>() {
                @Override
                public void onResponse(GetPaperScoreSummaryResult getPaperScoreSummaryResult) {
                    // When the result or its summary is null, the method ends here with no
                    // observer call, so onScoreSummaryLoaded is never called in that case.
                    if (getPaperScoreSummaryResult != null &&
                        getPaperScoreSummaryResult.getScoreSummary() != null) {
                        PaperScoreSummaryImpl scoreSummary = new PaperScoreSummaryImpl(
                            getPaperScoreSummaryResult.getScoreSummary());
                        notifyScoreSummaryLoaded(true, scoreSummary, null);
                    }
                }
            },
            new StudyErrorListenerImp("PaperDataSource") {
                @Override
                public void onError(int statusCode, String statusMessage, VolleyError error, boolean needToast) {
                    super.onError(statusCode, statusMessage, error, needToast);
                    notifyScoreSummaryLoaded(false, null, error);
                }
            });
    }

    /**
     * Each notify helper loops over the live observer set and calls one Observer method with the
     * same arguments for every observer.
     */
    private void notifyPaperLoaded(boolean isSuccess, Paper paper, VolleyError error) {
        for (Observer observer : observers) {
            observer.onPaperLoaded(isSuccess, paper, error);
        }
    }

    private void notifyPaperSubmitted(boolean isSuccess, Paper paper, VolleyError error) {
        for (Observer observer : observers) {
            observer.onPaperSubmitted(isSuccess, paper, error);
        }
    }

    private void notifySaveResult(boolean isSuccess, VolleyError error) {
        for (Observer observer : observers) {
            observer.onSaved(isSuccess, error);
        }
    }

    private void notifySubmitResult(boolean isSuccess, VolleyError error) {
        for (Observer observer : observers) {
            observer.onSubmitted(isSuccess, error);
        }
    }

    private void notifyDetailsLoaded(boolean isSuccess, PaperDetails paperDetails, VolleyError error) {
        for (Observer observer : observers) {
            observer.onDetailsLoaded(isSuccess, paperDetails, error);
        }
    }

    private void notifyScoreSummaryLoaded(boolean isSuccess, PaperScoreSummary scoreSummary, VolleyError error) {
        for (Observer observer : observers) {
            observer.onScoreSummaryLoaded(isSuccess, scoreSummary, error);
        }
    }

    @NonNull
    private Paper buildPaper(GetPaperQuestionResult questionResult, long termId, long testId, long examId, boolean fromQuestionPage) {
        // If the snapshot or its question list is null, the bare PaperImpl is returned, and the
        // locked state, ids and other fields set below are never applied.
        Paper paper = new PaperImpl();
        if (questionResult.getTestSnapShot() == null ||
            questionResult.getTestSnapShot().getQuestionAnswerList() == null) {

            return paper;
        }
        // 根据结果构造试卷
        if (questionResult.getTestSnapShot().isSubjectPaper()) {
            List<SubjectQuestion> subjectQuestionList = new ArrayList<>();
            for (int i = 0; i < questionResult.getTestSnapShot().getQuestionAnswerList().size(); i++) {

                QuestionAnswerWrapperDto baseQuestionDto = questionResult.getTestSnapShot().getQuestionAnswerList().get(i);

                // A subjective paper keeps only subjective questions; any other question type in
                // the list is dropped.
                if (baseQuestionDto.getBaseQuestion().isSubjective()) {
                    // The second argument is the boolean from restoreDraftReply, which may already
                    // have replaced the DTO's reply with the draft text.
                    SubjectQuestionImpl subjectQuestion = new SubjectQuestionImpl(baseQuestionDto, restoreDraftReply(baseQuestionDto, fromQuestionPage));
                    subjectQuestionList.add(subjectQuestion);
                }
            }
            paper.setSubjectQuestions(subjectQuestionList);
        } else {
            List<ObjectQuestion> multiChoiceQuestionList = new ArrayList<>();
            for (int i = 0; i < questionResult.getTestSnapShot().getQuestionAnswerList().size(); i++) {

                QuestionAnswerWrapperDto baseQuestionDto = questionResult.getTestSnapShot().getQuestionAnswerList().get(i);
                // Types are tested in the order single, multiple, matching, judgement; a question
                // that matches none is skipped, and the list keeps the server order.
                if (baseQuestionDto.getBaseQuestion().isSingleChoice()) {
                    SingleChoiceQuestionImpl singleChoiceQuestion = new SingleChoiceQuestionImpl(baseQuestionDto);
                    multiChoiceQuestionList.add(singleChoiceQuestion);
                } else if (baseQuestionDto.getBaseQuestion().isMultiChoice()) {
                    MultiChoiceQuestionImpl multiChoiceQuestion = new MultiChoiceQuestionImpl(baseQuestionDto);
                    multiChoiceQuestionList.add(multiChoiceQuestion);
                } else if (baseQuestionDto.getBaseQuestion().isMatchesChoice()) {
                    MatchesQuestionImpl matchesQuestion = new MatchesQuestionImpl(baseQuestionDto);
                    multiChoiceQuestionList.add(matchesQuestion);
                } else if (baseQuestionDto.getBaseQuestion().isJudgementChoice()) {
                    JudgmentQuestionImpl judgmentQuestion = new JudgmentQuestionImpl(baseQuestionDto);
                    multiChoiceQuestionList.add(judgmentQuestion);
                }
            }
            paper.setObjectQuestions(multiChoiceQuestionList);
        }
        // The paper is locked once the snapshot has been submitted at least once: submitTimes 0
        // leaves it editable, while 1 or more locks it.
        paper.setLocked(questionResult.getTestSnapShot().getSubmitTimes() > 0);
        paper.setAnswerFormId(questionResult.getTestSnapShot().getAnswerFormId());
        paper.setTestTimeLimit(questionResult.getTestSnapShot().isTestTimeLimit());
        paper.setTestTime(questionResult.getTestSnapShot().getTestTime());
        paper.setTimesZeroResetCode(questionResult.getTestSnapShot().getTimesZeroResetCode());
        paper.setSubmitAfterDeadline(questionResult.getTestSnapShot().isSubmitAfterDeadline());
        paper.setType(questionResult.getTestSnapShot().getType());
        paper.setEvaluateType(EvaluateType.fromInt(questionResult.getTestSnapShot().getJudgeType()));
        paper.setScoreReleased(questionResult.getTestSnapShot().isScoreReleaseStatus());
        // The ids come from the request arguments and not from the snapshot, so they match what
        // the caller asked for.
        paper.setTestId(testId);
        paper.setTermId(termId);
        paper.setExamId(examId);
        return paper;
    }

    /**
     * 用本地草稿恢复主观题的回答, 恢复成功时返回true
     */
    private boolean restoreDraftReply(QuestionAnswerWrapperDto questionAnswerWrapper, boolean fromQuestionPage) {

        // Nothing is restored for the analysis view, for a null wrapper, or for an empty or
        // not-yet-loaded draft map.
        if (fromQuestionPage || questionAnswerWrapper == null || draftMap == null || draftMap.isEmpty()) {
            return false;
        }

        // A question without a base question is looked up under id 0.
        long questionId = questionAnswerWrapper.getBaseQuestion() == null ? 0 : questionAnswerWrapper.getBaseQuestion().getId();

        // local_draft_map is the same map object as draftMap, so the removal below changes the map
        // that persistDrafts saves later.
        Map<Long, SubjectPaperDraftUtil.SubjectLocalDraft> local_draft_map = draftMap;
        SubjectPaperDraftUtil.SubjectLocalDraft localDraft = local_draft_map.get(questionId);

        // 本地不存在草稿时直接返回
        if (localDraft == null) {
            return false;
        }

        // 草稿最新修改时间大于服务器版本，则恢复最新
        if (questionAnswerWrapper.isCanModify() &&
            localDraft.getLastModifyTime() > questionAnswerWrapper.getModifyTime()) {

            // Example: a draft saved at 1500 against a server reply modified at 1000, on a
            // question that can be modified, wins, and its content becomes the reply. A draft
            // saved at 900, or one whose question has isCanModify false, falls through to removal.
            questionAnswerWrapper.setReply(localDraft.getDraftContent());
            return true;
        }

        // 移除过期的草稿
        local_draft_map.remove(questionId);
        // Reached when the draft is not newer or the question cannot be modified; the draft was
        // removed just above, so persistDrafts will not save it again.
        return false;
    }

    /**
     * 获取完试卷后, 保存本地草稿
     */
    private void persistDrafts(long paperId) {
        // Saves draftMap for paperId, including the removals made while building the paper.
        SubjectPaperDraftUtil.saveDraftMap(paperId, draftMap);
    }
}
