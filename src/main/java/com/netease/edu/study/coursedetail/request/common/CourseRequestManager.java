/*
 * Acts as the course-detail module's entry point for network calls. Each request method builds one
 * request object from its arguments and listeners and hands it to the shared RequestManager
 * through addRequest, returning the int that addRequest produces. The first getInstance call that
 * finds no instance also registers CourseRequestErrorHandler with StudyErrorFactory. Each method
 * named FromProject differs from its plain twin only in passing fromProjectId to the request's
 * longer constructor.
 */
package com.netease.edu.study.coursedetail.request.common;

import com.android.volley.Request;
import com.android.volley.Response;
import com.netease.edu.study.base.IRequestManager;
import com.netease.edu.study.coursedetail.model.dto.FailSyncTermIdResult;
import com.netease.edu.study.coursedetail.model.dto.LastLearnTaskDto;
import com.netease.edu.study.coursedetail.request.AssembledSessionCancelEnrollRequest;
import com.netease.edu.study.coursedetail.request.AssembledSessionCatalogRequest;
import com.netease.edu.study.coursedetail.request.AssembledSessionEnrollRequest;
import com.netease.edu.study.coursedetail.request.AssembledSessionGetIntroRequest;
import com.netease.edu.study.coursedetail.request.AssembledSessionLearnRecordRequest;
import com.netease.edu.study.coursedetail.request.ConcurrencyCheckLimitRequet;
import com.netease.edu.study.coursedetail.request.ConcurrencyHeartbeatRequest;
import com.netease.edu.study.coursedetail.request.CourseGetEvaluatesRequest;
import com.netease.edu.study.coursedetail.request.CourseGetVideoLearnRequest;
import com.netease.edu.study.coursedetail.request.GetGraduationRulesRequest;
import com.netease.edu.study.coursedetail.request.GetScoreEvaluationRequest;
import com.netease.edu.study.coursedetail.request.LearnScheduleGetTermRequest;
import com.netease.edu.study.coursedetail.request.TermAddEvaluateRequest;
import com.netease.edu.study.coursedetail.request.TermEnrollRequest;
import com.netease.edu.study.coursedetail.request.TermGetAnnouncesRequest;
import com.netease.edu.study.coursedetail.request.TermGetChaptersRequest;
import com.netease.edu.study.coursedetail.request.TermGetEvaluatesRequest;
import com.netease.edu.study.coursedetail.request.TermGetIntroRequest;
import com.netease.edu.study.coursedetail.request.TermGetTipsRequest;
import com.netease.edu.study.coursedetail.request.TermQuitVolunteerRequest;
import com.netease.edu.study.coursedetail.request.TermVolunteerRequest;
import com.netease.edu.study.coursedetail.request.error.CourseRequestErrorHandler;
import com.netease.edu.study.coursedetail.request.param.CourseGetLearnParams;
import com.netease.edu.study.coursedetail.request.result.AssembledSessionCatalogResult;
import com.netease.edu.study.coursedetail.request.result.AssembledSessionGetInfoResult;
import com.netease.edu.study.coursedetail.request.result.CheckCurrentAccessLimitResult;
import com.netease.edu.study.coursedetail.request.result.CourseGetVideoLearnResult;
import com.netease.edu.study.coursedetail.request.result.GraduationRuleResult;
import com.netease.edu.study.coursedetail.request.result.LearnScheduleResult;
import com.netease.edu.study.coursedetail.request.result.ScoreEvaluationResult;
import com.netease.edu.study.coursedetail.request.result.TermAddEvaluateResult;
import com.netease.edu.study.coursedetail.request.result.TermGetAnnouncesResult;
import com.netease.edu.study.coursedetail.request.result.TermGetChaptersResult;
import com.netease.edu.study.coursedetail.request.result.TermGetEvaluatesResult;
import com.netease.edu.study.coursedetail.request.result.TermGetIntroResult;
import com.netease.edu.study.coursedetail.request.result.TermGetTipsResult;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorFactory;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

import java.util.ArrayList;

public class CourseRequestManager implements IRequestManager
{
    /**
     * Stays null until the first getInstance call; the manager keeps no other state, and all
     * queuing goes through RequestManager.
     */
    private static CourseRequestManager instance = null;

    /**
     * Creates the manager lazily. The error handler is registered in the same branch, so a call
     * that finds an existing instance reuses it without registering again.
     */
    public static CourseRequestManager getInstance()
    {
        if (instance == null)
        {
            instance = new CourseRequestManager();
            // Registration sits inside the null check, so it happens only when an instance is
            // created.
            StudyErrorFactory.registerErrorHandler(new CourseRequestErrorHandler());
        }
        return instance;
    }

    /**
     * Fetches one page of course evaluations. pageIndex is passed unchanged to
     * CourseGetEvaluatesRequest, so any paging rule belongs to that request.
     */
    public int getCourseEvaluates(long courseId, long projectId, int pageIndex,
            Response.Listener<TermGetEvaluatesResult> listenter,
            StudyErrorListenerImp errorListener)
    {
        CourseGetEvaluatesRequest request = new CourseGetEvaluatesRequest(courseId, projectId,
                pageIndex, listenter, errorListener);
        return addRequest(request);
    }

    /**
     * Shortcut that fixes the type at 0; e.g. a call with params P behaves exactly like
     * getCourseVideoLearnForType(0, P, listener, errorListener).
     */
    public int getCourseVideoLearn(CourseGetLearnParams courseGetLearnParams,
            Response.Listener<CourseGetVideoLearnResult> listener,
            StudyErrorListenerImp errorListener)
    {
        return getCourseVideoLearnForType(0, courseGetLearnParams, listener, errorListener);
    }

    public int getCourseVideoLearnForType(int type,
            CourseGetLearnParams courseGetLearnParams,
            Response.Listener<CourseGetVideoLearnResult> listener,
            StudyErrorListenerImp errorListener)
    {
        // The type becomes the first constructor argument, ahead of the params object and both
        // listeners.
        CourseGetVideoLearnRequest request = new CourseGetVideoLearnRequest(type,
                courseGetLearnParams, listener, errorListener);
        return addRequest(request);
    }

    /**
     * 卡片类型学期章节
     */
    public int getTermChapters(long termId,Response.Listener<TermGetChaptersResult> listenter,
                               StudyErrorListenerImp errorListener){
        // Only the term id and the listeners reach the request; this method takes no project id.
        TermGetChaptersRequest request = new TermGetChaptersRequest(termId,listenter, errorListener);
        return addRequest(request);
    }

    public int getTermIntro(long termId,Response.Listener<TermGetIntroResult> listenter,
                            StudyErrorListenerImp errorListener){
        // Plain form of the intro fetch; TermGetIntroRequest receives no project id here.
        TermGetIntroRequest request = new TermGetIntroRequest(termId, listenter, errorListener);
        return addRequest(request);
    }

    public int getTermIntroFromProject(long fromProjectId,long termId,Response.Listener<TermGetIntroResult> listenter,
                                       StudyErrorListenerImp errorListener){
        // Same as getTermIntro, with the project id added as the request's first argument.
        TermGetIntroRequest request = new TermGetIntroRequest(fromProjectId, termId, listenter, errorListener);
        return addRequest(request);
    }

    public int getTermAnnounces(long projectId, long termId, int currentPage,Response.Listener<TermGetAnnouncesResult> listenter,
                                StudyErrorListenerImp errorListener){
        // projectId, termId and currentPage pass straight through, in that order, to
        // TermGetAnnouncesRequest.
        TermGetAnnouncesRequest request = new TermGetAnnouncesRequest(projectId, termId, currentPage, listenter, errorListener);
        return addRequest(request);
    }

    public int getTermEvaluates(long projectId, long termId, int currentPage,Response.Listener<TermGetEvaluatesResult> listenter,
                                StudyErrorListenerImp errorListener){
        // Mirrors getTermAnnounces for evaluations, paging by currentPage.
        TermGetEvaluatesRequest request = new TermGetEvaluatesRequest(projectId, termId, currentPage, listenter, errorListener);
        return addRequest(request);
    }
    
    public int addTermEvaluate(long projectId, long termId, int mark, String evaluateContent,Response.Listener<TermAddEvaluateResult> listenter,
                               StudyErrorListenerImp errorListener){
        // mark and evaluateContent are forwarded as given, with no range or null check here; the
        // listener receives a TermAddEvaluateResult.
        TermAddEvaluateRequest request = new TermAddEvaluateRequest(projectId, termId, mark, evaluateContent, listenter, errorListener);
        return addRequest(request);
    }
    
    public int enrollTerm(long termId, boolean ignoreSuggestion,Response.Listener<Void> listenter,
                          StudyErrorListenerImp errorListener){
        // Enrollment reports to a Void listener, so callers get no result object; ignoreSuggestion
        // passes through unchanged.
        TermEnrollRequest request = new TermEnrollRequest(termId, ignoreSuggestion, listenter, errorListener);
        return addRequest(request);
    }

    public int enrollTermFromProject(long fromProjectId, long termId, boolean ignoreSuggestion,Response.Listener<Void> listenter,
                          StudyErrorListenerImp errorListener){
        // Project-scoped enrollment through TermEnrollRequest's longer constructor.
        TermEnrollRequest request = new TermEnrollRequest(fromProjectId, termId, ignoreSuggestion, listenter, errorListener);
        return addRequest(request);
    }

    public int getLearnScheduleTerm(Response.Listener<LearnScheduleResult> listenter, StudyErrorListener errorListener,long termId){
        // Unlike most methods here, termId comes after the listeners, matching
        // LearnScheduleGetTermRequest's constructor order. This method also takes the base
        // StudyErrorListener type instead of StudyErrorListenerImp.
        LearnScheduleGetTermRequest request = new LearnScheduleGetTermRequest(listenter,errorListener,termId);
        return addRequest(request);
    }

    /**
     * There is no variant without courseId, so callers always supply one.
     */
    public int getTermTips(long courseId, long termId, Response.Listener<TermGetTipsResult> listenter, StudyErrorListener errorListener){
        // Both ids are forwarded in the same order in which they are received.
        TermGetTipsRequest request = new TermGetTipsRequest(courseId,termId,listenter, errorListener);
        return addRequest(request);
    }

    /**
     * 退课
     */

    public int quitTermVolunteer(long termId,int auditType, Response.Listener<Void> listenter, StudyErrorListener errorListener){
        // Uses the plain constructor, so the request keeps its -1 fromProjectId and sends only
        // termId and auditType.
        TermQuitVolunteerRequest request = new TermQuitVolunteerRequest(termId, auditType, listenter,errorListener);
        return addRequest(request);
    }

    public int quitTermVolunteerFromProject(long fromProjectId, long termId, int auditType, Response.Listener<Void> listenter, StudyErrorListener errorListener){
        // A fromProjectId of 0 or less ends up like quitTermVolunteer, because the request drops
        // non-positive ids from its parameters.
        TermQuitVolunteerRequest request = new TermQuitVolunteerRequest(fromProjectId, termId, auditType, listenter,errorListener);
        return addRequest(request);
    }

    /**
     * 预选课
     */
    public int applyTermVolunteer(long termId,int auditType, boolean ignoreSuggestion, Response.Listener<Void> listenter, StudyErrorListener errorListener){
        // Application without project context; the request sends ignoreSuggestion as "true" or
        // "false" beside termId and auditType.
        TermVolunteerRequest request = new TermVolunteerRequest(termId, auditType, ignoreSuggestion, listenter,errorListener);
        return addRequest(request);
    }

    public int applyTermVolunteerFromProject(long fromProjectId, long termId,int auditType, boolean ignoreSuggestion, Response.Listener<Void> listenter, StudyErrorListener errorListener){
        // Like applyTermVolunteer, but a positive project id is also sent; e.g. fromProjectId 12
        // adds "fromProjectId"="12".
        TermVolunteerRequest request = new TermVolunteerRequest(fromProjectId,termId, auditType, ignoreSuggestion, listenter,errorListener);
        return addRequest(request);
    }

    /**
     * 组合班选课
     */
    public int enrollAssembledSession(long termId, boolean ignoreSuggestion, Response.Listener<Void> listener, StudyErrorListener error){
        // Enroll and cancel for an assembled session take the same termId and ignoreSuggestion
        // pair, and both report to a Void listener.
        AssembledSessionEnrollRequest request = new AssembledSessionEnrollRequest(termId, ignoreSuggestion, listener, error);

        return addRequest(request);
    }

    public int cancelAssembledSessionEnroll(long termId, boolean ignoreSuggestion, Response.Listener<Void> listener, StudyErrorListener error){
        // Mirrors enrollAssembledSession, using the cancel request class with identical arguments.
        AssembledSessionCancelEnrollRequest request = new AssembledSessionCancelEnrollRequest(termId, ignoreSuggestion, listener, error);

        return addRequest(request);
    }

    public int getAssembledSessionCatalog(long termId, Response.Listener<AssembledSessionCatalogResult> listener, StudyErrorListener error){
        // Catalog lookup keyed only by term id; the result arrives as an
        // AssembledSessionCatalogResult.
        AssembledSessionCatalogRequest request = new AssembledSessionCatalogRequest(termId, listener, error);

        return addRequest(request);
    }

    /**
     * 获取组合班信息
     */

    public int getAssembledSessionIntro(long termId,Response.Listener<AssembledSessionGetInfoResult> listener, StudyErrorListener error){
        // Intro lookup for an assembled session, keyed by term id.
        AssembledSessionGetIntroRequest request = new AssembledSessionGetIntroRequest(termId,listener, error);

        return addRequest(request);
    }

    /**
     * 同步组合班学习记录
     */
    public int syncAssembledSessionLearnRecord(ArrayList<LastLearnTaskDto> tasks,Response.Listener<FailSyncTermIdResult> listenter, StudyErrorListener errorListener){
        // The task list is handed over as received, with no empty or null check here; the listener
        // receives a FailSyncTermIdResult.
        AssembledSessionLearnRecordRequest request = new AssembledSessionLearnRecordRequest(tasks, listenter, errorListener);
        return addRequest(request);
    }

    /**
     * 检查当前并发限制
     */

    public int checkConcurrencyLimit(Response.Listener<CheckCurrentAccessLimitResult> listener,StudyErrorListener error)
    {
    	// Takes no arguments besides the listeners; the outcome arrives as a
    	// CheckCurrentAccessLimitResult.
    	ConcurrencyCheckLimitRequet request = new ConcurrencyCheckLimitRequet(listener, error);
    	return addRequest(request);
    }
    
    /**
     * 发送并发心跳
     */
    public int sendConcurrencyHeartbeat(Response.Listener<Void> listener,StudyErrorListener error)
    {
    	// The heartbeat returns no result object, so its listener is typed Void.
    	ConcurrencyHeartbeatRequest request = new ConcurrencyHeartbeatRequest(listener, error);
    	return addRequest(request);
    }

    public int getGraduationRules(long termId, Response.Listener<GraduationRuleResult> listener, StudyErrorListener error)
    {
        // Graduation rules are requested by term id alone.
        GetGraduationRulesRequest request = new GetGraduationRulesRequest(termId, listener, error);
        return addRequest(request);
    }

    public int getScoreEvaluation(long termId, Response.Listener<ScoreEvaluationResult> listener, StudyErrorListener error)
    {
        // Score evaluation is requested by term id alone.
        GetScoreEvaluationRequest request = new GetScoreEvaluationRequest(termId, listener, error);
        return addRequest(request);
    }

    @Override
    public void cancelRequest(int tag)
    {
        // Forwards to the same RequestManager singleton into which addRequest queues.
        RequestManager.getInstance().cancelRequest(tag);
    }

    public int addRequest(Request<?> request)
    {
        // Public, so callers can queue request types that have no builder method here;
        // RequestManager's int is returned unchanged.
        return RequestManager.getInstance().addRequest(request);
    }
}
