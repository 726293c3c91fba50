/*
 * Runs the catalog of an assembled session, a course session built from sub-sessions, quizzes,
 * exams and questionnaires, and decides what a tap on a catalog unit does. loadCatalog fetches the
 * units through the data source. Its callback writes them into the shared session object, or falls
 * back to persisted units, and then hands the session to the detail logic. getItems and
 * getViewModel turn those units into itemList for the courseware box. learnUnit and
 * learnUnitByEnrollment branch on network, enrollment and enroll status into learn* helpers. These
 * open a sub-session, post a handler jump message, show a question screen, open a URL or show a
 * toast. markUnitLearning sets currentUnit before it starts the last-learn sync, because the
 * sync's failure callback reads that field.
 */
package com.netease.edu.study.coursedetail.logic.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.netease.edu.coursedetail.box.assembledsession.model.CommDataModel;
import com.netease.edu.coursedetail.box.assembledsession.model.SubSessionDataModel;
import com.netease.edu.coursedetail.box.courseware.CoursewareBox;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.edu.model.constant.EnrollStatus;
import com.netease.edu.model.content.session.AssembledSession;
import com.netease.edu.model.content.session.impl.BaseAssembledSessionImpl;
import com.netease.edu.model.content.unit.Exam;
import com.netease.edu.model.content.unit.Questionnaire;
import com.netease.edu.model.content.unit.Quiz;
import com.netease.edu.model.content.unit.Stage;
import com.netease.edu.model.content.unit.SubSession;
import com.netease.edu.model.content.unit.Unit;
import com.netease.edu.model.course.CourseDownloadItem;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.datasource.IAssembledSessionContentDataSource;
import com.netease.edu.study.coursedetail.datasource.impl.AssembledSessionContentDataSourceImpl;
import com.netease.edu.study.coursedetail.dependency.IBrowserProvider;
import com.netease.edu.study.coursedetail.dependency.ICourseDownloadProvider;
import com.netease.edu.study.coursedetail.logic.IAssembledSessionContainerLogic;
import com.netease.edu.study.coursedetail.logic.ICourseDetailLogic;
import com.netease.edu.study.coursedetail.model.PersistentUnitFactory;
import com.netease.edu.study.coursedetail.model.dto.FailSyncTermIdResult;
import com.netease.edu.study.coursedetail.model.dto.LastLearnTaskDto;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.request.error.AssembledSessionSaveEnrollError;
import com.netease.edu.study.coursedetail.request.result.AssembledSessionCatalogResult;
import com.netease.edu.study.coursedetail.util.ConvertDataFactory;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModelParser;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.TimeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Serves as both the logic object and the CoursewareBox view model, so both view-model getters
 * hand back this same instance.
 */
public class AssembledSessionContainerLogicImpl extends LogicBase implements CoursewareBox.ViewModel,
        IAssembledSessionContainerLogic {

    private static final String LOG_TAG = "AssembledSessionContainerLogicImpl";
    private ICourseDetailLogic courseDetailLogic;
    private Context context;
    private long termId;
    private long sessionId;
    private IAssembledSessionContentDataSource dataSource;
    /**
     * Created empty in the constructor and never reassigned in this file; the catalog callback
     * only replaces its unit list through the MODIFIER.
     */
    AssembledSession session;
    /**
     * View items derived from session units. getItems fills the list lazily, getViewModel(true)
     * rebuilds it, and clear() empties it so the next getItems converts again.
     */
    private ArrayList<ItemData> itemList = new ArrayList<ItemData>();
    private ICourseDownloadProvider downloadProvider;
    /**
     * Last unit passed to markUnitLearning; the sync failure callback uses it to write a local
     * learn record.
     */
    private Unit currentUnit;
    /**
     * The data source, the empty session and the download provider are all fixed here. The
     * provider is read once from the CourseDetailInstance singleton, so release() sees whatever it
     * was at construction time.
     */
    public AssembledSessionContainerLogicImpl(Context context, Handler handler, ICourseDetailLogic detailLogic, long termId,
            long sessionId) {
        super(context, handler);
        this.context = context;
        this.termId = termId;
        this.sessionId = sessionId;
        this.courseDetailLogic = detailLogic;
        dataSource = new AssembledSessionContentDataSourceImpl();
        session = new BaseAssembledSessionImpl.CREATOR().create();
        downloadProvider = CourseDetailInstance.getInstance().getCourseDownloadProvider();
    }

    @Override
    protected Cancelable getCancelable() {
        return null;
    }


    @Override
    public CoursewareBox.ViewModel getCurrentViewModel() {
        return this;
    }

    /**
     * With needUpdate true the items are reconverted from the session's current units. With false
     * the existing list is returned as is, even if the catalog has since changed.
     */
    @Override
    public CoursewareBox.ViewModel getViewModel(boolean needUpdate) {
        if (needUpdate) {
            itemList.clear();
            itemList.addAll(ConvertDataFactory.convertUnits(session.getUnits(), courseDetailLogic));
        }
        return this;
    }

    /**
     * Only SELECTED triggers work; null and every other attribute are ignored.
     */
    @Override
    public void applyAttribute(CommDataModel.Attribute attribute) {
        if (attribute != null) {
            if (attribute == CommDataModel.Attribute.SELECTED) {
                refreshSelection();
            }
        }
    }

    /**
     * Marks as recommended the CommDataModel item whose itemId equals the detail logic's last
     * learned unit id, and only once learning has started. For example, with last learned id 42
     * and learning started, item 42 becomes recommended and all others are cleared. Before
     * learning starts, every item is cleared. Without a detail logic nothing is touched.
     */
    private void refreshSelection() {
        if (itemList != null) {
            for (ItemData data : itemList) {
                if (data != null) {
                    if (data instanceof CommDataModel) {
                        if (getCourseDetailLogic() != null) {
                            if (data.getItemId() == getCourseDetailLogic().getLastLearnedUnitId() && getCourseDetailLogic().hasStartedLearning()) {
                                ((CommDataModel) data).setRecommended(true);
                            } else {
                                ((CommDataModel) data).setRecommended(false);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Dispatch: offline goes to the no-network path. Enrolled with WAITING_LEARN or WAITING_VERIFY
     * goes to not-started, enrolled and CLOSED to closed, and any other enrolled status to the
     * enrolled path. Not enrolled goes to closed if CLOSED, otherwise to the not-enrolled path.
     * The helper's result is discarded and false is returned in every case. An unknown id gives a
     * null unit, which the helpers only log. getTerm() is dereferenced first, so a detail logic
     * with a term is required.
     */
    @Override
    public boolean learnUnit(long unitId) {
        NTLog.debug(LOG_TAG, "目录Unit跳转id = " + unitId);
        Unit unit = findUnitById(unitId);
        EnrollStatus enrollStatus = courseDetailLogic.getTerm().getEnrollStatusEnum();
        NTLog.debug(LOG_TAG, "EnrollStatus.WAITING_LEARN,enrollStatus = " + enrollStatus);
        if (!NetworkHelper.getInstance().isNetworkAvailable()) {
            learnUnitWithoutNetwork(unit);
        } else if (isEnrolled() ) {
            if (enrollStatus == EnrollStatus.WAITING_LEARN || enrollStatus == EnrollStatus.WAITING_VERIFY) {
                learnNotStartedUnit(unit);
            } else if (enrollStatus == EnrollStatus.CLOSED ) {
                learnClosedUnit(unit);
            } else {
                learnEnrolledUnit(unit);
            }
        } else {
            if (enrollStatus == EnrollStatus.CLOSED) {
                learnClosedUnit(unit);
            } else {
                learnUnitNotEnrolled(unit);
            }
        }
        return false;
    }

    /**
     * Remembers the unit and reports it to the server as the last learned task.
     *
     * @param unit
     */
    private void markUnitLearning(Unit unit) {
        setCurrentUnit(unit);
        saveLastLearnTask(unit);
    }

    /**
     * Offline, sub-sessions still open and are marked learning, so a last-learn sync is attempted.
     * Quiz, exam and questionnaire units get a network-error toast and return false. Other unit
     * types return false silently.
     */
    private boolean learnUnitWithoutNetwork(Unit unit) {
        boolean isCanLearn = false;
        if (unit == null || session == null) {
            NTLog.debug(LOG_TAG, "toLearnUnEnrolledUnit unit = null");
        } else {
            if (unit instanceof SubSession) {
                isCanLearn = true;
                SubSession subSession = (SubSession) unit;
                markUnitLearning(unit);
                openSubSession(courseDetailLogic.getCourseId(), subSession.getContentId(), true,getCourseDetailLogic().getCurrentTermId());
                NTLog.debug(LOG_TAG, "子课跳转" + "courseId" + courseDetailLogic.getCourseId() + " 子课TermId:" + subSession.getContentId());
            } else if (unit instanceof Quiz || unit instanceof Exam || unit instanceof Questionnaire) {
                ToastUtil.showToast(R.string.coursedetail_network_error);
            } else {
                isCanLearn = false;
            }
        }
        return isCanLearn;
    }

    /**
     * Closed term: sub-sessions open without being marked learning; assessments are refused with
     * the closed toast.
     */
    private boolean learnClosedUnit(Unit unit) {
        boolean isCanLearn = false;
        if (unit == null || session == null) {
            NTLog.debug(LOG_TAG, "toLearnUnEnrolledUnit unit = null");
        } else {
            if (unit instanceof SubSession) {
                isCanLearn = true;
                SubSession subSession = (SubSession) unit;
                openSubSession(courseDetailLogic.getCourseId(), subSession.getContentId(), true,getCourseDetailLogic().getCurrentTermId());
                NTLog.debug(LOG_TAG, "子课跳转" + "courseId" + courseDetailLogic.getCourseId() + " 子课TermId:" + subSession.getContentId());
            } else if (unit instanceof Quiz || unit instanceof Exam || unit instanceof Questionnaire) {
                ToastUtil.showToast(R.string.coursedetail_assemble_closed_reject_learn);
            } else {
                isCanLearn = false;
            }
        }
        return isCanLearn;
    }

    /**
     * Waiting to start or verify: same shape as the closed path, but assessments show the
     * not-started toast.
     */
    private boolean learnNotStartedUnit(Unit unit) {
        boolean isCanLearn = false;
        if (unit == null || session == null) {
            NTLog.debug(LOG_TAG, "toLearnUnEnrolledUnit unit = null");
        } else {
            if (unit instanceof SubSession) {
                isCanLearn = true;
                SubSession subSession = (SubSession) unit;
                openSubSession(courseDetailLogic.getCourseId(), subSession.getContentId(), true, getCourseDetailLogic().getCurrentTermId());
                NTLog.debug(LOG_TAG, "子课跳转" + "courseId" + courseDetailLogic.getCourseId() + " 子课TermId:" + subSession.getContentId());
            } else if (unit instanceof Quiz || unit instanceof Exam || unit instanceof Questionnaire) {
                ToastUtil.showToast(R.string.coursedetail_assemble_not_start);
            } else {
                isCanLearn = false;
            }
        }
        return isCanLearn;
    }

    
    /**
     * Unlike learnUnit, this ignores the enroll status. When offline it only toasts and opens
     * nothing, not even a sub-session. A null unit returns false without a toast.
     */
    public boolean learnUnitByEnrollment(Unit unit) {
        boolean isCanLearn = false;
        if (unit != null) {
            if (!NetworkHelper.getInstance().isNetworkAvailable()) {
                ToastUtil.showToast(R.string.coursedetail_network_error);
            }else if (isEnrolled()) {
                isCanLearn = learnEnrolledUnit(unit);
            } else {
                isCanLearn = learnUnitNotEnrolled(unit);
            }
        }
        return isCanLearn;
    }

    @Override
    public boolean startLearn() {
        return learnUnitByEnrollment(getUnit());
    }

    @Override
    public boolean continueLearn() {
        return learnUnitByEnrollment(getCurrentLearningUnit());
    }

    /**
     * Looks up the detail logic's last learned unit id in the catalog, searching top-level units
     * and the direct children of Stage units.
     */
    public Unit getCurrentLearningUnit() {
        return getCourseDetailLogic() != null ? findUnitById(getCourseDetailLogic().getLastLearnedUnitId())
                : null;
    }

    /**
     * Resolves to getFirstUnit's result, which may be null for an empty catalog or an empty first
     * Stage.
     */
    @Override
    public Unit getUnit() {
        Unit unit = getFirstUnit();
        return unit == null ? null : unit;
    }

    /**
     * Enrollment is read from the detail logic's isEnrolled(). Having no detail logic counts as not
     * enrolled.
     */
    public boolean isEnrolled() {
        return courseDetailLogic != null ? courseDetailLogic.isEnrolled() : false;
    }

    /**
     * With no session or detail logic, the current list is returned without conversion. Otherwise
     * conversion happens only while the list is empty, so units loaded later appear only after
     * clear() or getViewModel(true).
     */
    @Override
    public Collection<ItemData> getItems() {
        if (session == null || courseDetailLogic == null) {
            return itemList;
        }
        if (itemList.isEmpty()) {
            itemList.addAll(ConvertDataFactory.convertUnits(session.getUnits(), courseDetailLogic));
        }
        return itemList;
    }

    /**
     * The session id stored in CourseDetailInstance is matched against unit content ids.
     * learnEnrolledUnit stores a questionnaire id there when it opens one. Matching units get
     * learn status 3 through the setter for their type.
     */
    @Override
    public void refresh() {
        if (session == null || session.getUnits() == null || session.getUnits().size() <= 0)
            return;

        long contentId = CourseDetailInstance.getInstance().getSessionId();

        // Only top-level units are scanned; children of Stage units are not updated here.
        for (Unit u : session.getUnits()) {
            if (u.getContentId() == contentId) {
                switch (u.getType()) {
                    // The Quiz cast covers both QUIZ and EDUOS_EXERCISE, and the Exam cast covers
                    // both EXAM and EDUOS_EXAM; other unit types fall through unchanged.
                    case QUESTIONNAIRE:
                        ((Questionnaire) u).setQuestionnaireLearnStatus(3);
                        break;
                    case QUIZ:
                    case EDUOS_EXERCISE:
                        ((Quiz) u).setQuizLearnStatus(3);
                        break;
                    case EXAM:
                    case EDUOS_EXAM:
                        ((Exam) u).setExamLearnStatus(3);
                        break;
                }
            }
        }

    }

    @Override
    public ICourseDetailLogic getCourseDetailLogic() {
        return courseDetailLogic;
    }

    @Override
    public void clear() {
        itemList.clear();
    }

    /**
     * The callback is passed inside a WeakReference, but the field below keeps it strongly
     * reachable for as long as this logic object lives.
     */
    public void loadCatalog(long sessionId) {
        dataSource.loadAssembledSession(sessionId, new WeakReference<IAssembledSessionContentDataSource.OnLoadCompelete>(catalogLoadCallback));
    }

    private IAssembledSessionContentDataSource.OnLoadCompelete<AssembledSessionCatalogResult> catalogLoadCallback = new IAssembledSessionContentDataSource.OnLoadCompelete<AssembledSessionCatalogResult>(){

        @Override
        public void onLoadComplete(long taskId, boolean succ, AssembledSessionCatalogResult result, StudyBaseError error) {
            // The loaded flag is reported before the units are set, and on failure as well as
            // success.
            courseDetailLogic.onCatalogLoaded(true);
            // Server data is used only when the request succeeded, the result is non-null and
            // check() passes. Otherwise the persisted root units for this taskId are used, and the
            // cast requires that they come back as an ArrayList.
            if (succ && result != null && result.check()) {
                new BaseAssembledSessionImpl.MODIFIER((BaseAssembledSessionImpl) session).setUnits(
                        ConvertDataFactory.convertCatalog(result));
            } else {
                List<Unit> list = PersistentUnitFactory.loadRootUnits(taskId);
                new BaseAssembledSessionImpl.MODIFIER((BaseAssembledSessionImpl) session).setUnits((ArrayList<Unit>) list);
                NTLog.debug(LOG_TAG, "学习项目目录数据请求失败");
            }
            // Both branches finish by handing the same session instance to the detail logic.
            courseDetailLogic.setAssembledSession(session);
        }
        
    };

    /**
     * Sends a one-item list, or an empty list for a null unit, to the server through the data
     * source.
     */
    private void saveLastLearnTask(Unit unit) {
        ArrayList<LastLearnTaskDto> dtoList = buildLastLearnTasks(unit);

        dataSource.syncLastLearnTasks(dtoList, new WeakReference<IAssembledSessionContentDataSource.OnLoadCompelete>(syncTaskCallback));
    }

    private IAssembledSessionContentDataSource.OnLoadCompelete<FailSyncTermIdResult> syncTaskCallback = new IAssembledSessionContentDataSource.OnLoadCompelete<FailSyncTermIdResult>() {

        // On failure, the unit is recorded locally from currentUnit, which markUnitLearning set
        // just before the sync. The callback dereferences currentUnit, so it must be non-null by
        // then.
        @Override
        public void onLoadComplete(long taskId, boolean succ, FailSyncTermIdResult result, StudyBaseError error) {
            if (succ) {
                NTLog.debug(LOG_TAG, "向后台更新学习任务ok");
            } else {
                CourseDetailInstance.getInstance()
                        .getLearnRecordProvider()
                        .recordAssembledSession(getCurrentUnit().getContentId(), termId, getCurrentUnit().getContentType(), getCurrentUnit().getId());
                // For code 101 with an AssembledSessionSaveEnrollError, the error's JSON is parsed
                // into FailSyncTermIdResult, and each listed id is deleted from the local learn
                // records. Any exception while parsing is caught and only logged.
                if (error != null && error.getErrorCode() == 101) {
                    if (error instanceof AssembledSessionSaveEnrollError) {
                        NTLog.debug(LOG_TAG, "后台返回101");
                        String str = "";
                        try {
                            if (((AssembledSessionSaveEnrollError) error).getJsonResults().toString() != null) {
                                str = ((AssembledSessionSaveEnrollError) error).getJsonResults().getAsJsonObject().toString();
                            }

                            FailSyncTermIdResult dto = new LegalModelParser().fromJson(str, FailSyncTermIdResult.class);
                            if (dto != null && dto.getFailSyncTermIdList().size() > 0) {
                                NTLog.debug(LOG_TAG, "" + dto.getFailSyncTermIdList().get(0));
                                for (long contentId : dto.getFailSyncTermIdList()) {
                                    CourseDetailInstance.getInstance().getLearnRecordProvider().deleteUnit(contentId);
                                }
                            }
                        } catch (Exception e) {
                            NTLog.debug(LOG_TAG, "fixMe");
                        }
                    }

                }
            }
        }

    };

    /**
     * Builds the sync payload: unit id, content id, content type, this logic's termId and the
     * current time. A null unit yields an empty list rather than null.
     */
    private ArrayList<LastLearnTaskDto> buildLastLearnTasks(Unit unit) {
        ArrayList<LastLearnTaskDto> dtos = null;
        if (unit == null) {
            return dtos = new ArrayList<LastLearnTaskDto>();
        }
        LastLearnTaskDto dto = new LastLearnTaskDto();
        dto.setUnitId(unit.getId());
        dto.setContentId(unit.getContentId());
        dto.setContentType(unit.getContentType());
        dto.setTermId(termId);
        dto.setLastLearnTime(TimeUtil.getCurrentTime());

        dtos = new ArrayList<LastLearnTaskDto>();
        dtos.add(dto);
        return dtos;

    }

    /**
     * When the first top-level unit is a Stage, its first child is returned. A childless first
     * Stage yields null even if later units exist. For example, [Stage{}, Quiz] gives null, and
     * [Stage{Exam, Quiz}] gives the Exam.
     */
    private Unit getFirstUnit() {
        if (session == null || session.getUnits() == null || session.getUnits().isEmpty()) {
            return null;
        }

        if (session.getUnits().get(0) instanceof Stage) {
            if (((Stage) session.getUnits().get(0)).getChildren() == null || ((Stage) session.getUnits().get(0)).getChildren().isEmpty()) {
                return null;
            }
            return ((Stage) session.getUnits().get(0)).getChildren().get(0);
        } else {
            if (session.getUnits() != null) {
                return session.getUnits().get(0);
            }
        }

        return null;
    }

    /**
     * Search order is each top-level unit, then that unit's Stage children, so the first match in
     * that order wins. Null top-level units are skipped; deeper nesting is not searched.
     */
    private Unit findUnitById(long unitId) {
        if (session == null) {
            return null;
        }
        List<Unit> unitList = session.getUnits();
        if (unitList == null) {
            return null;
        }
        for (Unit unit : unitList) {
            if (unit == null)
                continue;
            if (unit.getId() == unitId) {
                return unit;
            }

            if (unit instanceof Stage && ((Stage) unit).getChildren() != null) {
                for (Unit child : ((Stage) unit).getChildren()) {
                    if (child.getId() == unitId) {
                        return child;
                    }
                }
            }

        }
        return null;
    }

    /**
     * Posts through LogicBase with what set to the anchor code and obj to the boxed id; callers
     * pass the unit's content id, with 518 for quizzes and 1026 for exams.
     */
    private void sendJumpMessage(long jumpUnitId, int anchor) {
        NTLog.debug(LOG_TAG, "jumpUnitId = " + jumpUnitId + " Anchor = " + anchor);
        Message message = Message.obtain();
        message.what = anchor;
        message.obj = jumpUnitId;
        sendMessage(message);
    }

    /**
     * Uses LogicBase's context reference. Callers pass the sub-session's content id as resTermId
     * and the detail logic's current term id as the last argument.
     */
    private void openSubSession(long courseId, long resTermId, boolean isAssembleSession, long assembledSessionId) {
        CourseDetailInstance.getInstance().launchCourseDetailWithAssembledSession(contextRef.get(), courseId, resTermId, isAssembleSession, assembledSessionId);
    }


    /**
     * Returns true for a sub-session, for a locked quiz, exam or questionnaire (after the lock
     * dialog), and for an opened quiz or exam. Returns false for an opened questionnaire, every
     * rejected status and any other unit type. Sub-sessions, opened quizzes and exams, and
     * questionnaires with status 4 or 5 are marked learning.
     */
    private boolean learnEnrolledUnit(Unit unit) {
        boolean isCanLearn = false;
        if (unit == null || session == null) {
            NTLog.debug(LOG_TAG, "toLearnEnrolledUnit unit = null");
        } else {

            if (unit instanceof SubSession) {
                isCanLearn = true;
                SubSession subSession = (SubSession) unit;
                markUnitLearning(unit);
                openSubSession(courseDetailLogic.getCourseId(), subSession.getContentId(), true, getCourseDetailLogic().getCurrentTermId());
            } else if (unit instanceof Quiz) {
                isCanLearn = true;
                Quiz quiz = (Quiz) unit;
                if (quiz.isLocked()) {
                    showLockedDialog(quiz.getLockContent());
                } else if (quiz.getQuizStatus() == 1) {
                    NTLog.debug(LOG_TAG, "quiz-当前时间:" + TimeUtil.getCurrentTime()
                            + " 后台时间:" + quiz.getStartTime());
                    markUnitLearning(unit);

                    if (quiz.getType() == Unit.UnitType.EDUOS_EXERCISE) {
                        SceneScope sceneScope = new SceneScope("enterprise", "102",
                                termId + "");
                        CourseDetailInstance.getInstance().getQuestionProvider().showQuestion(context, sceneScope, quiz.getContentId());
                    } else {
                        sendJumpMessage(quiz.getContentId(), 518);
                    }

                } else {
                    isCanLearn = false;
                    // Statuses -2 and -1 show the deleted toast; 0 and every other value show the
                    // not-posted toast.
                    switch (quiz.getQuizStatus()) {
                    case -2:
                    case -1:
                        ToastUtil.showToast(R.string.coursedetail_content_deleted);
                        break;
                    case 0:
                        ToastUtil.showToast(R.string.coursedetail_content_not_post);
                        break;
                    default:
                        ToastUtil.showToast(R.string.coursedetail_content_not_post);
                        break;
                    }
                }
            } else if (unit instanceof Exam) {
                isCanLearn = true;
                Exam exam = (Exam) unit;
                if (exam.isLocked()) {
                    showLockedDialog(exam.getLockContent());
                } else if (exam.getExamStatus() == 1) {
                    markUnitLearning(unit);

                    if (exam.getType() == Unit.UnitType.EDUOS_EXAM) {
                        SceneScope sceneScope = new SceneScope("enterprise", "102",
                                termId + "");
                        CourseDetailInstance.getInstance().getQuestionProvider().showQuestion(context, sceneScope, exam.getContentId());
                    } else {
                        sendJumpMessage(exam.getContentId(), 1026);
                    }
                } else {
                    isCanLearn = false;
                    switch (exam.getExamStatus()) {
                    case -2:
                    case -1:
                        ToastUtil.showToast(R.string.coursedetail_content_deleted);
                        break;
                    case 0:
                        ToastUtil.showToast(R.string.coursedetail_content_not_post);
                        break;
                    default:
                        ToastUtil.showToast(R.string.coursedetail_content_not_post);
                        break;
                    }
                }
            } else if (unit instanceof Questionnaire) {
                isCanLearn = true;
                Questionnaire questionnaire = (Questionnaire) unit;
                if (questionnaire.isLocked()) {
                    showLockedDialog(questionnaire.getLockContent());
                } else if (questionnaire.getQuestionnaireStatus() == 4
                        || questionnaire.getQuestionnaireStatus() == 5) {
                    isCanLearn = false;
                    if (!TextUtils.isEmpty(questionnaire.getQuestionnaireUrl())) {
                        CourseDetailInstance.getInstance()
                                .getBrowserProvider()
                                .openUrl(context, questionnaire.getQuestionnaireUrl(),
                                        IBrowserProvider.UrlType.Questionnaire);
                        CourseDetailInstance.getInstance().setSessionId(questionnaire.getQuestionnaireId());
                    }
                    markUnitLearning(unit);
                } else {
                    isCanLearn = false;
                    showQuestionnaireStatusToast(questionnaire.getQuestionnaireStatus());
                }
            } else {
                isCanLearn = false;
            }
        }
        return isCanLearn;
    }

    /**
     * Shows the lock message in a common dialog view whose single positive button only dismisses
     * it.
     */
    private void showLockedDialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final DialogCommonView view = new DialogCommonView(context);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.setMessage(str);
        view.setPositiveButton(R.string.coursedetail_get_it, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Statuses -1 and 3 show the deleted toast; 2 and every other value show the cannot-collect
     * toast.
     */
    private void showQuestionnaireStatusToast(int questionnaireStatus) {
        switch (questionnaireStatus) {
        case -1:
        case 3:
            ToastUtil.showToast(R.string.coursedetail_content_deleted);
            break;
        case 2:
            ToastUtil.showToast(R.string.coursedetail_questionnaire_cannot_collection);
            break;
        default:
            ToastUtil.showToast(R.string.coursedetail_questionnaire_cannot_collection);
            break;
        }
    }


    /**
     * Not enrolled: sub-sessions still open without being marked learning, and assessments show
     * the not-enrolled toast.
     */
    private boolean learnUnitNotEnrolled(Unit unit) {
        boolean isCanLearn = false;
        if (unit == null || session == null) {
            NTLog.debug(LOG_TAG, "toLearnUnEnrolledUnit unit = null");
        } else {
            if (unit instanceof SubSession) {
                isCanLearn = true;
                SubSession subSession = (SubSession) unit;
                openSubSession(courseDetailLogic.getCourseId(), subSession.getContentId(), true, getCourseDetailLogic().getCurrentTermId());
                NTLog.debug(LOG_TAG, "子课跳转" + "courseId" + courseDetailLogic.getCourseId() + " 子课TermId:" + subSession.getContentId());
            } else if (unit instanceof Quiz || unit instanceof Exam || unit instanceof Questionnaire) {
                ToastUtil.showToast(R.string.coursedetail_not_enroll_assemble);
            } else {
                isCanLearn = false;
            }
        }
        return isCanLearn;
    }

    /**
     * Sets each SubSessionDataModel's purchased flag from whether download items exist under
     * parent 0, using the item's start time as the id, and then sends message 1028. An empty list
     * or a missing provider returns early without sending the message.
     */
    @Override
    public void release() {
        if (itemList == null || itemList.isEmpty()) {
            NTLog.debug(LOG_TAG, "item is full or empty");
            return;
        }
        if (downloadProvider == null) {
            NTLog.debug(LOG_TAG, "mCourseDownloadProvider is null");
            return;
        }
        for (ItemData data : itemList) {
            if (data instanceof SubSessionDataModel) {
                ((SubSessionDataModel) data).setPurchased(hasDownloadItems(downloadProvider, 0, ((SubSessionDataModel) data).getStartTime()));
            }
        }
        sendMessage(1028);
    }

    /**
     * Queries the provider with the fixed type value 2. A null or empty result counts as having no
     * items.
     */
    private static boolean hasDownloadItems(ICourseDownloadProvider cacheManager, long parentId, long id) {
        List<CourseDownloadItem> result = cacheManager.getDownloadItems(2, parentId, id);
        return result != null && !result.isEmpty();
    }

    public Unit getCurrentUnit() {
        return currentUnit;
    }

    /**
     * Called by markUnitLearning before each sync, so the sync callback reads the unit of the
     * latest call.
     */
    public void setCurrentUnit(Unit currentUnit) {
        this.currentUnit = currentUnit;
    }

}
