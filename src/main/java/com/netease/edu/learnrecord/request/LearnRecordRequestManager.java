/*
 * Lazily created singleton that wraps learning-progress params in save requests and hands them to
 * the shared RequestManager. Each method returns the id that addRequest gives back. Term progress
 * and unit progress go out as separate requests to separate paths. getInstance is synchronized, so
 * concurrent first calls still get one instance.
 */
package com.netease.edu.learnrecord.request;

import com.android.volley.Response;
import com.netease.edu.learnrecord.request.params.LearnScheduleSaveUnitParams;
import com.netease.edu.learnrecord.request.params.TermLearnRecordSaveParams;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.error.StudyErrorListener;

/**
 * 学习进度上传请求，交给共用的 RequestManager 队列；返回请求 id
 */
public class LearnRecordRequestManager {

    private static LearnRecordRequestManager instance;

    public static synchronized LearnRecordRequestManager getInstance() {
        if (instance == null) {
            instance = new LearnRecordRequestManager();
        }
        return instance;
    }

    public int saveTermLearnRecord(Response.Listener<Void> listener, StudyErrorListener errorListener, TermLearnRecordSaveParams params) {
        return RequestManager.getInstance().addRequest(new TermLearnRecordSaveRequest(listener, errorListener, params));
    }

    public int saveUnitLearnRecord(Response.Listener<Void> listener, StudyErrorListener errorListener, LearnScheduleSaveUnitParams params) {
        return RequestManager.getInstance().addRequest(new LearnScheduleSaveUnitRequest(listener, errorListener, params));
    }
}
