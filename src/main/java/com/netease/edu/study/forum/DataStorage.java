/*
 * Keeps the forum info shared by the forum code, behind a getter and setter that both lock this
 * instance. The setter also holds the old value's monitor while replacing it.
 */
package com.netease.edu.study.forum;

import com.netease.edu.study.forum.request.result.GetForumInfoResult;
import com.netease.framework.model.LegalModelParser;

/**
 * 论坛数据中心
 */
public class DataStorage {

    private LegalModelParser modelParser;
    private GetForumInfoResult forumInfo;

    public DataStorage() {
        modelParser = new LegalModelParser();
    }

    public synchronized GetForumInfoResult getForumInfo() {
        return forumInfo;
    }

    /**
     * Replacing a non-null value also locks that old object, so code synchronized on the previous
     * result waits for the swap.
     */
    public synchronized void setForumInfo(GetForumInfoResult forumInfo) {
        if (this.forumInfo != null) {
            synchronized (this.forumInfo) {
                this.forumInfo = forumInfo;
            }
        } else {
            this.forumInfo = forumInfo;
        }
    }
}
