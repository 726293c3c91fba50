/*
 * Fetches an assembled session's catalog and uploads last-learn tasks through
 * CourseRequestManager, routing both outcomes to an OnLoadCompelete held by weak reference.
 * Successes and failures both end in notifyComplete, which calls the listener only if the
 * reference is non-null and its target is still alive. Errors go through ErrorListener, which runs
 * the base handling with the toast suppressed and passes the error on only when it is a
 * StudyBaseError.
 */
package com.netease.edu.study.coursedetail.datasource.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.coursedetail.datasource.IAssembledSessionContentDataSource;
import com.netease.edu.study.coursedetail.model.dto.FailSyncTermIdResult;
import com.netease.edu.study.coursedetail.model.dto.LastLearnTaskDto;
import com.netease.edu.study.coursedetail.request.common.CourseRequestManager;
import com.netease.edu.study.coursedetail.request.result.AssembledSessionCatalogResult;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 目录取自 /project/term/getCatalog/v1，学习任务经 /project/term/saveTaskLearn/v1 上报
 */
public class AssembledSessionContentDataSourceImpl implements IAssembledSessionContentDataSource {

    @Override
    public void loadAssembledSession(final long sessionId, final WeakReference<OnLoadCompelete> callback) {
        // The catalog result is reported with sessionId as taskId, so the listener can match it to
        // its request.
        CourseRequestManager.getInstance().getAssembledSessionCatalog(sessionId, new Response.Listener<AssembledSessionCatalogResult>() {
            @Override
            public void onResponse(AssembledSessionCatalogResult response) {
                notifyComplete(callback, sessionId, true, response, null);
            }
        }, new ErrorListener(callback, sessionId));
    }

    @Override
    public void syncLastLearnTasks(ArrayList<LastLearnTaskDto> tasks, final WeakReference<OnLoadCompelete> callback) {
        CourseRequestManager.getInstance().syncAssembledSessionLearnRecord(tasks, new Response.Listener<FailSyncTermIdResult>() {
            @Override
            public void onResponse(FailSyncTermIdResult response) {
                // Sync results report taskId 0 because a batch of tasks has no single session; the
                // FailSyncTermIdResult becomes the result.
                notifyComplete(callback, 0, true, response, null);
            }
        }, new ErrorListener(callback, 0));
    }

    /**
     * The raw OnLoadCompelete type lets any result object pass as T, so the unchecked warning is
     * suppressed.
     */
    @SuppressWarnings("unchecked")
    private static void notifyComplete(WeakReference<OnLoadCompelete> callback, long taskId, boolean succ, Object result, StudyBaseError error) {
        // A null reference, or a listener that has already been collected, ends the call silently.
        OnLoadCompelete listener = callback != null ? callback.get() : null;
        if (listener != null) {
            listener.onLoadComplete(taskId, succ, result, error);
        }
    }

    private static class ErrorListener extends StudyErrorListenerImp {
        private final WeakReference<OnLoadCompelete> callback;
        private final long taskId;

        ErrorListener(WeakReference<OnLoadCompelete> callback, long taskId) {
            super("AssembledSessionContentDataSourceImpl");
            this.callback = callback;
            this.taskId = taskId;
        }

        @Override
        public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
            // showToast is forced to false, whatever the caller asked for.
            super.onError(errorCode, message, error, false);
            // Any VolleyError that is not a StudyBaseError is reported with succ false and a null
            // error.
            notifyComplete(callback, taskId, false, null, error instanceof StudyBaseError ? (StudyBaseError) error : null);
        }
    }
}
