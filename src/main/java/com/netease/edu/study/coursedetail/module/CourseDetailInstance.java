/*
 * Process-wide singleton that holds the course detail module's configuration, the providers
 * injected by the host, an EventBus and a greenDAO session over a local SQLite file. Creating the
 * instance builds the EventBus and opens the database, so the DAO session exists before any caller
 * can ask for it. Each launch method first asks the config whether a login check is required, so
 * the config must be set before any launch; a null config makes these calls throw. A launch either
 * sends the user to login or starts the detail activity through one of its entry methods. The
 * singleton also carries a heartbeat flag and a session id set by callers.
 */
package com.netease.edu.study.coursedetail.module;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.os.Bundle;

import com.netease.edu.model.content.unit.SubSession;
import com.netease.edu.model.content.unit.Unit;
import com.netease.edu.study.coursedetail.db.greendao.CourseDetailGDHelper;
import com.netease.edu.study.coursedetail.db.greendao.DaoMaster;
import com.netease.edu.study.coursedetail.db.greendao.DaoSession;
import com.netease.edu.study.coursedetail.dependency.IAccountProvider;
import com.netease.edu.study.coursedetail.dependency.IBrowserProvider;
import com.netease.edu.study.coursedetail.dependency.ICourseDownloadProvider;
import com.netease.edu.study.coursedetail.dependency.IForumProvider;
import com.netease.edu.study.coursedetail.dependency.ILearnRecordProvider;
import com.netease.edu.study.coursedetail.dependency.ILiveProvider;
import com.netease.edu.study.coursedetail.dependency.IPlayerProvider;
import com.netease.edu.study.coursedetail.dependency.IQuestionProvider;
import com.netease.edu.study.coursedetail.dependency.IQuestionnaireProvider;
import com.netease.edu.study.coursedetail.dependency.IQuizProvider;
import com.netease.edu.study.coursedetail.dependency.IShareProvider;
import com.netease.edu.study.coursedetail.model.PersistentUnitFactory;
import com.netease.edu.study.coursedetail.ui.activity.ActivityCourseDetail;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.log.NTLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailInstance {

    /**
     * Created lazily by getInstance and null until the first call.
     */
    private static CourseDetailInstance instance = null;

    private ICourseDetailConfig config; // 配置信息
    private ICourseDownloadProvider courseDownloadProvider; // 下载库依赖
    private IPlayerProvider playerProvider;// 播放库依赖
    private IForumProvider forumProvider; //论坛
    private IQuizProvider quizProvider; //测试
    private IQuestionnaireProvider questionnaireProvider; //问卷
    private ILiveProvider liveProvider;// 直播
    private IBrowserProvider browserProvider;// 内置浏览器依赖
    private IShareProvider shareProvider;// 分享
    private ILearnRecordProvider learnRecordProvider;// 学习记录
    private IQuestionProvider questionProvider;// 学问
    private IAccountProvider accountProvider;// 账户
    private EventBus eventBus; // 事件总线

    /**
     * Set together with daoMaster and daoSession by openWritableDatabase; daoMaster wraps this
     * connection and daoSession comes from daoMaster, so all three refer to the same open
     * database.
     */
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    /**
     * Whether a concurrency heartbeat should be sent; false until setNeedHeartBeatFlag changes it.
     */
    private boolean flag;
    /**
     * Stays 0 until setSessionId is called; CourseDetailModuleImpl.enterQuestionnaire writes a
     * questionnaire id here.
     */
    private long sessionId = 0;

    /**
     * Private, so the only instance comes from getInstance; the database is opened synchronously
     * here, on whichever thread makes the first getInstance call.
     */
    private CourseDetailInstance() {
        eventBus = new EventBus();
        initDatabase();
    }

    /**
     * Synchronized on the class, so two threads arriving first at once cannot each build an
     * instance and open the database twice.
     */
    public static synchronized CourseDetailInstance getInstance() {
        if (instance == null) {
            instance = new CourseDetailInstance();
        }
        return instance;
    }

    public void setConfig(ICourseDetailConfig config) {
        this.config = config;
    }

    public void setCourseDownloadProvider(ICourseDownloadProvider courseDownloadProvider) {
        this.courseDownloadProvider = courseDownloadProvider;
    }

    public void setPlayerProvider(IPlayerProvider playerProvider) {
        this.playerProvider = playerProvider;
    }

    public void setForumProvider(IForumProvider forumProvider) {
        this.forumProvider = forumProvider;
    }

    public void setQuizProvider(IQuizProvider quizProvider) {
        this.quizProvider = quizProvider;
    }

    public void setQuestionnaireProvider(IQuestionnaireProvider questionnaireProvider) {
        this.questionnaireProvider = questionnaireProvider;
    }

    public void setLiveProvider(ILiveProvider liveProvider) {
        this.liveProvider = liveProvider;
    }

    public void setBrowserProvider(IBrowserProvider browserProvider) {
        this.browserProvider = browserProvider;
    }

    public void setShareProvider(IShareProvider shareProvider){
        this.shareProvider = shareProvider;
    }

    public void setLearnRecordProvider(ILearnRecordProvider learnRecordProvider){
        this.learnRecordProvider = learnRecordProvider;
    }

    public void setQuestionProvider(IQuestionProvider questionProvider){
        this.questionProvider = questionProvider;
    }

    public void setAccountProvider(IAccountProvider accountProvider) {
        this.accountProvider = accountProvider;
    }

    public ICourseDetailConfig getConfig() {
        return config;
    }

    public ICourseDownloadProvider getCourseDownloadProvider() {
        return courseDownloadProvider;
    }

    public IPlayerProvider getPlayerProvider() {
        return playerProvider;
    }

    public IForumProvider getForumProvider(){
        return forumProvider;
    }

    public IQuizProvider getQuizProvider(){
        return  quizProvider;
    }

    public IQuestionnaireProvider getQuestionnaireProvider(){
        return questionnaireProvider;
    }

    public ILiveProvider getLiveProvider(){
        return liveProvider;
    }

    public IBrowserProvider getBrowserProvider(){
        return  browserProvider;
    }

    public IShareProvider getShareProvider(){
        return shareProvider;
    }

    public ILearnRecordProvider getLearnRecordProvider() {
        return learnRecordProvider;
    }

    public IQuestionProvider getQuestionProvider(){
        return questionProvider;
    }

    public IAccountProvider getAccountProvider() {
        return accountProvider;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * @param courseId
     * @param termId  open course detail page
     */
    public void launchCourseDetail(Context context, long courseId, long termId) {

        if (redirectToLoginIfNeeded(context)) {
            return;
        }

        ActivityCourseDetail.start(context, courseId, termId);
    }

    public void launchCourseDetailTab(Context context, long courseId, long termId, ICourseDetailModule.TabType tabType) {

        if (redirectToLoginIfNeeded(context)) {
            return;
        }

        ActivityCourseDetail.start(context, courseId, termId, tabType);
    }

    /**
     * Lets callers refer to the detail activity class without importing it;
     * CourseDetailModuleImpl.getActivityCourseDetailClass forwards here.
     */
    public Class<?> getActivityClass() {
        return ActivityCourseDetail.class;
    }

    /**
     * Returns true only when the config asks for a login check and also reports no login, after
     * starting the login screen in a new task; every launch method returns early on true, so the
     * detail screen is not opened.
     */
    private boolean redirectToLoginIfNeeded(Context context) {
        if (getConfig().shouldCheckLoginStateWhenLaunchActivity() && !getConfig().isLogin()) {
            getConfig().launchLoginActivityNewTast(context);
            return true;
        }

        return false;
    }

    public void launchCourseDetailPage(Context context, long courseId, long termId) {
        if (redirectToLoginIfNeeded(context)) {
            return;
        }
        ActivityCourseDetail.startWithCustomActivity(context, courseId, termId);
    }

    public void launchCourseDetailWithBundle(Context context, Bundle bundle) {
        if (redirectToLoginIfNeeded(context)) {
            return;
        }
        ActivityCourseDetail.startWithPlayerData(context, bundle);
    }
    /**
     * @param courseId
     * @param termId open course detail page
     */
    public void launchCourseDetailSecondary(Context context, long courseId, long termId) {
        if (redirectToLoginIfNeeded(context)) {
            return;
        }
        ActivityCourseDetail.startCourse(context, courseId, termId);
    }

    public void launchCourseDetailWithAssembledSession(Context context, long courseId, long termId, boolean bindWithAssembledSession, long assembledSessionId) {
        if (redirectToLoginIfNeeded(context)) {
            return;
        }
        ActivityCourseDetail.startWithAssembledSession(context, courseId, termId, bindWithAssembledSession, assembledSessionId);
    }

    public void launchCourseDetailTertiary(Context context, long termId, long unitId) {
        if (redirectToLoginIfNeeded(context)) {
            return;
        }
        ActivityCourseDetail.startUnit(context, termId, unitId);
    }

    /**
     * 返回指定课程下所有的SubSessionIds
     *
     * @param courseId
     * @return
     */
    public ArrayList<Long> getSubSessionIds(long courseId) {
        ArrayList<Long> sessionIds = new ArrayList<Long>();
        // Passes the course id as the session argument together with the sub-session type value,
        // so only that course's sub-session units come back.
        List<Unit> units = PersistentUnitFactory.loadUnitsBySessionAndType(
                courseId, Unit.UnitType.SUB_SESSION.getValue());
        // A null or empty result gives an empty list, not null.
        if (units != null && !units.isEmpty()) {
            for (Unit unit : units) {
                // Checks both the declared type and the runtime class, so a unit that claims the
                // sub-session type but is not a SubSession is skipped instead of failing the cast.
                if (unit.getType() == Unit.UnitType.SUB_SESSION
                        && unit instanceof SubSession) {
                    SubSession subSession = ((SubSession) unit);
                    // Sub-sessions with no linked session add nothing; for example three units,
                    // one without a session, yield two ids.
                    if (subSession.getSession() == null) {
                        continue;
                    }
                    sessionIds.add(subSession.getSession().getId());
                }
            }
        }

        return sessionIds;
    }

    /**
     * Opens the database once and, if it is locked, logs the error and makes one more attempt.
     */
    private void initDatabase() {
        CourseDetailGDHelper helper = null;
        try {
            // A locked database surfaces here as SQLiteDatabaseLockedException.
            helper = openWritableDatabase();

        } catch (SQLiteDatabaseLockedException e) {
            NTLog.error("CourseDetailInstance", e.getMessage());
            if (null != helper) {
                helper.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
            // Single retry; if this also throws, the exception is not caught and leaves the
            // constructor and getInstance.
            helper = openWritableDatabase();
        }
        // These are static greenDAO flags, so turning off SQL and value logging here affects every
        // query in the process.
        de.greenrobot.dao.query.QueryBuilder.LOG_SQL = false;
        de.greenrobot.dao.query.QueryBuilder.LOG_VALUES = false;
    }

    /**
     * Builds the helper for coursedetail_database.db on the application context, then sets
     * database, daoMaster and daoSession in that order because each is made from the one before;
     * the helper is returned so the caller can close it.
     */
    private CourseDetailGDHelper openWritableDatabase() {
        CourseDetailGDHelper cdGDHelper = new CourseDetailGDHelper(BaseApplication.getInstance(),
                "coursedetail_database.db", null);
        database = cdGDHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        return cdGDHelper;
    }

    public boolean isNeedSendHeartBeat() {
        return flag;
    }

    public void setNeedHeartBeatFlag(boolean flag) {
        this.flag = flag;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionId() {
        return sessionId;
    }
}
