/*
 * Host-app hooks for course actions the live module delegates. Enrollment and subscription report
 * through callbacks, and their return values say whether the host took over.
 */
package com.netease.edu.study.live.dependency;

import android.content.Context;

import com.netease.edu.study.live.model.Room;

import java.lang.ref.WeakReference;

/**
 * 课程相关的依赖（由应用实现）：报名、打开课程详情、购买成功、订阅
 */
public interface ICourseDetailProvider {

    /**
     * @return 报名流程是否已开始
     */
    boolean enrollCourse(Context context, long courseId, long termId, boolean needBuy,
                         WeakReference<OnEnrollListener> listenerRef);

    void launchCourseDetail(Context context, long courseId, long lessonId, long termId, long unitId);

    void paySuccess(long courseId, long termId);

    /**
     * @return 应用是否处理了订阅
     */
    boolean subscribe(Room room, IRequestProvider.OnLoadComplete onLoadComplete);

    /**
     * This listener is passed inside a WeakReference, so the caller must keep a strong reference,
     * or the result can be lost.
     */
    interface OnEnrollListener {

        void onEnrollSuccess();

        void onEnrollFailed();
    }
}
