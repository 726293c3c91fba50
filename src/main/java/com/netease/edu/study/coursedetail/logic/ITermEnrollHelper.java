package com.netease.edu.study.coursedetail.logic;

import android.content.Context;

public interface ITermEnrollHelper {

    /**
     * Takes a term id and a Context, while updateEnrollState takes a course id.
     */
    boolean tryEnroll (long termId, Context context);

    public int getEnrollStatus ();

    void addEnrollListener(OnEnrollCourseListener listener);// 报名状态监听器

    void updateEnrollState(boolean skipSuggest, long courseId);

    void removeEnrollListener(OnEnrollCourseListener listener);

    public static interface OnEnrollCourseListener {
        /**
         * 课程报名成功回调
         */
        void onEnrollSuccess();

        /**
         * Called after an enrolment or application was cancelled or withdrawn.
         */
        void onCourseChanged();

        /**
         * Called when the enrolment ends without a result, e.g. after a dialog is dismissed.
         */
        void onEnrollDismissed();

        /**
         * 课程报名失败
         */
        void onEnrollFailed(int reason);

        /**
         * Carries a result code of a failed cancel request.
         */
        void onEnrollResult(int errorCode);
    }
}
