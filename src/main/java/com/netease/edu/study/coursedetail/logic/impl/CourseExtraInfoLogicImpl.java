/*
 * Loads a course term's announcements, its term evaluations, its course-wide evaluations and its
 * score evaluation through the shared CourseRequestManager, and reports each outcome to the UI
 * with sendMessage codes. Each paged list keeps its own page counter, result set and pagination
 * copy. A page counter only advances after a non-null response, so a failed call asks for the same
 * page again. When termCount is above 1, the first pages of the two evaluation lists are paired
 * through EvaluatesFirstPageLoadFlags and reported together. The reload methods reset counters and
 * sets before their requests, and the loadMore methods continue from the stored page.
 */
package com.netease.edu.study.coursedetail.logic.impl;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.course.AnnouncementMobVo;
import com.netease.edu.model.course.CourseMobVo;
import com.netease.edu.model.course.EvaluateMobVo;
import com.netease.edu.model.course.EvaluateStatMobVo;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.study.coursedetail.logic.ICourseDetailLogic;
import com.netease.edu.study.coursedetail.logic.ICourseExtraInfoLogic;
import com.netease.edu.study.coursedetail.request.common.CourseRequestManager;
import com.netease.edu.study.coursedetail.request.result.ScoreEvaluationResult;
import com.netease.edu.study.coursedetail.request.result.TermGetAnnouncesResult;
import com.netease.edu.study.coursedetail.request.result.TermGetEvaluatesResult;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.edu.study.coursedetail.ui.adapter.CourseIntroAdapter;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.model.PaginationBaseMobQuery;
import com.netease.framework.util.Cancelable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Takes the course and term ids for every request from detailLogic, and also serves
 * CourseIntroAdapter as its data provider by giving out list copies, stats and paging state.
 */
public class CourseExtraInfoLogicImpl extends LogicBase implements ICourseExtraInfoLogic, CourseIntroAdapter.CouserIntroDataProvider {
    /**
     * 课程详情Logic
     */
    private ICourseDetailLogic detailLogic;

    /**
     * 公告页码
     */
    private int announcementPage = 1;

    /**
     * 全部评价页码
     */
    private int evaluatePage = 1;


    /**
     * The next page number to request from getCourseEvaluates; it starts at 1 and is reset by
     * reloadEvaluates.
     */
    private int hotEvaluatePage = 1;

    /**
     * 公告分页
     */
    private PaginationBaseMobQuery announcementPagination;

    /**
     * 全部评价分页
     */
    private PaginationBaseMobQuery evaluatePagination;

    /**
     * 评价统计
     */
    private EvaluateStatMobVo evaluateStat;

    /**
     * 所有的公告
     */
    private Set<AnnouncementMobVo> announcements = new LinkedHashSet<AnnouncementMobVo>();
    /**
     * 所有的评价
     */
    private Set<EvaluateMobVo> evaluates = new LinkedHashSet<EvaluateMobVo>();

    /**
     * Course-wide evaluations in arrival order; being a LinkedHashSet, an item equal to one
     * already held is not added twice when pages overlap.
     */
    private Set<EvaluateMobVo> hotEvaluates = new LinkedHashSet<EvaluateMobVo>();



    /**
     * Stays null until the first course-wide response, so hasMoreEvaluates on tab 1 returns false
     * before then.
     */
    private PaginationBaseMobQuery hotEvaluatePagination;
    /**
     * 记录两组评价第一页的装载情况
     */
    private EvaluatesFirstPageLoadFlags firstPageLoadFlags = new EvaluatesFirstPageLoadFlags();
    /**
     * 评价结果
     */
    private ScoreEvaluationResult scoreEvaluation;

    /**
     * Replaced by the stat from every course-wide response, so it reflects the latest page
     * received.
     */
    private EvaluateStatMobVo hotEvaluateStat;

    /**
     * Read when a response arrives, not when the request is sent, so a setTermCount call in
     * between decides whether page 1 is paired or reported alone.
     */
    private int termCount =1;
    /**
     * 评价标签页，默认是1
     */
    private int evaluateTab = 1;

    /**
     * 我的评价
     */
    private EvaluateMobVo myEvaluate;

    /**
     * Kept so that dispatchIfReady can cancel this request when its paired partner fails.
     */
    private int evaluateRequestId;

    private int hotEvaluateRequestId;

    private int scoreRequestId;

    public CourseExtraInfoLogicImpl(Context context, Handler handler, ICourseDetailLogic detailLogic) {
        super(context, handler);
        this.detailLogic = detailLogic;
    }
    @Override
    public ICourseDetailLogic getCourseDetailLogic() {
        return detailLogic;
    }
    @Override
    public void reloadAnnouncements() {
        // Clearing here leaves getAnnouncements empty until the first page arrives; the page-1
        // response then replaces the set outright.
        announcementPage = 1;
        announcements.clear();
        loadMoreAnnouncements();
    }
    @Override
    public void loadMoreAnnouncements() {
        // Asks for announcementPage as it stands; calling again before a response arrives asks for
        // the same page, because only a successful response advances it.
        CourseRequestManager.getInstance().getTermAnnounces(
                detailLogic.getCourseId(),
                detailLogic.getTermId(),
                announcementPage,
                new Response.Listener<TermGetAnnouncesResult>() {

                    @Override
                    public void onResponse(TermGetAnnouncesResult response) {
                        if (response != null) {
                            // Page 1 builds a fresh set, and later pages append to it. Example:
                            // after a reload, page 1 arrives, the page becomes 2, and the next
                            // loadMoreAnnouncements appends page 2.
                            if (announcementPage == 1) {
                                announcements = new LinkedHashSet<AnnouncementMobVo>(response.getAnnouncementsVo());
                                // Keeps a cloned copy of the pagination so that
                                // hasMoreAnnouncements does not depend on the response object.
                                announcementPagination = response.getPagination().clone();
                            } else {
                                announcements.addAll(response.getAnnouncementsVo());
                                announcementPagination = response.getPagination().clone();
                            }
                            sendMessage(773);
                            announcementPage++;
                        }
                    };
                }, new StudyErrorListenerImp("CourseExtraInfoLogicImpl") {
                    @Override
                    public void onError(int statusCode, String jsonString, VolleyError error, boolean isLogicError) {
                        super.onError(statusCode, jsonString, error, isLogicError);
                        // The page counter is not advanced on error, so retrying requests the same
                        // page; a null response sends no message at all.
                        sendMessage(774);
                    }
                });
    }
    @Override
    protected Cancelable getCancelable() {
        // Hands LogicBase the shared request manager as its Cancelable.
        return CourseRequestManager.getInstance();
    }
    @Override
    public void reloadEvaluates() {
        if (contextRef.get() instanceof ActivityCourseDetail) {
            // This refreshes the count from the detail logic only inside ActivityCourseDetail.
            // Elsewhere the value last given to setTermCount stays in force.
            termCount =detailLogic.getTermCount();
        }
        // Both counters, sets and pairing flags are reset before any request goes out, so a flag
        // left from an earlier reload cannot combine with a new response.
        evaluatePage=1;
        hotEvaluatePage =1;
        evaluates.clear();
        hotEvaluates.clear();
        firstPageLoadFlags.reset();
        // The term request is always sent; the course-wide one is sent only when termCount is
        // above 1.
        loadMoreTermEvaluates();
        // With a count of 2 or more both requests run and are paired. Otherwise only
        // loadMoreTermEvaluates runs, and it reports 775 alone.
        if(termCount >1){
            loadMoreHotEvaluates();
        }
        // Tab 0 makes hasMoreEvaluates follow the evaluatePagination.
        setEvaluateTab(0);
    }
    @Override
    public void loadMoreTermEvaluates() {
        // The id returned by the manager is stored for cancellation by the pairing flags.
        evaluateRequestId = CourseRequestManager.getInstance().getTermEvaluates(detailLogic.getCourseId(), detailLogic.getTermId(), evaluatePage,
                new Response.Listener<TermGetEvaluatesResult>() {

                    @Override
                    public void onResponse(TermGetEvaluatesResult response) {
                        if (null != response) {
                            // Only a page-1 response records myEvaluate; later pages leave it as
                            // it was.
                            if (evaluatePage == 1) {
                                evaluates = new LinkedHashSet<EvaluateMobVo>(response.getEvaluatesVo());
                                evaluateStat = response.getEvalStatVo();
                                evaluatePagination = response.getPagination().clone();
                                myEvaluate = response.getMyEvaluate();
                                // Example with termCount 2: term page 1 arrives and marks its
                                // half. Nothing is sent until the course-wide page 1 also
                                // succeeds, and then 771 is sent once.
                                if (termCount >1) {
                                    firstPageLoadFlags.markEvaluatesLoaded(true);
                                } else {
                                    sendMessage(775);
                                }
                            } else {
                                // From page 2 on, 775 is sent directly whatever termCount is,
                                // since pairing covers only the first pages.
                                evaluates.addAll(response.getEvaluatesVo());
                                evaluateStat = response.getEvalStatVo();
                                evaluatePagination = response.getPagination().clone();
                                sendMessage(775);
                            }
                            evaluatePage++;
                        }
                    }
                }, new StudyErrorListenerImp("CourseExtraInfoLogicImpl") {
                    @Override
                    public void onError(int statusCode, String jsonString, VolleyError error, boolean isLogicError) {
                        super.onError(statusCode, jsonString, error, isLogicError);
                        // A paired page-1 failure goes through the flags, which send 772 and
                        // cancel both requests; any other failure sends 776.
                        if (evaluatePage == 1 && termCount >1) {
                            firstPageLoadFlags.markEvaluatesLoaded(false);
                        } else {
                            sendMessage(776);
                        }
                    }
                });
    }

    @Override
    public void loadMoreHotEvaluates() {
        // Uses getCourseEvaluates rather than getTermEvaluates, with its own page counter and
        // request id.
        hotEvaluateRequestId = CourseRequestManager.getInstance().getCourseEvaluates(detailLogic.getCourseId(), detailLogic.getTermId(), hotEvaluatePage,
                new Response.Listener<TermGetEvaluatesResult>() {

                    @Override
                    public void onResponse(TermGetEvaluatesResult response) {
                        if (null != response) {
                            // Unlike the term branch, this branch does not touch myEvaluate.
                            if (hotEvaluatePage == 1) {
                                hotEvaluates = new LinkedHashSet<EvaluateMobVo>(response.getEvaluatesVo());
                                hotEvaluateStat = response.getEvalStatVo();
                                hotEvaluatePagination = response.getPagination().clone();
                                if (termCount >1) {
                                    // This counts as the second half of the pair. The one in
                                    // loadMoreTermEvaluates is the first.
                                    firstPageLoadFlags.markHotEvaluatesLoaded(true);
                                } else {
                                    sendMessage(769);
                                }
                            } else {
                                hotEvaluates.addAll(response.getEvaluatesVo());
                                hotEvaluateStat = response.getEvalStatVo();
                                hotEvaluatePagination = response.getPagination().clone();
                                // Later pages send 769 directly, outside the pairing.
                                sendMessage(769);
                            }
                            hotEvaluatePage++;
                        }
                    }
                }, new StudyErrorListenerImp("CourseExtraInfoLogicImpl") {
                    @Override
                    public void onError(int statusCode, String jsonString, VolleyError error, boolean isLogicError) {
                        super.onError(statusCode, jsonString, error, isLogicError);
                        // Same rule as the term request: a paired page-1 error is routed to the
                        // flags, and every other error sends 770.
                        if (hotEvaluatePage == 1 && termCount >1) {
                            firstPageLoadFlags.markHotEvaluatesLoaded(false);
                        } else {
                            sendMessage(770);
                        }
                    }
                });
    }
    @Override
    public boolean hasMoreAnnouncements() {
        // Returns false until the first announcement response has stored a pagination.
        if (announcementPagination != null && announcementPagination.canLoadMore()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasMoreEvaluates() {
        // Tab 0 follows evaluatePagination and tab 1 follows hotEvaluatePagination. Any
        // other tab returns false.
        if (evaluateTab == 0) {
            if (evaluatePagination != null && evaluatePagination.canLoadMore()) {
                return true;
            }
        } else if(evaluateTab ==1) {
            // Returns false until a course-wide response has stored a pagination.
            return   hotEvaluatePagination!=null && hotEvaluatePagination.canLoadMore();
        }
        return false;
    }

    public void notifyExtraInfoChanged() {
        // Only sends 777 and changes no state.
        sendMessage(777);
    }
    @Override
    public List<AnnouncementMobVo> getAnnouncements() {
        // Returns a new list on each call, in insertion order, so callers can modify it without
        // touching the stored set.
        return new ArrayList<AnnouncementMobVo>(announcements);
    }
    @Override
    public List<EvaluateMobVo> getEvaluates() {
        return new ArrayList<EvaluateMobVo>(evaluates);
    }

    @Override
    public List<EvaluateMobVo> getHotEvaluates() {
        return new ArrayList<EvaluateMobVo>(hotEvaluates);
    }

    @Override
    public CourseMobVo getCourse() {
        // Returns null when no detail logic was given, instead of calling through it.
        return detailLogic == null ? null : detailLogic.getCourse();
    }
    @Override
    public TermMobVo getTerm() {
        return detailLogic == null ? null : detailLogic.getTerm();
    }

    @Override
    public void refreshScore() {
        // Takes no page number; a null response is reported as 779, the same as an error.
        scoreRequestId = CourseRequestManager.getInstance().getScoreEvaluation(detailLogic.getTermId(), new Response.Listener<ScoreEvaluationResult>() {
            @Override
            public void onResponse(ScoreEvaluationResult response) {
                if (response != null) {
                    // On failure the earlier scoreEvaluation is kept, so getScoreResult may return
                    // the last good result.
                    scoreEvaluation = response;
                    sendMessage(778);
                } else {
                    sendMessage(779);
                }
            }
        }, new StudyErrorListenerImp("CourseExtraInfoLogicImpl") {
            @Override
            public void onError(int statusCode, String jsonString, VolleyError error, boolean isLogicError) {
                super.onError(statusCode, jsonString, error, isLogicError);
                sendMessage(779);
            }
        });
    }

    @Override
    public ScoreEvaluationResult getScoreResult() {
        // Null until the first non-null score response.
        return scoreEvaluation;
    }

    @Override
    public void setTermCount(int termCount) {
        // This writes termCount, not evaluateTab, so it changes whether the two page-1
        // responses are paired.
        this.termCount = termCount;
    }

    @Override
    public int getTermCount() {
        // Reading the count has the same side effect as in reloadEvaluates and may overwrite a
        // value set by setTermCount.
        if (contextRef.get() instanceof ActivityCourseDetail) {
            termCount =detailLogic.getTermCount();
        }

        return termCount;
    }

    @Override
    public EvaluateMobVo getMyEvaluate() {
        // Null until the first page-1 term response sets it; the value comes from the server
        // response.
        return myEvaluate;
    }

    @Override
    public void setEvaluateTab(int position) {
        // Not validated: a value other than 0 or 1 makes hasMoreEvaluates return false.
        this.evaluateTab=position;
    }

    @Override
    public int getEvaluateTab() {
        // This returns the current tab index, which is 1 unless setEvaluateTab changed it.
        return evaluateTab;
    }

    @Override
    public EvaluateStatMobVo getEvaluateStat() {
        // Replaced by each term response, including later pages.
        return evaluateStat;
    }

    @Override
    public EvaluateStatMobVo getHotEvaluateStat() {
        return hotEvaluateStat;
    }

    /**
     * Tracks the two page-1 evaluation results so the UI gets a single 771 when both succeed, or a
     * 772 as soon as either fails.
     */
    private final class EvaluatesFirstPageLoadFlags {
        private boolean evaluatesLoaded = false;
        private boolean hotEvaluatesLoaded = false;
        private boolean loadFailed = false;

        /**
         * A failure is recorded before the loaded flag is set, and dispatchIfReady runs at once,
         * so a failure is reported without waiting for the other request.
         */
        public void markEvaluatesLoaded(boolean success) {
            if(!success) {
                loadFailed = true;
            }
            evaluatesLoaded = true;
            dispatchIfReady();
        }

        public void markHotEvaluatesLoaded(boolean success) {
            if(!success) {
                loadFailed = true;
            }
            hotEvaluatesLoaded = true;
            dispatchIfReady();
        }

        /**
         * Called by reloadEvaluates and after every dispatch, so each pairing starts with all
         * three flags false.
         */
        private void reset() {
            evaluatesLoaded = false;
            hotEvaluatesLoaded = false;
            loadFailed = false;
        }

        /**
         * 任一失败则取消两个请求；两者都装载完成才通知成功
         */
        private void dispatchIfReady() {
            // Failure takes precedence: once loadFailed is set, 772 is sent, both stored request
            // ids are cancelled (one may already be done), and the flags are cleared.
            if (loadFailed) {
                sendMessage(772);
                CourseRequestManager.getInstance().cancelRequest(evaluateRequestId);
                CourseRequestManager.getInstance().cancelRequest(hotEvaluateRequestId);
                reset();

            } else  if (evaluatesLoaded && hotEvaluatesLoaded) {
                sendMessage(771);
                reset();
            }

        }
    }
}
