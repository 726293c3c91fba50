/*
 * Drives enrolling in and leaving a term that may be taught offline. tryEnroll loads the term
 * record by id into the shared termMobVo field, checks login, and handles composite and paid cases
 * with dialogs; otherwise it calls enrollDefault. updateEnrollState reads termMobVo without a null
 * check, so the record must be loaded first; it picks one request from the enrollment status,
 * composite type 15, the assigned flag and bindWithAssembledSession. Quit-style failures go to
 * handleEnrollError and join-style failures to handleVolunteerError, which turn server error codes
 * into dialogs, toasts or notifications.
 */
package com.netease.edu.study.coursedetail.logic.impl;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.model.constant.ChargeType;
import com.netease.edu.model.constant.EnrollStatus;
import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.request.common.CourseRequestManager;
import com.netease.edu.study.coursedetail.request.error.TermQuitVolunteerError;
import com.netease.edu.study.coursedetail.request.error.TermVolunteerError;
import com.netease.edu.study.database.model.TermMobVoImpl;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.toast.ToastUtil;

/**
 * bindWithAssembledSession, context, termMobVo and errorCode are inherited fields shared by these
 * methods and by the request callbacks.
 */
public class TermEnrollHelperWithOfflineImpl extends TermEnrollHelperBaseImpl {

    /**
     * Term id given at construction, separate from the termId parameters; it is sent with
     * project-scoped quit and apply requests and passed to the base updateEnrollState for assigned
     * terms.
     */
    private long termId;

    public TermEnrollHelperWithOfflineImpl(boolean bindWithAssembledSession, long termId) {
        this.bindWithAssembledSession = bindWithAssembledSession;
        this.termId = termId;
    }

    /**
     * Returns true only when enrollDefault was called; every early exit, including the paid-dialog
     * path, returns false. Example: a free term whose status is not WAITING_VERIFY, and that
     * neither composite handler takes, reaches enrollDefault and returns true.
     */
    @Override
    public boolean tryEnroll(long termId, Context context) {
        boolean enrollDialogShowing = false;
        this.context = context;
        // Loads by the termId argument, not the field, and stores the record in termMobVo for
        // updateEnrollState to read later.
        termMobVo = TermMobVoImpl.doLoad(termId);
        if (termMobVo == null) {
            this.notifyEnrollFailed(1);
            return enrollDialogShowing;
        }
        if (!checkLogin()) {
            this.notifyEnrollFailed(2);
            return enrollDialogShowing;
        }
        // The composite handlers run only for statuses other than WAITING_VERIFY. A pending
        // enrollment instead checks non-obligatory composite types 5 and 10, which show dialogs 12
        // and 13 and return.
        if (termMobVo.getEnrollStatusEnum() != EnrollStatus.WAITING_VERIFY) {
            if (handleMicroCourseComposite()) {
                return enrollDialogShowing;
            }
            if (handleSeriesCourseComposite()) {
                return enrollDialogShowing;
            }
        } else {
            if (isCompositeTypeFiveNotObligatory()) {
                showDialog(12, "", "");
                return enrollDialogShowing;
            }
            if (isCompositeTypeTenNotObligatory()) {
                showDialog(13, "", "");
                return enrollDialogShowing;
            }
        }
        // handlePaidEnroll returns false for WAITING_VERIFY, so a pending enrollment that passed
        // the composite checks always reaches enrollDefault.
        if (!handlePaidEnroll()) {
            enrollDefault();
            enrollDialogShowing = true;
        }
        return enrollDialogShowing;
    }

    /**
     * 组合子单元类型为10且obligatoryType为0
     */
    private boolean isCompositeTypeTenNotObligatory() {
        // The null check on the composite record guards the getCompositeType call, so a term
        // without one yields false.
        if (termMobVo.getSingleTermCompositeMobVo() != null
                && termMobVo.getSingleTermCompositeMobVo().getCompositeType() == 10
                && termMobVo.getObligatoryType() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 组合子单元类型为5且obligatoryType为0
     */
    private boolean isCompositeTypeFiveNotObligatory() {
        if (termMobVo.getSingleTermCompositeMobVo() != null
                && termMobVo.getSingleTermCompositeMobVo().getCompositeType() == 5
                && termMobVo.getObligatoryType() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when a paid dialog was shown, which needs a price above 0 and a DEPARTMENT
     * or PERSONAL charge type. Dialog ids are 7 and 8 for department with and without
     * verification, and 10 and 9 for personal. Example: price 0, or a positive price with another
     * charge type, returns false, and tryEnroll falls back to enrollDefault.
     */
    private boolean handlePaidEnroll() {
        boolean enrollDialogShowing = false;
        if (termMobVo == null) {
            return enrollDialogShowing;
        }
        //报名待验证时不弹出付费对话框
        if (termMobVo.getEnrollStatusEnum() == EnrollStatus.WAITING_VERIFY) {
            return enrollDialogShowing;
        }
        if (termMobVo.getChargePrice() <= 0) {
            return enrollDialogShowing;
        }
        if (termMobVo.getChargeType() == ChargeType.DEPARTMENT) {
            if (termMobVo.isNeedVerify()) {
                showDialog(7, "", "");
            } else {
                showDialog(8, "", "");
            }
            enrollDialogShowing = true;
        } else if (termMobVo.getChargeType() == ChargeType.PERSONAL) {
            if (termMobVo.isNeedVerify()) {
                showDialog(10, "", "");
            } else {
                showDialog(9, "", "");
            }
            enrollDialogShowing = true;
        }
        return enrollDialogShowing;
    }

    /**
     * Sends one request or shows one dialog, chosen in this order: missing entry mode, composite
     * type 15, assigned term, then pending-or-not status combined with bindWithAssembledSession.
     */
    @Override
    public void updateEnrollState(final boolean forced, final long termId) {
        //未选择加入学习方式时弹出提示
        if (termMobVo.getTermEntryMode() == null) {
            showDialog(11, "", "");
            return;
        }
        // verifyType is 2 when verification is needed and 1 otherwise; only the volunteer quit and
        // apply requests send it.
        int verifyType = termMobVo.isNeedVerify() ? 2 : 1;
        //组合类型为聚合
        if (termMobVo.getCompositeTypeInt() == 15) {
            // For composite type 15, a pending enrollment is cancelled through the
            // assembled-session request and any other status goes through enrollTerm. The assigned
            // check below is not reached.
            if(termMobVo.getEnrollStatusEnum() == EnrollStatus.WAITING_VERIFY){
                CourseRequestManager.getInstance().cancelAssembledSessionEnroll(termMobVo.getIdLong(), forced, new Response.Listener<Void>() {

                            @Override
                            public void onResponse(Void response) {
                                if (termMobVo.isNeedVerify()) {
                                    ToastUtil.showToast(R.string.coursedetail_cancel_enroll_success);
                                } else {
                                    ToastUtil.showToast(R.string.coursedetail_cancel_join_success);
                                }
                                notifyCourseChanged();
                            }
                        }, new StudyErrorListenerImp("TermEnrollHelperWithOfflineImpl") {
                            @Override
                            public void onError(int errorCode, String message, VolleyError error, boolean isServerError) {
                                // Passes false as isServerError whatever was reported, then maps
                                // the quit error codes.
                                super.onError(errorCode, message, error, false);
                                handleEnrollError(forced, error);
                            }
                        }
                );
            }else {
                CourseRequestManager.getInstance().enrollTerm(termMobVo.getIdLong(), forced, new Response.Listener<Void>() {

                            @Override
                            public void onResponse(Void response) {
                                // Resets the shared errorCode that handleVolunteerError sets on
                                // failure.
                                errorCode = 0;
                                logEnrollSuccess();
                                if (termMobVo.isNeedVerify()) {
                                    ToastUtil.showToast(R.string.coursedetail_enrolled_wait_verify);
                                } else {
                                    ToastUtil.showToast(R.string.coursedetail_join_success);
                                }
                                notifyEnrollSuccess();
                            }
                        }, new StudyErrorListenerImp("TermEnrollHelperWithOfflineImpl") {
                            @Override
                            public void onError(int errorCode, String message, VolleyError error, boolean isServerError) {
                                super.onError(errorCode, message, error, false);
                                // The boolean from handleVolunteerError is dropped here, while the
                                // apply branches pass it to the base listener.
                                handleVolunteerError(forced, error);
                            }
                        }
                );
            }
            return;
        }
        //已指派的学期交给父类处理
        if (termMobVo.isAssigned()) {
            // Assigned terms go to the base implementation with the constructor's term id.
            super.updateEnrollState(forced, this.termId);
        } else {
            // A pending enrollment sends a quit request, any other status an apply request. With
            // bindWithAssembledSession the project-scoped request also sends this.termId.
            if (termMobVo.getEnrollStatusEnum() == EnrollStatus.WAITING_VERIFY) {
                if (bindWithAssembledSession) {
                    Response.Listener<Void> successListener = new Response.Listener<Void>() {
                        @Override
                        public void onResponse(Void entity) {
                            logEnrollSuccess();
                            if (termMobVo.isNeedVerify()) {
                                ToastUtil.showToast(R.string.coursedetail_cancel_enroll_success);
                            } else {
                                ToastUtil.showToast(R.string.coursedetail_cancel_join_success);
                            }
                            notifyCourseChanged();
                        }
                    };
                    // The project-scoped quit sends the constructor's term id ahead of the loaded
                    // term's own id.
                    CourseRequestManager.getInstance().quitTermVolunteerFromProject(this.termId, termMobVo.getIdLong(), verifyType, successListener
                            , new StudyErrorListenerImp("TermEnrollHelperWithOfflineImpl") {
                                @Override
                                public void onError(int errorCode, String message, VolleyError error, boolean isServerError) {
                                    // Unlike the assembled-session branch, this passes the
                                    // reported isServerError flag on unchanged.
                                    super.onError(errorCode, message, error, isServerError);
                                    handleEnrollError(forced, error);
                                }
                            });
                } else {
                    Response.Listener<Void> successListener = new Response.Listener<Void>() {
                        @Override
                        public void onResponse(Void entity) {
                            logEnrollSuccess();
                            if (termMobVo.isNeedVerify()) {
                                ToastUtil.showToast(R.string.coursedetail_cancel_enroll_success);
                            } else {
                                ToastUtil.showToast(R.string.coursedetail_cancel_join_success);
                            }
                            notifyCourseChanged();
                        }
                    };
                    CourseRequestManager.getInstance().quitTermVolunteer(termMobVo.getIdLong(), verifyType, successListener
                            , new StudyErrorListenerImp("TermEnrollHelperWithOfflineImpl") {
                                @Override
                                public void onError(int errorCode, String message, VolleyError error, boolean isServerError) {
                                    super.onError(errorCode, message, error, isServerError);
                                    handleEnrollError(forced, error);
                                }
                            });
                }
            } else {
                if (bindWithAssembledSession) {
                    Response.Listener<Void> successListener = new Response.Listener<Void>() {
                        @Override
                        public void onResponse(Void entity) {
                            // Same success steps as the enrollTerm branch: reset errorCode, log,
                            // toast pending-verify or joined, notify success.
                            errorCode = 0;
                            logEnrollSuccess();
                            if (termMobVo.isNeedVerify()) {
                                ToastUtil.showToast(R.string.coursedetail_enrolled_wait_verify);
                            } else {
                                ToastUtil.showToast(R.string.coursedetail_join_success);
                            }
                            notifyEnrollSuccess();
                        }
                    };
                    CourseRequestManager.getInstance().applyTermVolunteerFromProject(this.termId, termMobVo.getIdLong(), verifyType, forced, successListener
                            , new StudyErrorListenerImp("TermEnrollHelperWithOfflineImpl") {
                                @Override
                                public void onError(int errorCode, String message, VolleyError error, boolean isServerError) {
                                    // handleVolunteerError runs first and its result becomes the
                                    // isServerError argument. It is true for forced calls,
                                    // non-volunteer errors, code 109 and unlisted codes, and false
                                    // for 108, 116, 117 and 120.
                                    super.onError(errorCode, message, error, handleVolunteerError(forced, error));
                                }
                            });
                } else {
                    Response.Listener<Void> successListener = new Response.Listener<Void>() {
                        @Override
                        public void onResponse(Void entity) {
                            errorCode = 0;
                            logEnrollSuccess();
                            if (termMobVo.isNeedVerify()) {
                                ToastUtil.showToast(R.string.coursedetail_enrolled_wait_verify);
                            } else {
                                ToastUtil.showToast(R.string.coursedetail_join_success);
                            }
                            notifyEnrollSuccess();
                        }
                    };
                    CourseRequestManager.getInstance().applyTermVolunteer(termMobVo.getIdLong(), verifyType, forced, successListener
                            , new StudyErrorListenerImp("TermEnrollHelperWithOfflineImpl") {
                                @Override
                                public void onError(int errorCode, String message, VolleyError error, boolean isServerError) {
                                    super.onError(errorCode, message, error, handleVolunteerError(forced, error));
                                }
                            });
                }
            }
        }
    }

    /**
     * 处理取消选课时抛出的异常
     */
    private void handleEnrollError(boolean forced, VolleyError volleyError) {
        // Only TermQuitVolunteerError carries a code; any other VolleyError just notifies
        // dismissal.
        if (volleyError instanceof TermQuitVolunteerError) {
            TermQuitVolunteerError error = (TermQuitVolunteerError) volleyError;
            int errorCode = error.getErrorCode();
            // Code 107 reports result 12 for composite type 5 and 13 for anything else, including
            // a term with no composite record, then dismisses.
            if (errorCode == 107) {
                if (termMobVo.getSingleTermCompositeMobVo() != null && termMobVo.getSingleTermCompositeMobVo().getCompositeType() == 5) {
                    notifyEnrollResult(12);
                } else {
                    notifyEnrollResult(13);
                }
                notifyEnrollDismissed();
            } else if (errorCode == 109) {
                ToastUtil.showToast(volleyError.getMessage());
                notifyEnrollDismissed();
            } else if (errorCode == 105) {
                ToastUtil.showToast(volleyError.getMessage());
                notifyEnrollSuccess();
            } else {
                // Any other code is passed on as the result, with no dismissal call.
                notifyEnrollResult(errorCode);
            }
        } else {
            notifyEnrollDismissed();
        }
    }

    private boolean handleVolunteerError(boolean forced, VolleyError volleyError) {
        // Forced requests and errors that are not TermVolunteerError skip the code checks,
        // dismiss, and return true.
        if (forced || !(volleyError instanceof TermVolunteerError)) {
            notifyEnrollDismissed();
            return true;
        }
        TermVolunteerError error = (TermVolunteerError) volleyError;
        // Writes the shared errorCode field; join success listeners reset it to 0.
        errorCode = error.getErrorCode();
        if (errorCode == 108) {
            showDialog(1, "", "");
            notifyEnrollDismissed();
        } else if (errorCode == 116) {
            // Code 116 passes the server message and the result payload as a string to dialog 14;
            // with no payload, the second text is empty.
            String disableList = "";
            if (error.getJsonResults() != null) {
                disableList = error.getJsonResults().getAsString();
            }
            showDialog(14, error.getMessage(), disableList);
            notifyEnrollDismissed();
        } else if (errorCode == 117) {
            showDialog(15, error.getMessage(), "");
            notifyEnrollDismissed();
        } else if (errorCode == 120) {
            ToastUtil.showToast(volleyError.getMessage());
            notifyEnrollDismissed();
        } else if (errorCode == 109) {
            notifyEnrollDismissed();
            return true;
        } else {
            // Unlisted codes toast the server message and report the code as a failure instead of
            // dismissing.
            ToastUtil.showToast(volleyError.getMessage());
            notifyEnrollFailed(errorCode);
            return true;
        }

        return false;
    }

}
