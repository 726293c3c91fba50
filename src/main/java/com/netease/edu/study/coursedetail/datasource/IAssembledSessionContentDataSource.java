/*
 * Declares loading an assembled session's catalog and syncing last-learn tasks. Both report
 * through an OnLoadCompelete held by weak reference, so a listener that has been collected gets no
 * call.
 */
package com.netease.edu.study.coursedetail.datasource;

import com.netease.edu.study.coursedetail.model.dto.LastLearnTaskDto;
import com.netease.edu.study.request.base.StudyBaseError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 学习项目（拼装学期）目录与学习任务的数据源。回调只以弱引用持有，调用方负责让它存活
 */
public interface IAssembledSessionContentDataSource {

    void loadAssembledSession(long sessionId, WeakReference<OnLoadCompelete> callback);

    void syncLastLearnTasks(ArrayList<LastLearnTaskDto> tasks, WeakReference<OnLoadCompelete> callback);

    /**
     * @param taskId 请求对应的学期（会话）id
     * @param error  失败且为后台业务错误时的错误，否则为 null
     */
    interface OnLoadCompelete<T> {
        /**
         * The implementation passes results of its own types as T; nothing checks them.
         */
        void onLoadComplete(long taskId, boolean succ, T result, StudyBaseError error);
    }
}
