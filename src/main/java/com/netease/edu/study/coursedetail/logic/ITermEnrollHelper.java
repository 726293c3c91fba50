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
         * 开始报名课程回调
         */
        void onEnrollStart();

        /**
         * 课程报名成功回调
         */
        void onEnrollSuccess();

        /**
         * 课程报名失败
         */
        void onEnrollFailed();

        /**
         * 课程报名中进度回调
         */
        void onEnrollProgress(int progress);

        /**
         * Unlike onEnrollFailed, this callback carries an int error code.
         */
        void onEnrollError(int errorCode);
    }
}
