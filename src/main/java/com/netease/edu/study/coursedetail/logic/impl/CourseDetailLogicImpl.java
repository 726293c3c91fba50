/*
 * Loads and holds the data behind a course detail screen. It fires several requests: session info,
 * term intro and term tips, while chapter, catalog and course loads are reported in from outside.
 * The inner DataLoadFlags collects each completion. Which flags a load round needs depends on
 * assembled-session mode, which is decided while session info is applied. When a round completes,
 * an enrolled term triggers loadLearnSchedule and every path ends by sending message 261; a failed
 * load sends 262 and cancels the tracked requests. Network errors fall back to stored records, and
 * the learn-progress getters rebuild a schedule from local learn records and cache it in
 * learnSchedule.
 */
package com.netease.edu.study.coursedetail.logic.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.constant.EnrollStatus;
import com.netease.edu.model.content.session.AssembledSession;
import com.netease.edu.model.content.unit.Stage;
import com.netease.edu.model.content.unit.Unit;
import com.netease.edu.model.course.CourseMobVo;
import com.netease.edu.model.course.LearnRecordTerm;
import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LearnScheduleMobVo;
import com.netease.edu.model.course.LearnScheduleOfflineMobVo;
import com.netease.edu.model.course.LectorMobVo;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.model.course.TermIndexMobVo;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.model.course.TermSupportSettingMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.datasource.ITermTipsDataSource;
import com.netease.edu.study.coursedetail.datasource.impl.TermTipsDataSourceImpl;
import com.netease.edu.study.coursedetail.logic.ICourseDetailLogic;
import com.netease.edu.study.coursedetail.logic.IPlayer;
import com.netease.edu.study.coursedetail.logic.ITermEnrollHelper;
import com.netease.edu.study.coursedetail.logic.ITermStatusHelper;
import com.netease.edu.study.coursedetail.model.ITermTips;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.request.common.CourseRequestManager;
import com.netease.edu.study.coursedetail.request.result.AssembledSessionGetInfoResult;
import com.netease.edu.study.coursedetail.request.result.LearnScheduleResult;
import com.netease.edu.study.coursedetail.request.result.TermGetIntroResult;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.database.model.CourseMobVoImpl;
import com.netease.edu.study.database.model.LearnRecordTermImpl;
import com.netease.edu.study.database.model.LearnRecordUnitImpl;
import com.netease.edu.study.database.model.SubTermIndexMobVoImpl;
import com.netease.edu.study.database.model.TermMobVoImpl;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.model.ISavable;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Both constructors register this object with the enroll helper, so enrollment outcomes arrive
 * through the onEnroll methods and onCourseChanged.
 */
public class CourseDetailLogicImpl extends LogicBase implements ICourseDetailLogic,
                                                            ITermEnrollHelper.OnEnrollCourseListener {
    private static final String TAG = "CourseDetailLogicImpl";

    /**
     * The current term. It is replaced by the intro and session-info responses and by their local
     * fallbacks. The enroll callbacks and findSupportTab dereference it without a null check.
     */
    private TermMobVo term;

    /**
     * Package-private so the course info listeners in this package can assign it directly.
     */
    CourseMobVo course;

    /**
     * One instance lives as long as this object; its flags are cleared after every finished or
     * failed round, so the next round starts from nothing.
     */
    private DataLoadFlags loadFlags = new DataLoadFlags();

    private ITermEnrollHelper enrollHelper;

    private String learnProgressText = "";

    /**
     * Fixed at construction. The local fallback uses it to choose between loading the course by
     * term id or by course id, and the enroll helper receives it. It is separate from
     * assembledSession, which is learned from the server.
     */
    private boolean bindWithAssembledSession;

    long courseId;

    long termId;

    /**
     * Sent with the project intro request and given to the offline enroll helper; applySessionInfo
     * overwrites it with the project's current term id.
     */
    private long currentTermId;

    private ITermTips termTips;

    private ITermStatusHelper termStatusHelper;

    /**
     * Holds the last schedule, from the server or from buildLearnSchedule. Several getters rebuild
     * and overwrite it, while the graduate, progress and offline getters only read what is cached.
     */
    private LearnScheduleMobVo learnSchedule;

    private long lastLearnTime;

    /**
     * When set, it overrides the schedule for the last-learned unit id and name.
     */
    private LessonUnitMobVo lessonUnit;

    /**
     * The request ids are kept so the failure path of DataLoadFlags can cancel them;
     * chaptersRequestId arrives through setChaptersRequestId.
     */
    private int courseRequestId;

    private int introRequestId;

    private int chaptersRequestId;

    private int sessionInfoRequestId;

    private int learnScheduleRequestId;

    private int loadState = 1;

    /**
     * Supplied through setAssembledSession; applyLatestUnit needs it to resolve unit names.
     */
    private AssembledSession session;

    /**
     * Set from the server's session info, or from composite type 15 in the local fallback. It
     * selects the flags a round waits for, the task prefix on unit names, and the timestamp
     * fallback in buildSchedule.
     */
    private boolean assembledSession;

    private LectorMobVo lector;

    private TermTipsDataSourceImpl termTipsDataSource = new TermTipsDataSourceImpl();

    /**
     * Each mark method records one completion, folds a false result into loadFailed, and then
     * re-evaluates the round, so loads may finish in any order.
     */
    private final class DataLoadFlags {
        private boolean courseLoaded = false;

        private boolean chaptersLoaded = false;

        private boolean introLoaded = false;

        private boolean tipsLoaded = false;

        private boolean loadFailed = false;

        private boolean sessionInfoLoaded = false;

        private boolean catalogLoaded = false;

        public void markSessionLoaded(boolean success) {
            if (!success) {
                this.loadFailed = true;
            }

            this.sessionInfoLoaded = true;
            this.dispatchIfReady();
        }

        public void markCourseLoaded(boolean success) {
            if (!success) {
                this.loadFailed = true;
            }

            this.courseLoaded = true;
            this.dispatchIfReady();
        }

        public void markIntroLoaded(boolean success) {
            if (!success) {
                this.loadFailed = true;
            }

            this.introLoaded = true;
            this.dispatchIfReady();
        }

        public void markChaptersLoaded(boolean success) {
            if (!success) {
                this.loadFailed = true;
            }

            this.chaptersLoaded = true;
            this.dispatchIfReady();
        }

        public void markCatalogLoaded(boolean success) {
            if (!success) {
                this.loadFailed = true;
            }
            this.catalogLoaded = true;
            dispatchIfReady();
        }

        public void markTipsLoaded(boolean success) {
            if (!success) {
                this.loadFailed = true;
            }

            this.tipsLoaded = true;
            this.dispatchIfReady();
        }

        /**
         * Clears loadFailed along with the completion flags; both the success and the failure path
         * call it so the next round starts empty.
         */
        private void resetFlags() {
            this.sessionInfoLoaded = false;
            this.catalogLoaded = false;
            this.courseLoaded = false;
            this.introLoaded = false;
            this.chaptersLoaded = false;
            this.tipsLoaded = false;
            this.loadFailed = false;
        }

        /**
         * Example: in plain mode with tips required, marking course, chapters and intro gives
         * emitDone true, but the tips check makes it false; marking tips true then completes the
         * round.
         */
        private void dispatchIfReady() {
            boolean emitDone = false;

            // One failed load ends the round at once, even while other loads are pending. The
            // chapters, course, intro and session requests are cancelled; the tips and
            // learn-schedule requests are not.
            if (loadFailed) {
                sendMessage(262);
                CourseRequestManager.getInstance().cancelRequest(chaptersRequestId);
                CourseRequestManager.getInstance().cancelRequest(courseRequestId);
                CourseRequestManager.getInstance().cancelRequest(introRequestId);
                CourseRequestManager.getInstance().cancelRequest(sessionInfoRequestId);
                this.resetFlags();
            } else {

                // The mode is read when each flag arrives, so it must be set before the last flag
                // of a round; applySessionInfo sets it before calling onSessionLoaded.
                if (isAssembledSession()) {
                    emitDone = sessionInfoLoaded && catalogLoaded;
                } else {
                    emitDone = this.courseLoaded && this.chaptersLoaded && this.introLoaded;
                }
                // With term tips enabled, tipsLoaded is required on top of the
                // mode-specific flags.
                if (CourseDetailInstance.getInstance().getConfig().needTermTips()) {
                    emitDone =
                            (emitDone && this.tipsLoaded);
                }

                // For an enrolled term, loadLearnSchedule sends 261 from both its response and its
                // error path; otherwise 261 is sent here.
                if (emitDone) {
                    if (term != null && term.isEnroll())
                        loadLearnSchedule();
                    else
                        sendMessage(261);
                    this.resetFlags();
                }
            }
        }
    }

    /**
     * The enroll helper type follows the offline-term config; the same choice is made for status
     * helpers in createTermStatusHelper.
     */
    public CourseDetailLogicImpl(Context context, Handler logicHandler, long courseId, boolean bindWithAssembledSession, long termId) {
        super(context, logicHandler);
        this.courseId = courseId;
        this.bindWithAssembledSession = bindWithAssembledSession;
        this.termId = termId;
        if (CourseDetailInstance.getInstance().getConfig().isSupportOfflineTerm()) {
            enrollHelper = new TermEnrollHelperWithOfflineImpl(bindWithAssembledSession, currentTermId);
        } else {
            enrollHelper = new TermEnrollHelperImpl(bindWithAssembledSession);
        }

        enrollHelper.addEnrollListener(this);
    }

    /**
     * Stores currentTermId before creating the offline helper, so the helper receives the caller's
     * value.
     */
    public CourseDetailLogicImpl(Context context, Handler logicHandler, long courseId,
                                 boolean bindWithAssembledSession, long currentTermId, long termId) {
        super(context, logicHandler);
        this.courseId = courseId;
        this.bindWithAssembledSession = bindWithAssembledSession;
        this.currentTermId = currentTermId;
        this.termId = termId;
        if (CourseDetailInstance.getInstance().getConfig().isSupportOfflineTerm()) {
            enrollHelper = new TermEnrollHelperWithOfflineImpl(bindWithAssembledSession, this.currentTermId);
        } else {
            enrollHelper = new TermEnrollHelperImpl(bindWithAssembledSession);
        }
        enrollHelper.addEnrollListener(this);
    }

    /**
     * Exposes the shared request manager to LogicBase as this logic's Cancelable.
     */
    @Override
    protected Cancelable getCancelable() {
        return CourseRequestManager.getInstance();
    }

    /**
     * Ignores ids of zero or below, so an unset course id in a response never overwrites a known
     * one; the statistics module is kept on the same id.
     */
    void updateCourseId(long courseId) {
        if (courseId <= 0) {
            return;
        }

        this.courseId = courseId;
        CourseDetailStatistics.getInstance().updateCourseId(courseId);
    }

    /**
     * Starts a round. Its outcome decides assembled-session mode and whether the session flag or
     * the course flag is marked.
     */
    public void loadSessionInfo() {

        sessionInfoRequestId = CourseRequestManager.getInstance().getAssembledSessionIntro(termId,
                new Response.Listener<AssembledSessionGetInfoResult>() {
                    @Override
                    public void onResponse(AssembledSessionGetInfoResult assembledSessionInfo) {
                        // A null response, or one that fails check(), marks no flag, so the round
                        // stays open.
                        if (assembledSessionInfo != null && assembledSessionInfo.check()) {
                            applySessionInfo(assembledSessionInfo);
                        }

                    }
                }, new StudyErrorListenerImp(TAG) {
                    @Override
                    public void onError(int statusCode, String reason, VolleyError error, boolean isNetworkError) {
                        super.onError(statusCode, reason, error, isNetworkError);
                        // The fallback needs both a stored course and a stored term; the course is
                        // looked up by term id when bound to an assembled session, and by course
                        // id otherwise.
                        CourseMobVo localCourse;
                        if (bindWithAssembledSession) {
                            localCourse = CourseMobVoImpl.doLoadWithTermId(termId);
                        } else {
                            localCourse = CourseMobVoImpl.doLoad(courseId);
                        }

                        TermMobVo term = TermMobVoImpl.doLoad(termId);
                        if (localCourse != null && term != null) {
                            // Composite type 15 switches the logic to assembled-session mode, which changes
                            // which flags the round needs and what withTaskPrefix produces.
                            setIsAssembledSession(localCourse.getCompositeTypeInt() == 15);
                            course = localCourse;
                            if (term != null) {
                                CourseDetailLogicImpl.this.term = term;
                                termStatusHelper = createTermStatusHelper(term);
                            }
                            // In assembled-session mode the round waits for the session info and catalog flags, and
                            // onSessionLoaded feeds the session info flag.
                            if (isAssembledSession()) {
                                onSessionLoaded(true);
                                sendMessage(277);
                            } else {
                                onCourseLoaded(true);
                                sendMessage(278);
                            }
                        } else {
                            // Without a stored course and term, the round fails.
                            onCourseLoaded(false);
                            onSessionLoaded(false);
                        }
                    }
                });
    }

    /**
     * Feeds the intro flag. The server term replaces the current one and resyncs courseId; on
     * error, a stored term with the same id is used, and only its absence fails the round.
     */
    public void loadTermIntro() {
        introRequestId = CourseRequestManager.getInstance().getTermIntro(termId, new Response.Listener<TermGetIntroResult>() {
            @Override
            public void onResponse(TermGetIntroResult response) {
                if (response != null && response.getTermMobVo() != null) {
                    term = response.getTermMobVo();
                    updateCourseId(term.getCourseIdLong());

                    termStatusHelper = createTermStatusHelper(term);

                    onIntroLoaded(true);
                }
            }
        }, new StudyErrorListenerImp(TAG) {
            @Override
            public void onError(int statusCode, String reason, VolleyError error, boolean isNetworkError) {
                super.onError(statusCode, reason, error, isNetworkError);
                TermMobVo localTerm = TermMobVoImpl.doLoad(termId);
                if (localTerm != null) {
                    term = localTerm;
                    termStatusHelper = createTermStatusHelper(term);
                    onIntroLoaded(true);
                } else {
                    onIntroLoaded(false);
                }
            }
        });
    }

    /**
     * Same as loadTermIntro, but the request also carries currentTermId; the error fallback still
     * looks up termId locally.
     */
    public void loadTermIntroFromProject() {
        introRequestId = CourseRequestManager.getInstance().getTermIntroFromProject(currentTermId, termId, new Response.Listener<TermGetIntroResult>() {
            @Override
            public void onResponse(TermGetIntroResult response) {
                if (response != null && response.getTermMobVo() != null) {
                    term = response.getTermMobVo();
                    updateCourseId(term.getCourseIdLong());

                    termStatusHelper = createTermStatusHelper(term);

                    onIntroLoaded(true);
                }
            }
        }, new StudyErrorListenerImp(TAG) {
            @Override
            public void onError(int statusCode, String reason, VolleyError error, boolean isNetworkError) {
                super.onError(statusCode, reason, error, isNetworkError);
                TermMobVo localTerm = TermMobVoImpl.doLoad(termId);
                if (localTerm != null) {
                    term = localTerm;
                    termStatusHelper = createTermStatusHelper(term);
                    onIntroLoaded(true);
                } else {
                    onIntroLoaded(false);
                }
            }
        });
    }

    /**
     * Only marks the tips flag, which the round needs only when the config asks for term tips.
     */
    public void loadTermTips() {
        termTipsDataSource.loadTermTips(courseId, termId, new ITermTipsDataSource.OnLoadTermTipsCallback() {
            @Override
            public void onLoadSuccess(ITermTips tips) {
                // A non-null tips object counts as loaded; a null one fails the round.
                if (tips != null) {
                    termTips = tips;
                    onTipsLoaded(true);
                } else {
                    onTipsLoaded(false);
                }
            }

            @Override
            public void onLoadFailed(VolleyError error) {
                onTipsLoaded(true);
            }
        });
    }

    /**
     * Dereferences course, so it needs the course or session info loaded first; an enrolled term
     * never shows the intro video.
     */
    @Override
    public boolean isIntroPlayable() {
        return !TextUtils.isEmpty(course.getVideoUrl()) && !isEnrolled();
    }

    @Override
    public CourseMobVo getCourse() {
        return course;
    }

    @Override
    public TermMobVo getTerm() {
        return term;
    }

    @Override
    public boolean isEnrolled() {
        return term != null && term.isEnroll();
    }

    @Override
    public boolean isEvaluated() {
        return term != null && term.isEvaluated();
    }

    @Override
    public long getCourseId() {
        return courseId;
    }

    @Override
    public long getTermId() {
        return termId;
    }

    /**
     * Returns 0 when there is no helper.
     */
    public int getEnrollState() {
        return enrollHelper != null ? enrollHelper.getEnrollStatus() : 0;
    }

    @Override
    public List<TermIndexMobVo> getTermIndexes() {
        // Returns null, not an empty list, when the course or its term list is missing.
        if (course == null || course.getAllTermMobVos() == null) {
            return null;
        }
        return course.getAllTermMobVos();
    }

    @Override
    public int getTermCount() {
        // Returns 0 when the course or its term list is missing.
        if (course == null || course.getAllTermMobVos() == null) {
            return 0;
        }
        return course.getAllTermMobVos().size();
    }

    /**
     * Builds tabs in a fixed order from the type-to-name map below, keeping only the types the
     * term itself offers. Example: an unlocked enrolled term past waiting-to-learn and
     * waiting-verify asks for nine types; any other term asks for introduce, courseware (type 1)
     * and evaluate (type -1).
     */
    @Override
    public List<TermSupportSettingMobVo> getSupportSettings() {
        if (term == null) {
            return null;
        }

        List<TermSupportSettingMobVo> result = new ArrayList<TermSupportSettingMobVo>();
        Map<Integer, String> tabTypeMap = new LinkedHashMap<Integer, String>();
        // Enrolled alone is not enough: the enrollment must also not be waiting to learn or
        // waiting for verification, and the term must not be locked.
        if (term.isEnroll() && term.getEnrollStatusEnum() != EnrollStatus.WAITING_LEARN
                && term.getEnrollStatusEnum() != EnrollStatus.WAITING_VERIFY && !getTerm().getIsLocked()) {
            tabTypeMap.put(0,
                    ResourcesUtils.getString(R.string.coursedetail_introduce));
            tabTypeMap.put(1,
                    ResourcesUtils.getString(R.string.coursedetail_catalog));
            tabTypeMap.put(3,
                    ResourcesUtils.getString(R.string.coursedetail_announcement));
            tabTypeMap.put(401,
                    ResourcesUtils.getString(R.string.coursedetail_exercise));
            tabTypeMap.put(402,
                    ResourcesUtils.getString(R.string.coursedetail_exam));
            tabTypeMap.put(2,
                    ResourcesUtils.getString(R.string.coursedetail_discuss));
            tabTypeMap.put(11,
                    ResourcesUtils.getString(R.string.coursedetail_questionnaire));
            tabTypeMap.put(404,
                    ResourcesUtils.getString(R.string.coursedetail_achievement_standards));
            tabTypeMap.put(403,
                    ResourcesUtils.getString(R.string.coursedetail_graduation_standard));
        } else {
            tabTypeMap.put(0,
                    ResourcesUtils.getString(R.string.coursedetail_introduce));
            tabTypeMap.put(1,
                    ResourcesUtils.getString(R.string.coursedetail_courseware));
            tabTypeMap.put(-1,
                    ResourcesUtils.getString(R.string.coursedetail_evaluate));
        }
        // The LinkedHashMap keeps insertion order, so the result follows the order above rather
        // than the term's own tab order.
        Set<Map.Entry<Integer, String>> entries = tabTypeMap.entrySet();
        for (Map.Entry<Integer, String> entry : entries) {
            TermSupportSettingMobVo supportVo = findSupportTab(entry.getKey(), entry.getValue());
            if (supportVo != null) {
                result.add(supportVo);
            }
        }
        return result;
    }

    /**
     * Records the join-click statistic before the enroll attempt, using the term's price as it
     * stands.
     */
    public void enrollCourse() {
        trackJoinClick();
        enrollHelper.tryEnroll(termId, contextRef.get());
    }

    public void enrollWithoutTerm() {
        enrollHelper.updateEnrollState(false, 0);
    }

    /**
     * The term must be non-null here. With offline terms supported, a failure reason becomes an
     * enroll status on the term. Codes not listed still rebuild the helper and send 274.
     */
    @Override
    public void onEnrollFailed(int reason) {

        if (CourseDetailInstance.getInstance().getConfig().isSupportOfflineTerm()) {
            switch (reason) {
                case 103:
                    term.setEnrollStatusEnum(EnrollStatus.CLOSED);
                    break;
                case 104:
                    term.setEnrollStatusEnum(EnrollStatus.VERIFY_FAILED);
                    break;
                case 101:
                    term.setEnrollStatusEnum(EnrollStatus.SIGNUP_FULL);
                    break;
                case 102:
                    term.setEnrollStatusEnum(EnrollStatus.SIGNUP_OUT_OF_DATE);
                    break;
                default:
                    break;
            }
            applyTerm(term);
        } else {
            // Without offline terms, the term status is left untouched and only 268 is sent.
            sendMessage(268);
        }
    }

    @Override
    public void onEnrollSuccess() {
        sendMessage(267);
    }

    /**
     * Runs whatever the offline config says, and term must be non-null. Codes 105 and 106 both map
     * to waiting to learn; other codes keep the current status but still rebuild the helper and
     * send 274.
     */
    @Override
    public void onEnrollResult(int newStatus) {
        switch (newStatus) {
            case 103:
                term.setEnrollStatusEnum(EnrollStatus.CLOSED);
                break;
            case 104:
                term.setEnrollStatusEnum(EnrollStatus.VERIFY_FAILED);
                break;
            case 105:
                term.setEnrollStatusEnum(EnrollStatus.WAITING_LEARN);
                break;
            case 106:
                term.setEnrollStatusEnum(EnrollStatus.WAITING_LEARN);
                break;
            default:
                break;
        }
        applyTerm(term);
    }

    @Override
    public void onCourseChanged() {
        sendMessage(275);
    }

    @Override
    public void onEnrollDismissed() {
        // Rebuilds the status helper from the unchanged term and sends 274, so the screen redraws
        // from the current state.
        applyTerm(term);
    }

    /**
     * The public on-loaded methods are how the other loaders, including the course info listeners
     * and outside chapter or catalog loaders, report into the current round.
     */
    public void onCourseLoaded(boolean success) {
        loadFlags.markCourseLoaded(success);
    }

    public void onIntroLoaded(boolean success) {
        loadFlags.markIntroLoaded(success);
    }

    public void onTipsLoaded(boolean success) {
        loadFlags.markTipsLoaded(success);
    }

    public void onChaptersLoaded(boolean success) {
        loadFlags.markChaptersLoaded(success);
    }

    @Override
    public void onCatalogLoaded(boolean success) {
        loadFlags.markCatalogLoaded(success);
    }

    public void onSessionLoaded(boolean success) {
        loadFlags.markSessionLoaded(success);
    }

    /**
     * Stores the chapters request id so a failed round can cancel the chapters request too.
     */
    public void setChaptersRequestId(int chaptersRequestId) {
        this.chaptersRequestId = chaptersRequestId;
    }

    @Override
    public ITermTips getTermTips() {
        return termTips;
    }

    /**
     * The status getters return false or empty until a term has produced a status helper.
     */
    @Override
    public boolean isTermLearnable() {
        return termStatusHelper != null ? termStatusHelper.isTermStarted() : false;
    }

    public boolean canEnroll() {
        return termStatusHelper != null ? termStatusHelper.isTermOpen() : false;
    }

    public String getTermStatusText() {
        return termStatusHelper != null ? termStatusHelper.getTermStatusText() : "";
    }

    @Override
    public boolean isLearnRestricted() {
        return term != null ? term.getIsLocked() : false;
    }

    @Override
    public String getRestrictionMessage() {
        return term != null ? term.getLockContent() : "";
    }

    @Override
    public boolean isTermEnded() {
        return termStatusHelper != null ? termStatusHelper.isTermEnded() : false;
    }

    @Override
    public String getTermTimeText() {
        return termStatusHelper != null ? termStatusHelper.getTermTimeText() : "";
    }

    /**
     * Saves the term so the stored copy used by local fallbacks keeps the evaluated state.
     */
    @Override
    public void markEvaluated() {
        if (term != null) {
            term.setIsEvaluated(true);
            term.save();
        }
    }

    public String getIntroductionTitle() {
        return term != null ? term.getTermCompositeContentTitle() : "";
    }

    public LessonUnitMobVo getLessonUnit() {
        return lessonUnit;
    }

    @Override
    public void setCurrentUnit(LessonUnitMobVo lessonUnit) {
        this.lessonUnit = lessonUnit;
    }

    /**
     * Returns null unless the term is enrolled. The term's own learn record points at a unit; the
     * newest sub-term record points at a sub-term. Whichever is more recent decides the schedule.
     */
    private LearnScheduleMobVo buildLearnSchedule() {
        LearnScheduleMobVo result = null;
        if (term != null && term.isEnroll()) {
            result = new LearnScheduleMobVo();
            if (learnSchedule != null) {
                result = learnSchedule;
                // A cached schedule with no unit name and a unit id of 0 is returned as is,
                // without consulting local records.
                if (TextUtils.isEmpty(learnSchedule.getLastLearnUnitName()) && learnSchedule.getLastLearnUnitId() == 0) {
                    return result;
                }
            }

            // Without the term's own record, the newest sub-term record starts a schedule with
            // count 0; if that is missing too, result stays the cached schedule or an empty one.
            LearnRecordTerm srcTerm = LearnRecordTermImpl.load(termId);
            if (srcTerm == null) {
                srcTerm = findLatestLearnRecord(termId);
                if (srcTerm != null) {
                    result = buildSchedule(0, true, srcTerm);
                }
            } else {
                LearnRecordTerm latestTerm = findLatestLearnRecord(termId);
                // Example: the term record's last unit was learned at 1000 and the newest sub-term
                // record is at 1500, so the sub-term wins while keeping the term's learned lesson
                // count; at 900 the term's own unit would win. Equal times keep the term's own
                // unit.
                if (latestTerm != null
                        && latestTerm.getTermLearnTimestamp() > getLastUnitTimestamp(srcTerm)) {
                    result =
                            buildSchedule(srcTerm.getLearnedLessonCount(), true, latestTerm);
                } else {
                    result =
                            buildSchedule(srcTerm.getLearnedLessonCount(), false, srcTerm);
                }
            }
            // In assembled-session mode the newest unit record may still move the last-learned unit forward.
            applyLatestUnit(result);
        }

        return result;
    }

    /**
     * Needs course to be non-null; with an empty video URL only a toast is shown, and the player
     * receives nothing.
     */
    @Override
    public void playIntroVideo(IPlayer player) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_resource_type", 501);
        bundle.putInt("key_course_type", 2);
        bundle.putString("key_intro_course_name", course.getName());
        if (TextUtils.isEmpty(course.getVideoUrl())) {
            ToastUtil.showToast(R.string.coursedetail_no_intro_video);
        } else {
            bundle.putString("key_intro_course_url", course.getVideoUrl());
            player.handleEvent(bundle);
        }
    }

    /**
     * Rebuilds and caches the schedule, then resolves the course through the stored sub-term
     * index; returns 0 when either is missing.
     */
    public long getLastLearnCourseId() {
        learnSchedule = buildLearnSchedule();
        if (learnSchedule != null) {
            TermIndexMobVo subTerm = SubTermIndexMobVoImpl.doLoad(learnSchedule
                    .getLastLearnTermId());
            if (subTerm != null) {
                return subTerm.getCourseIdLong();
            }
        }
        return 0;
    }

    /**
     * A set lessonUnit wins; otherwise the schedule is rebuilt, cached, and its unit id returned,
     * or 0 when there is no schedule.
     */
    @Override
    public long getLastLearnedUnitId() {
        if (lessonUnit != null) {
            return lessonUnit.getId();
        }
        learnSchedule = buildLearnSchedule();
        return learnSchedule != null ? learnSchedule.getLastLearnUnitId() : 0;
    }

    /**
     * A set lessonUnit takes priority over the rebuilt schedule.
     */
    @Override
    public String getLastLearnedUnitName() {
        String result = "";
        if (lessonUnit != null) {
            result = lessonUnit.getName();
        } else {
            learnSchedule = buildLearnSchedule();
            if (learnSchedule != null) {
                result = learnSchedule.getLastLearnUnitName();
            }
        }
        return withTaskPrefix(result);
    }

    /**
     * The prefix is added only in assembled-session mode and only to a non-empty name.
     */
    private String withTaskPrefix(String result) {
        if (isAssembledSession() && !TextUtils.isEmpty(result)) {
            result = " 任务 " + result;
        }
        return result;
    }

    /**
     * Unlike the unit getters, this ignores lessonUnit and always rebuilds; it stays empty when no
     * sub-term index is stored for the last sub-term id.
     */
    @Override
    public String getLastLearnedSubCourseName() {
        learnSchedule = buildLearnSchedule();
        String result = "";
        if (learnSchedule != null) {
            TermIndexMobVo subTerm = SubTermIndexMobVoImpl.doLoad(learnSchedule
                    .getLastLearnTermId());
            if (subTerm != null) {
                result = subTerm.getCourseName();
            }
        }
        return result;
    }

    /**
     * Returns the last learned sub-term id from the schedule, or 0 whenever lessonUnit is set.
     */
    @Override
    public long getLastLearnedSubTermId() {
        long result = 0;
        if (lessonUnit == null) {
            learnSchedule = buildLearnSchedule();
            if (learnSchedule != null) {
                result = learnSchedule.getLastLearnTermId();
            }
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * Only acts for an enrolled term with a positive id and a stored term record; it copies that
     * record's learn time into the sub-term index and the learn record provider.
     */
    public void refreshLearnTime() {
        if (term != null && termId > 0 && term.isEnroll()) {
            LearnRecordTerm srcTerm = LearnRecordTermImpl.load(termId);
            if (srcTerm != null) {
                long learnTime = srcTerm.getTermLearnTimestamp();
                saveLearnTime(termId, learnTime);
            }
        }
    }

    /**
     * Rebuilds the status helper from the given term, then sends 274 so the screen redraws.
     */
    private void applyTerm(TermMobVo term) {
        termStatusHelper = createTermStatusHelper(term);
        sendMessage(274);
    }

    /**
     * Finds the term index whose id equals the course's current term id, and returns null when
     * none matches or no course is loaded.
     */
    @Override
    public TermIndexMobVo getTermIndex() {
        if (course == null || course.getAllTermMobVos() == null) {
            return null;
        }
        long currentId = course.getCurrentTermIdLong();
        Iterator<TermIndexMobVo> iterator = course.getAllTermMobVos().iterator();
        while (iterator.hasNext()) {
            TermIndexMobVo termIndex = iterator.next();
            if (termIndex.getIdLong() == currentId) {
                return termIndex;
            }
        }
        return null;
    }

    /**
     * Reads the cached schedule without rebuilding it, and returns 0 before any schedule exists.
     */
    @Override
    public int getGraduateStatus() {
        return learnSchedule != null ? learnSchedule.getTaskProgressResultStatus() : 0;
    }

    @Override
    public boolean isBindWithAssembledSession() {
        return bindWithAssembledSession;
    }

    @Override
    public long getCurrentTermId() {
        return currentTermId;
    }

    @Override
    public boolean isAssembledSession() {
        return assembledSession;
    }

    @Override
    public String getLearnProgressText() {
        return buildLearnProgressText();
    }

    /**
     * Never returns null: with no lectors on the term, an empty LectorMobVo is returned.
     */
    @Override
    public LectorMobVo getLector() {
        if (term != null && term.getLectorVos() != null && !term.getLectorVos().isEmpty()) {
            return term.getLectorVos().get(0);
        } else {
            return new LectorMobVo();
        }
    }

    /**
     * Reads the cached schedule only, and is false before one exists.
     */
    @Override
    public boolean hasStartedLearning() {
        return learnSchedule != null ? learnSchedule.isTermLearnHasStarted() : false;
    }

    @Override
    public void setAssembledSession(AssembledSession session) {
        this.session = session;
    }

    /**
     * Looks for tab type 1, which both branches of getSupportSettings ask for, so the answer
     * depends on the term offering it.
     */
    @Override
    public boolean hasCoursewareTab() {
        List<TermSupportSettingMobVo> settings = getSupportSettings();
        for (TermSupportSettingMobVo mobVo : settings) {
            if (mobVo.getTabType() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: a progress of 0.456 gives 45.6, below 99, so it rounds up to 46. A progress of
     * 0.995 gives 99.5, so it rounds down to 99; only exactly 1.0 shows 100, and exactly 0 shows
     * the learning text instead.
     */
    @Override
    public String getTermLearnProgressText() {
        if (learnSchedule == null) {
            return "";
        }
        return learnSchedule.getTermLearnProgress() == 0 ? ResourcesUtils.getString(R.string.coursedetail_learning)
                : learnSchedule.getTermLearnProgress() * 100 < 99 ? ResourcesUtils.getFormattedString(R.string.coursedetail_learned_progress,
                        (int) Math.ceil(learnSchedule.getTermLearnProgress() * 100))
                        : ResourcesUtils.getFormattedString(R.string.coursedetail_learned_progress,
                                (int) Math.floor(learnSchedule.getTermLearnProgress() * 100));
    }

    /**
     * Reads the cached schedule only, and is false before one exists.
     */
    @Override
    public boolean hasLastLearned() {
        return learnSchedule!= null ? learnSchedule.isRecordableTaskHasOpened() : false;
    }

    /**
     * Example: 5 sign-ins with 3 signed and 0 exceptions use the two-number text; with 1
     * exception, the three-number text is used. With no sign-ins, learn status 4, 1 or 0 picks a
     * status text, and any other status stays empty.
     */
    @Override
    public String getOfflineScheduleDesc() {
        String scheduleDesc = "";
        if (learnSchedule != null && learnSchedule.getLearnScheduleOffline() != null) {
            LearnScheduleOfflineMobVo mobVo = learnSchedule.getLearnScheduleOffline();
            int signinCount = mobVo.getTotalSignInCount();
            int signedCount = mobVo.getSigninedCount();
            int exceptionCount = mobVo.getExceptionSigninCount();
            if (signinCount <= 0) {
                switch (mobVo.getUserlearnStatus()) {
                    case 4:
                        scheduleDesc = ResourcesUtils.getString(R.string.coursedetail_finish_learn);
                        break;
                    case 1:
                        scheduleDesc = ResourcesUtils.getString(R.string.coursedetail_learning);
                        break;
                    case 0:
                        scheduleDesc = ResourcesUtils.getString(R.string.coursedetail_you_not_start_learn);
                        break;
                    default:
                        break;
                }
            } else{
                 scheduleDesc = exceptionCount <=0 ? ResourcesUtils.getFormattedString(R.string.coursedetail_signed_times, signedCount, signinCount)
                        : ResourcesUtils.getFormattedString(R.string.coursedetail_signed_times_with_execption_times, signedCount, signinCount, exceptionCount);
            }
        }
        return scheduleDesc;
    }

    /**
     * Returns the first of the term's tabs with the type, filling in the default name only when
     * the tab has none; this changes the term's own tab object.
     */
    private TermSupportSettingMobVo findSupportTab(int type, String tabName) {
        for (TermSupportSettingMobVo setting : term.getSupportTabs()) {
            if (setting.getTabType() == type) {
                if (TextUtils.isEmpty(setting.getTabName())) {
                    setting.setTabName(tabName);
                }
                return setting;
            }
        }
        return null;
    }

    /**
     * Only saves the sub-term index when it is savable, but always reports the time to the learn
     * record provider.
     */
    private void saveLearnTime(long termId, long learnTime) {
        TermIndexMobVo subTermVo = SubTermIndexMobVoImpl.doLoad(termId);
        if (subTermVo != null) {
            subTermVo.setLastLearnTime(learnTime);
            if (subTermVo instanceof ISavable) {
                ((ISavable) subTermVo).save();
            }
        }
        CourseDetailInstance.getInstance().getLearnRecordProvider().recordLearnProgress(termId, learnTime);
    }

    /**
     * Called when a round completes for an enrolled term; both outcomes send 261, so the screen
     * gets one completion message either way.
     */
    public void loadLearnSchedule() {
        learnScheduleRequestId = CourseRequestManager.getInstance().getLearnScheduleTerm(
                new Response.Listener<LearnScheduleResult>() {
                    @Override
                    public void onResponse(LearnScheduleResult response) {
                        // Composite ids stay 0 when the term has no composite part, and the
                        // provider receives the pair (0, 0).
                        long compositeTermId = 0;
                        long compositeCourseId = 0;
                        if (term != null && term.getSingleTermCompositeMobVo() != null) {
                            compositeTermId = term.getSingleTermCompositeMobVo().getCompositeTermId();
                            compositeCourseId = term.getSingleTermCompositeMobVo().getCompositeCourseId();
                        }
                        Pair<Long, Long> currentTerm = Pair.create(compositeCourseId, compositeTermId);
                        learnSchedule = CourseDetailInstance.getInstance().getLearnRecordProvider()
                                .updateLearnSchedule(courseId, termId, currentTerm, response.getLearnSchedule());
                        // Kept so that assembled-session buildSchedule can fall back to this time when a
                        // unit record has no timestamp.
                        lastLearnTime = learnSchedule.getLastLearnTime();
                        sendMessage(261);
                    }
                }, new StudyErrorListenerImp(TAG) {
                    @Override
                    public void onError(int statusCode, String reason, VolleyError error, boolean isNetworkError) {
                        super.onError(statusCode, reason, error, isNetworkError);
                        // On error, the schedule is built from local records instead, which can be
                        // null if the term is not enrolled.
                        learnSchedule = buildLearnSchedule();
                        sendMessage(261);
                    }
                }, termId);
    }

    /**
     * Uses the same rounding as getTermLearnProgressText and caches the result in learnProgressText.
     */
    private String buildLearnProgressText() {
        if (learnSchedule == null) {
            return "";
        }
        learnProgressText = learnSchedule.getTermLearnProgress() == 0 ? ResourcesUtils.getString(R.string.coursedetail_learning)
                : learnSchedule.getTermLearnProgress() * 100 < 99 ? ResourcesUtils.getFormattedString(R.string.coursedetail_learned_progress,
                        (int) Math.ceil(learnSchedule.getTermLearnProgress() * 100))
                        : ResourcesUtils.getFormattedString(R.string.coursedetail_learned_progress,
                                (int) Math.floor(learnSchedule.getTermLearnProgress() * 100));
        return learnProgressText;
    }

    /**
     * Scans every sub-term record for the largest learn timestamp; ties keep the earlier record,
     * and null entries after the first are skipped.
     */
    private LearnRecordTerm findLatestLearnRecord(long termId) {
        LearnRecordTerm srcTerm = null;
        LearnRecordTerm result = null;
        List<LearnRecordTerm> allSubs = LearnRecordTermImpl.loadSubTermLearnRecords(termId);
        if (allSubs != null && allSubs.size() > 0) {
            srcTerm = allSubs.get(0);
            result = srcTerm;
            for (int i = 1; i < allSubs.size(); i++) {
                LearnRecordTerm term = allSubs.get(i);
                if (term != null && result != null
                        && term.getTermLearnTimestamp() > result.getTermLearnTimestamp()) {
                    result = term;
                }
            }
        }
        return result;
    }

    /**
     * With isNew the schedule points at a sub-term: unit fields are cleared and progress fields
     * keep their defaults. Otherwise it points at the term's own last unit and copies its
     * progress, status and offline data.
     */
    private LearnScheduleMobVo buildSchedule(int hasLearnCount, boolean isNew,
                                             LearnRecordTerm term) {
        LearnScheduleMobVo schedule = new LearnScheduleMobVo();

        if (term != null) {
            if (isNew) {
                schedule.setHasLearnCount(hasLearnCount);
                schedule.setLastLearnUnitName("");
                schedule.setLastLearnUnitId(0);
                schedule.setLastLearnTermId(term.getTermIdLong());
                schedule.setLastLearnCourseId(term.getCourseIdLong());
                schedule.setLastLearnTime(term.getTermLearnTimestamp());
            } else {
                schedule.setHasLearnCount(hasLearnCount);
                schedule.setLastLearnUnitName(term.getLastLearnUnitName());
                schedule.setLastLearnUnitId(term.getLastLearnUnitIdLong());
                schedule.setLastLearnTermId(0);
                schedule.setLastLearnCourseId(0);

                // In assembled-session mode a unit timestamp of 0 falls back to the lastLearnTime from the
                // server schedule.
                if (assembledSession) {
                    schedule.setLastLearnTime(getLastUnitTimestamp(term) == 0 ?
                            lastLearnTime : getLastUnitTimestamp(term));
                } else {
                    schedule.setLastLearnTime(getLastUnitTimestamp(term));
                }

                schedule.setTaskProgressResultStatus(term.getTaskProgressResultStatus());
                schedule.setTermLearnHasStarted(term.getTermLearnHasStarted());
                schedule.setTermLearnProgress(term.getTermLearnProgress());
                schedule.setRecordableTaskHasOpened(term.hasRecordableTaskOpened());
                schedule.setLearnScheduleOffline(term.getLearnScheduleOffline());
            }
        }
        return schedule;
    }

    /**
     * Applies only in assembled-session mode with a session set, and only when a unit record is strictly newer.
     * The name changes only if the unit is found in the session; otherwise the previous name
     * stays.
     */
    private void applyLatestUnit(LearnScheduleMobVo schedule) {
        if (schedule != null && assembledSession && session != null) {
            LearnRecordUnit learnRecordUnit = CourseDetailInstance.getInstance().getLearnRecordProvider().getLastLearnRecord(termId);
            if (learnRecordUnit != null && schedule.getLastLearnTime() < learnRecordUnit.getUnitLearnTimestamp()) {
                schedule.setLastLearnTime(learnRecordUnit.getUnitLearnTimestamp());
                schedule.setLastLearnUnitId(learnRecordUnit.getUnitIdLong());
                Unit unit = findUnitById(session, learnRecordUnit.getUnitIdLong());
                if (unit != null) {
                    schedule.setLastLearnUnitName(unit.getName());
                }
            }
        }
    }

    /**
     * Returns 0 when the record has no positive unit id or that unit has no stored record.
     */
    private long getLastUnitTimestamp(LearnRecordTerm term) {
        long lastUnitTimestamp = 0;
        if (term != null && term.getLastLearnUnitIdLong() > 0) {
            LearnRecordUnit unit = LearnRecordUnitImpl.load(term.getLastLearnUnitIdLong());
            if (unit != null) {
                lastUnitTimestamp = unit.getUnitLearnTimestamp();
            }
        }
        return lastUnitTimestamp;
    }

    private void setIsAssembledSession(boolean assembledSession) {
        this.assembledSession = assembledSession;
    }

    /**
     * A null term records the second label, the same as a priced term.
     */
    private void trackJoinClick() {
        if (term != null && term.getPriceFloat() <= 0) {
            CourseDetailStatistics.getInstance().record(1013, 1214, "立即参加-免费");
        } else {
            CourseDetailStatistics.getInstance().record(1013, 1214, "立即参加-收费");
        }
    }

    /**
     * Chosen by the offline-term config, like the enroll helper in the constructors.
     */
    private ITermStatusHelper createTermStatusHelper(TermMobVo term) {
        if (CourseDetailInstance.getInstance().getConfig().isSupportOfflineTerm()) {
            return new TermStatusHelperWithOfflineImpl(term);
        } else {
            return new TermStatusHelperImpl(term);
        }
    }

    /**
     * In assembled mode, a new course is built from the project detail and the project's current
     * term becomes the term. Otherwise, the response's course is used with its current term pinned
     * to termId. Each branch marks its own flag and sends 277 or 278.
     */
    private void applySessionInfo(AssembledSessionGetInfoResult response) {
        if (response == null || !response.check()) {
            return;
        }
        if (response.isAssembledSession()) {
            setIsAssembledSession(true);
            course = CourseMobVoImpl.create();
            course.setAllTermMobVos(response.getProjectDetail().getAllTermMobVos());
            // Without a valid project detail, the new course keeps only the term list; term and
            // currentTermId are left unchanged.
            if (response.getProjectDetail().check()) {
                course.setConsulationRoleRelationMobVos(response.getProjectDetail().getProjectInfo()
                        .getConsulationRoleRelationMobVos());
                course.setEvalStatVo(response.getProjectDetail().getProjectInfo().getEvalStatVo());
                course.setId(response.getProjectDetail().getProjectInfo().getId());
                course.setName(response.getProjectDetail().getProjectInfo().getName());
                course.setShortIntroduction(response.getProjectDetail().getProjectInfo().getShortIntroduction());
                course.setBigPhoto(response.getProjectDetail().getProjectInfo().getBigPhoto());
                course.setProvider(response.getProjectDetail().getProjectInfo().getProvider());
                course.setProviderPhotoUrl(response.getProjectDetail().getProjectInfo().getProviderPhotoUrl());
                course.setIsOnlineService(response.getProjectDetail().getProjectInfo().isOnlineService());
                course.setVideoUrl(response.getProjectDetail().getProjectInfo().getVideoUrl());
                course.setCurrentTermId(response.getProjectDetail().getCurrentTermInfo().getIdLong());
                course.setTermSupportMode(response.getProjectDetail().getProjectInfo().getTermSupportMode());
                course.setCompositeType(response.getCompositeType());
                lector = response.getProjectDetail().getProjectInfo().getPrincipalVo();
                currentTermId = response.getProjectDetail().getCurrentTermInfo().getIdLong();
            }
            // The course is saved before updateCourseId, so the stored copy exists for the local
            // fallback on later errors.
            course.save();
            updateCourseId(course.getIdLong());
            onSessionLoaded(true);
            if (response.getProjectDetail().check()) {
                term = response.getProjectDetail().getCurrentTermInfo();
                term.setLectorVos(response.getProjectDetail().getProjectInfo().getLectorVoList());
                term.save();
                updateCourseId(term.getCourseIdLong());
                termStatusHelper = createTermStatusHelper(term);
            }
            sendMessage(277);
        } else {
            setIsAssembledSession(false);
            course = response.getCourseDetail();
            // Plain mode marks only the course flag; the intro and chapter flags come from their
            // own loads.
            course.setCurrentTermId(termId);
            course.save();
            updateCourseId(course.getIdLong());
            onCourseLoaded(true);
            sendMessage(278);
        }
    }

    /**
     * Searches top-level units and the direct children of Stage units only. Example: a unit inside
     * a Stage is found, but one inside a Stage nested in a Stage is not.
     */
    private Unit findUnitById(AssembledSession session, long unitId) {
        if (session == null || session.getUnits() == null || session.getUnits().isEmpty()) {
            return null;
        }
        List<Unit> units = session.getUnits();
        if (units == null) {
            return null;
        }

        for (Unit unit : units) {
            if (unit.getId() == unitId) {
                return unit;
            } else if (unit instanceof Stage) {
                if (((Stage) unit).getChildren() != null) {
                    for (Unit item : ((Stage) unit).getChildren()) {
                        if (item.getId() == unitId) {
                            return item;
                        }
                    }
                }
            }
        }

        return null;
    }

}
