/*
 * Runs one term enrolment attempt: tryEnroll loads the term by id, requires a login, and then
 * either stops at a dialog about the term's composite course or sends the enrolment request at
 * once. The request goes through CourseRequestManager, using the project-scoped or the plain call
 * as bindWithAssembledSession decides, and its error path may open more dialogs for the suggestion
 * check, a questionnaire or a server message. Dialog buttons, request callbacks and the failure
 * path report to the registered listeners, and failure and success also post a GlobalEvent on the
 * default EventBus. termMobVo and context are state shared by all of these, set by tryEnroll, so
 * tryEnroll has to run before any request, dialog or navigation helper uses them.
 */
package com.netease.edu.study.coursedetail.logic.impl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.course.TermMobVo;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.dependency.IBrowserProvider;
import com.netease.edu.study.coursedetail.logic.ITermEnrollHelper;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.request.common.CourseRequestManager;
import com.netease.edu.study.coursedetail.request.error.TermEnrollError;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.database.model.TermMobVoImpl;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.common.GlobalEvent;
import com.netease.framework.dialog.DialogCommonView;
import com.netease.framework.log.NTLog;
import com.netease.framework.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * Subclasses set bindWithAssembledSession and may override the protected steps, such as
 * enrollDefault, the composite checks and the statistics hooks; the dialog flow and the request
 * handling are shared.
 */
public abstract class TermEnrollHelperBaseImpl implements ITermEnrollHelper {

    /**
     * Term loaded by the latest tryEnroll and replaced on each attempt; dialog messages, request
     * ids and the composite navigation all read it.
     */
    protected TermMobVo termMobVo;
    /**
     * Context from the latest tryEnroll, used to launch detail pages and the browser; the dialogs
     * are built on the configured current activity instead.
     */
    protected Context   context;
    /**
     * Holds 0 after a successful request, or the server code of a TermEnrollError handled without
     * skipSuggest; any other outcome leaves the previous value, and it starts at 0.
     */
    protected int errorCode;
    /**
     * true sends the project-scoped enrollTermFromProject; false sends enrollTerm with the term id
     * only.
     */
    protected boolean bindWithAssembledSession = false;

    /**
     * A HashSet, so registering the same listener twice keeps one entry, and the order in which
     * listeners are called is unspecified.
     */
    private Set<OnEnrollCourseListener> listeners = new HashSet<OnEnrollCourseListener>();

    /**
     * Reason codes passed to onEnrollFailed; they are unrelated to the server codes kept in
     * errorCode and to the DIALOG_ selectors, even where the numbers coincide.
     */
    public class EnrollFailedType {

        public static final int   ENROLL_FAILED_INVALID_TERM = 1;
        public static final int   ENROLL_FAILED_UNLOGIN      = 2;
        public static final int   ENROLL_FAILED_MIRCO = 3;
        public static final int   ENROLL_FAILED_SERIES = 4;
        public static final int   ENROLL_FAILED_SUGGEST = 5;
        public static final int   ENROLL_FAILED_OTHER        = 6;
        public static final int   ENROLL_FAILED_MICRO_WANT_VIEW        = 4;
        public static final int   ENROLL_FAILED_DISMISS      = 7;

    }

    @Override
    public void addEnrollListener(OnEnrollCourseListener listener){
        listeners.add(listener);
    }

    @Override
    public void removeEnrollListener(OnEnrollCourseListener listener){
        listeners.remove(listener);
    }

    @Override
    public boolean tryEnroll(long termId, Context context){
        boolean isEnrolled = false;
        // Stored first so that dialog buttons, the detail-page launch and openUrl, which run
        // later, have a context to use.
        this.context = context;
        // Loaded again on every call; when doLoad returns null the attempt ends with
        // ENROLL_FAILED_INVALID_TERM before any login check runs.
        termMobVo = TermMobVoImpl.doLoad(termId);
        if(termMobVo == null){
            notifyEnrollFailed(EnrollFailedType.ENROLL_FAILED_INVALID_TERM);
        }else if(!checkLogin()){
            // checkLogin has already opened the login screen by the time listeners receive
            // ENROLL_FAILED_UNLOGIN.
            notifyEnrollFailed(EnrollFailedType.ENROLL_FAILED_UNLOGIN);
        }else {
            // 检查课程组合或单品，若有组合则弹框提示
            if (handleMicroCourseComposite() || handleSeriesCourseComposite()) {
            } else {
                // 直接报名
                enrollDefault();
                // Reached only when neither composite check matched; the || skips the series check
                // once the micro check returns true, and both read the same composite type, so at
                // most one dialog appears.
                isEnrolled = true;
            }
        }
        return isEnrolled;
    }

    @Override
    public int getEnrollStatus(){
        return errorCode;
    }

    /**
     * Returns true and shows one of two dialogs when the term's composite has type 5, picking the
     * dialog by hasPrivilege; the dialog's buttons, not this method, decide whether enrolment
     * continues. Requires termMobVo to be non-null, which tryEnroll ensures.
     */
    protected boolean handleMicroCourseComposite(){
        boolean isMicro = false;
        if(termMobVo.getSingleTermCompositeMobVo() != null
                && termMobVo.getSingleTermCompositeMobVo().getCompositeType() == 5){
            if(termMobVo.getSingleTermCompositeMobVo().hasPrivilege()){
                showDialog(DIALOG_MICRO_HAS_PRIVILEGE,"","");
            }else{
                showDialog(DIALOG_MICRO_NO_PRIVILEGE,"","");
            }
            isMicro = true;
        }
        return isMicro;
    }

    /**
     * Same shape as the micro check, but for composite type 10 and the series dialogs; tryEnroll
     * runs it only when the micro check returned false.
     */
    protected boolean handleSeriesCourseComposite(){
        boolean isSeries = false;
        if(termMobVo.getSingleTermCompositeMobVo() != null
                && termMobVo.getSingleTermCompositeMobVo().getCompositeType() == 10){
            if(termMobVo.getSingleTermCompositeMobVo().hasPrivilege()){
                showDialog(DIALOG_SERIES_HAS_PRIVILEGE,"","");
            }else{
                showDialog(DIALOG_SERIES_NO_PRIVILEGE,"","");
            }
            isSeries = true;
        }
        return isSeries;
    }

    /**
     * Returns false after opening the login activity from the current activity, so the caller only
     * has to report the failure.
     */
    protected boolean checkLogin(){
        boolean isLogin = false;
        if (CourseDetailInstance.getInstance().getConfig().isLogin()) {
            isLogin = true;
        } else {
            CourseDetailInstance.getInstance()
                    .getConfig()
                    .launchLoginActivityFromBottom(CourseDetailInstance.getInstance().getConfig()
                            .getCurrentActivity());
        }
        return isLogin;
    }

    /**
     * Selectors for the switch in showDialog; they are plain labels, and each case decides its own
     * message, buttons and which listener call its buttons make.
     */
    private static final int DIALOG_SUGGEST_TIME_OVER = 1;
    private static final int DIALOG_MICRO_HAS_PRIVILEGE = 2;
    private static final int DIALOG_MICRO_NO_PRIVILEGE = 3;
    private static final int DIALOG_SERIES_HAS_PRIVILEGE = 4;
    private static final int DIALOG_SERIES_NO_PRIVILEGE = 5;
    private static final int DIALOG_ENROLL_FAILED = 6;
    private static final int DIALOG_UN_PAY_DEPARTMENT_PERSONAL = 7;
    private static final int DIALOG_UN_PAY_DEPARTMENT_ANONYMOUS = 8;
    private static final int DIALOG_UN_PAY_PERSONAL_ANONYMOUS = 9;
    private static final int DIALOG_UN_PAY_CHECK_PERSONAL = 10;
    private static final int DIALOG_ENROLL_FAILED_NO_METHOD = 11;
    private static final int DIALOG_CANCEL_PETITION_MICRO_COURSE = 12;
    private static final int DIALOG_CANCEL_PETITION_SERIES_COURSE = 13;
    private static final int DIALOG_ENROLL_QUESTIONNAIRE = 14;
    private static final int DIALOG_UNALLOW = 15;

    @SuppressLint("StringFormatMatches")
    protected void showDialog(int dialogType,String prompt, final String answerMethodLinkUrl){
        if(CourseDetailInstance.getInstance().getConfig().getCurrentActivity() != null){
            AlertDialog.Builder builder = new AlertDialog.Builder(CourseDetailInstance.getInstance().getConfig().getCurrentActivity());
            final DialogCommonView view = new DialogCommonView(BaseApplication
                    .getInstance());
            builder.setView(view);
            // Created before the switch so every click listener can capture this final dialog and
            // dismiss it.
            final AlertDialog dialog = builder.create();
            switch (dialogType){
                case DIALOG_SUGGEST_TIME_OVER:
                    // Opened by handleEnrollError when the server answers 102 to a request sent
                    // without skipSuggest.
                    logSuggestTimeOver();
                    view.setMessage(R.string.alert_enroll_course_suggestion);

                    view.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logSuggestTimeOverCancel();
                            dialog.dismiss();
                            // Declining reports ENROLL_FAILED_SUGGEST; nothing further is sent for
                            // this attempt.
                            notifyEnrollFailed(EnrollFailedType.ENROLL_FAILED_SUGGEST);
                        }
                    });
                    view.setPositiveButton(R.string.coursedetail_join_immediately, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Resends with skipSuggest true, and handleEnrollError opens no dialog
                            // for such a request, so this dialog cannot come back in a loop;
                            // courseId 0 makes the project path fall back to the term's own course
                            // id.
                            updateEnrollState(true, 0L);
                        }
                    });
                    break;
                case DIALOG_MICRO_HAS_PRIVILEGE:
                    logMicroCourseHint();
                    // The composite's name fills the format argument of the message, so this needs
                    // the composite object the check above found.
                    view.setMessage(BaseApplication.getInstance().getString(R.string
                            .alert_enroll_micro_course_exclusive,termMobVo.getSingleTermCompositeMobVo()
                            .getName()));

                    view.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            notifyEnrollFailed(EnrollFailedType.ENROLL_FAILED_MIRCO);
                        }
                    });
                    view.setPositiveButton(R.string.coursedetail_check_micro, new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logViewComposite();
                            dialog.dismiss();
                            viewMicroCourse();
                            // The composite's detail page opens, but this term is still reported
                            // as not enrolled.
                            notifyEnrollFailed(EnrollFailedType.ENROLL_FAILED_MIRCO);
                        }
                    });
                    break;
                case DIALOG_MICRO_NO_PRIVILEGE:

                    logMicroCourseHint();
                    view.setMessage(BaseApplication.getInstance().getString(R.string
                            .alert_enroll_micro_course_no_exclusive,termMobVo.getSingleTermCompositeMobVo()
                            .getName()));

                    view.setNegativeButton(R.string.coursedetail_enroll_that_only, new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Enrols this term on its own, with the same request tryEnroll sends
                            // when there is no composite.
                            enrollDefault();
                        }
                    });
                    view.setPositiveButton(R.string.coursedetail_check_micro, new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logViewComposite();
                            dialog.dismiss();
                            viewMicroCourse();
                            // Viewing from the no-privilege dialog reports
                            // ENROLL_FAILED_MICRO_WANT_VIEW rather than ENROLL_FAILED_MIRCO.
                            notifyEnrollFailed(EnrollFailedType.ENROLL_FAILED_MICRO_WANT_VIEW);
                        }
                    });

                    break;
                case DIALOG_SERIES_HAS_PRIVILEGE:
                    // The series dialogs record the same statistics event as the micro dialogs.
                    logMicroCourseHint();
                    view.setMessage(BaseApplication.getInstance().getString(R.string
                            .alert_enroll_series_course_exclusive,termMobVo.getSingleTermCompositeMobVo().getName()));

                    view.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            notifyEnrollFailed(EnrollFailedType.ENROLL_FAILED_SERIES);
                        }
                    });
                    view.setPositiveButton(R.string.coursedetail_check_series_course, new View.OnClickListener
                            () {
                        @Override
                        public void onClick(View v) {
                            logViewComposite();
                            dialog.dismiss();
                            viewSeriesCourse();
                            notifyEnrollFailed(EnrollFailedType.ENROLL_FAILED_SERIES);
                        }
                    });
                    break;
                case DIALOG_SERIES_NO_PRIVILEGE:
                    logMicroCourseHint();
                    view.setMessage(BaseApplication.getInstance().getString(R.string
                            .alert_enroll_series_course_no_exclusive, termMobVo
                            .getSingleTermCompositeMobVo().getName()));

                    view.setNegativeButton(R.string.coursedetail_enroll_that_only, new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            enrollDefault();
                        }
                    });
                    view.setPositiveButton(R.string.coursedetail_check_series_course, new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logViewComposite();
                            dialog.dismiss();
                            viewSeriesCourse();
                            notifyEnrollFailed(EnrollFailedType.ENROLL_FAILED_SERIES);
                        }
                    });
                    break;
                case DIALOG_ENROLL_FAILED:
                    // prompt here is the server message that handleEnrollError passes for code
                    // 101.
                    view.setMessage(prompt);
                    view.setPositiveButton(R.string.coursedetail_get_it, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Closing this one reports ENROLL_FAILED_DISMISS through
                            // notifyEnrollFailed, unlike the other notice dialogs below, which
                            // only call notifyEnrollDismissed and post no event.
                            notifyEnrollFailed(EnrollFailedType.ENROLL_FAILED_DISMISS);
                        }
                    });
                    break;
                case DIALOG_ENROLL_FAILED_NO_METHOD:
                    view.setMessage(R.string.alert_enroll_course_no_sign_up_method);
                    view.setPositiveButton(R.string.coursedetail_get_it, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            notifyEnrollDismissed();
                        }
                    });
                    break;
                case DIALOG_ENROLL_QUESTIONNAIRE:
                    // An empty prompt selects a built-in message, with composite type 15 getting
                    // its own wording; otherwise the server text is shown as given.
                    if(TextUtils.isEmpty(prompt)){
                        if (termMobVo.getCompositeTypeInt() == 15) {
                            view.setMessage(R.string.alert_enroll_assemble_after_questionnaire);
                        } else {
                            view.setMessage(R.string.alert_enroll_course_after_questionnaire);
                        }
                    }else{
                        view.setMessage(prompt);
                    }

                    view.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            notifyEnrollDismissed();
                        }
                    });
                    view.setPositiveButton(R.string.coursedetail_goto_answer, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Listeners hear that the attempt is over before the browser opens;
                            // openUrl does nothing when the link is empty, for example when
                            // handleEnrollError could not read it and passed an empty string.
                            notifyEnrollDismissed();
                            openUrl(answerMethodLinkUrl, IBrowserProvider.UrlType
                                    .Questionnaire);
                        }
                    });
                    break;
                case DIALOG_UNALLOW:
                    // The prompt uses # between lines, and formatLines turns each piece into its
                    // own line.
                    view.setMessage(formatLines(prompt));
                    view.setPositiveButton(R.string.coursedetail_get_it, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            notifyEnrollDismissed();
                        }
                    });
                    break;
                case DIALOG_CANCEL_PETITION_MICRO_COURSE:
                    view.setMessage(R.string.alert_cancel_enroll_micro_course);
                    view.setPositiveButton(R.string.coursedetail_get_it, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            notifyEnrollDismissed();
                        }
                    });
                    break;
                case DIALOG_CANCEL_PETITION_SERIES_COURSE:
                    view.setMessage(R.string.alert_cancel_enroll_series_course);
                    view.setPositiveButton(R.string.coursedetail_get_it, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            notifyEnrollDismissed();
                        }
                    });
                    break;
                case DIALOG_UN_PAY_CHECK_PERSONAL:
                    // The charge price fills the format argument; the four payment types differ
                    // only in the message text.
                    view.setMessage(BaseApplication.getInstance().getString(R.string
                            .alert_enroll_course_need_pay_check_personal, termMobVo.getChargePrice()));
                    view.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            notifyEnrollDismissed();
                        }
                    });
                    view.setPositiveButton(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Confirming sends the request with skipSuggest false and courseId 0,
                            // the same request enrollDefault sends.
                            updateEnrollState(false, 0L);
                        }
                    });
                    break;
                case DIALOG_UN_PAY_DEPARTMENT_ANONYMOUS:
                    view.setMessage(BaseApplication.getInstance().getString(R.string
                            .alert_enroll_course_need_pay_department, termMobVo.getChargePrice()));
                    view.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            notifyEnrollDismissed();
                        }
                    });
                    view.setPositiveButton(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            updateEnrollState(false, 0L);
                        }
                    });
                    break;
                case DIALOG_UN_PAY_DEPARTMENT_PERSONAL:
                    view.setMessage(BaseApplication.getInstance().getString(R.string
                            .alert_enroll_course_need_pay_check_department, termMobVo.getChargePrice()));
                    view.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            notifyEnrollDismissed();
                        }
                    });
                    view.setPositiveButton(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            updateEnrollState(false, 0L);
                        }
                    });
                    break;
                case DIALOG_UN_PAY_PERSONAL_ANONYMOUS:
                    view.setMessage(BaseApplication.getInstance().getString(R.string
                            .alert_enroll_course_need_pay_personal, termMobVo.getChargePrice()));
                    view.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            notifyEnrollDismissed();
                        }
                    });
                    view.setPositiveButton(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            updateEnrollState(false, 0L);
                        }
                    });
                    break;

            }
            dialog.show();
            // Both flags are set after show, so tapping outside or pressing back does not close
            // the dialog and only the buttons end it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    /**
     * Splits on # and appends a newline after every piece, so a#b becomes a, newline, b, newline;
     * String.split drops trailing empty pieces, so a#b# gives the same text, and an empty prompt
     * gives one newline. prompt must not be null.
     */
    private String formatLines(String prompt){
        String []contexts = prompt.split("#");
        StringBuilder builder = new StringBuilder();
        for(String context : contexts){
            builder.append(context);
            builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * Sends the request with the suggestion check on (skipSuggest false) and no explicit course
     * id; tryEnroll and the enrol-this-only buttons both go through this hook.
     */
    protected void enrollDefault(){
        updateEnrollState(false, 0L);
    }

    /**
     * Opens the secondary detail screen for the composite's course and term; it returns quietly
     * when termMobVo or context is unset, and it reads the composite object, which exists whenever
     * one of the composite dialogs called it.
     */
    protected void viewMicroCourse(){
        if(termMobVo == null || context == null){
            return ;
        }
        CourseDetailInstance.getInstance().launchCourseDetailSecondary(context,
                termMobVo.getSingleTermCompositeMobVo().getCompositeCourseId(),
                termMobVo.getSingleTermCompositeMobVo().getCompositeTermId());
    }

    /**
     * Launches the same screen as viewMicroCourse with the same composite ids.
     */
    protected void viewSeriesCourse(){
        if(termMobVo == null || context == null){
            return ;
        }
        CourseDetailInstance.getInstance().launchCourseDetailSecondary(context,
                termMobVo.getSingleTermCompositeMobVo().getCompositeCourseId(),
                termMobVo.getSingleTermCompositeMobVo().getCompositeTermId());
    }

    @Override
    public void updateEnrollState(final boolean skipSuggest, long courseId) {
        if(bindWithAssembledSession){
            CourseRequestManager.getInstance().enrollTermFromProject(courseId>0?courseId:termMobVo.getCourseIdLong(),termMobVo.getIdLong(),skipSuggest,
                    new Response.Listener<Void>() {
                        @Override
                        public void onResponse(Void response) {
                            errorCode = 0;
                            logEnrollSuccess();
                            notifyEnrollSuccess();
                        }
                    },new StudyErrorListenerImp("TermEnrollHelperBaseImpl"){
                        @Override
                        public void onError(int code, String action, VolleyError error, boolean showToast)
                        {
                            // The base listener runs first with showToast forced to false, and
                            // then the enrolment-specific handling follows.
                            super.onError(code, action, error, false);
                            handleEnrollError(skipSuggest,error);
                        }
                    });
        }else {
            CourseRequestManager.getInstance().enrollTerm(termMobVo.getIdLong(), skipSuggest,
                    new Response.Listener<Void>() {
                        @Override
                        public void onResponse(Void response) {
                            errorCode = 0;
                            logEnrollSuccess();
                            notifyEnrollSuccess();
                        }
                    }, new StudyErrorListenerImp("TermEnrollHelperBaseImpl") {
                @Override
                public void onError(int code, String action, VolleyError error, boolean showToast)
                {
                    super.onError(code, action, error, false);
                    handleEnrollError(skipSuggest,error);
                }
            });
        }
    }

    /**
     * Specific handling happens only for a TermEnrollError on a request sent without skipSuggest.
     * Codes 102, 116 and 101 each open a dialog and return early, leaving the final report to that
     * dialog's buttons; any other code shows the server message as a toast and falls through.
     * Whatever falls through, including every error when skipSuggest is true, is logged when it
     * has a message and reported as ENROLL_FAILED_OTHER.
     */
    private void handleEnrollError(boolean skipSuggest,final VolleyError error){
        if(!skipSuggest && error instanceof TermEnrollError){
            // Stored before branching, so getEnrollStatus returns the server code even while one
            // of the dialogs below is open.
            errorCode = ((TermEnrollError)error).getErrorCode();
            if(((TermEnrollError)error).getErrorCode() == 102){
                showDialog(DIALOG_SUGGEST_TIME_OVER, "", "");
                logEnrollFailure("当前已过建议报名时间");
                return ;
            }else if(((TermEnrollError)error).getErrorCode() == 116){
                // The JSON result is read as a plain string and becomes the questionnaire link; if
                // reading throws, the exception is logged and the empty default is passed, so the
                // answer button opens nothing.
                String jsonResult = "";
                try{
                    if(((TermEnrollError)error).getJsonResults().toString() != null){
                        jsonResult = ((TermEnrollError)error).getJsonResults().getAsString();
                    }
                }catch (Exception e){
                    NTLog.log("TermEnrollHelperBaseImpl","fixMe");
                }
                // The server message becomes the dialog prompt; when it is empty the dialog picks
                // its built-in wording.
                showDialog(DIALOG_ENROLL_QUESTIONNAIRE, error.getMessage(),jsonResult);
                return ;
            }else if(((TermEnrollError)error).getErrorCode() == 101){
                showDialog(DIALOG_ENROLL_FAILED, error.getMessage(),"");
                logEnrollFailure(error.getMessage());
                return ;
            } else{
                ToastUtil.showToast(error.getMessage()); // 服务端默认错误提示toast
            }
        }


        // 报名失败，上传统计
        if (error!=null && error.getMessage() != null) {
            // Guarded because this can be any VolleyError, and its message may be null.
            logEnrollFailure(error.getMessage());
        }

        notifyEnrollFailed(EnrollFailedType.ENROLL_FAILED_OTHER);
    }

    /**
     * Hands the url to the configured browser provider; a null context or an empty or null url
     * makes it return without doing anything.
     */
    protected void openUrl(String url, IBrowserProvider.UrlType type){
        if(context == null || TextUtils.isEmpty(url)){
            return;
        }
        CourseDetailInstance.getInstance().getBrowserProvider().openUrl(context, url, type);
    }

    protected void logMicroCourseHint() {
        // The statistics hooks are protected so subclasses can replace them; each records a fixed
        // id pair with a fixed label.
        CourseDetailStatistics.getInstance().record(1016, 0, "提示属于组合课程");
    }

    //查看所属组合课程
    protected void logViewComposite() {
        CourseDetailStatistics.getInstance().record(1017, 0, "查看所属组合课程");
    }

    protected void logSuggestTimeOver() {
        CourseDetailStatistics.getInstance().record(1018, 1217, "建议报名时间已过");
    }

    protected void logSuggestTimeOverCancel() {
        CourseDetailStatistics.getInstance().record(1019, 1218, "建议报名时间已过取消参加");
    }

    protected void logEnrollSuccess() {
        CourseDetailStatistics.getInstance().record(1014, 1215, "参加成功");
    }

    protected void logEnrollFailure(String reason) {
        // The label gets the reason appended, which is either the server message or the fixed text
        // used for code 102.
        CourseDetailStatistics.getInstance().record(1015, 1216, "参加失败-" + reason);
    }

    /**
     * Failure reasons reach listeners through onEnrollFailed, and then GlobalEvent 1287 is
     * handed to the default EventBus through post.
     */
    protected void notifyEnrollFailed(int reason){

        for(OnEnrollCourseListener listener : listeners){
            listener.onEnrollFailed(reason);
        }
        // Posted only after every listener has run, so EventBus subscribers always see the failure
        // after the listeners do.
        EventBus.getDefault().post(new GlobalEvent(1287));
    }

    /**
     * Success reaches listeners through onEnrollSuccess, followed by GlobalEvent 1286.
     */
    protected void notifyEnrollSuccess(){
        for(OnEnrollCourseListener listener : listeners){
            listener.onEnrollSuccess();
        }
        // As with failures, the event follows the listener calls.
        EventBus.getDefault().post(new GlobalEvent(1286));
    }

    /**
     * Calls onCourseChanged on each listener, followed by GlobalEvent 1288.
     */
    protected void notifyCourseChanged(){
        for(OnEnrollCourseListener listener : listeners){
            listener.onCourseChanged();
        }
        EventBus.getDefault().post(new GlobalEvent(1288));
    }

    /**
     * Passes errorCode to onEnrollResult on each listener, followed by GlobalEvent 1289.
     */
    protected void notifyEnrollResult(int errorCode){
        for(OnEnrollCourseListener listener : listeners){
            listener.onEnrollResult(errorCode);
        }
        EventBus.getDefault().post(new GlobalEvent(1289));
    }

    /**
     * Dismissal reaches listeners through onEnrollDismissed and sends no GlobalEvent.
     */
    protected void notifyEnrollDismissed(){
        for(OnEnrollCourseListener listener : listeners){
            listener.onEnrollDismissed();
        }
    }
}
