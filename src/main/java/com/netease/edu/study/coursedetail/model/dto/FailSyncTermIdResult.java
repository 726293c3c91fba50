/*
 * Holds the ids of terms whose learning progress sync failed, as returned by the sync request.
 */
package com.netease.edu.study.coursedetail.model.dto;

import com.netease.framework.model.LegalModel;

import java.util.ArrayList;

/**
 * 同步学习进度请求返回结果
 */
public class FailSyncTermIdResult implements LegalModel {
    ArrayList<Long> failSyncTermIdList;

    /**
     * Returns null, not an empty list, when the result carried no list.
     */
    public ArrayList<Long> getFailSyncTermIdList() {
        return failSyncTermIdList;
    }

    @Override
    public boolean check() {
        return true;
    }

}
