/*
 * Holds a site-wide post count; check always accepts it, even a count of zero.
 */
package com.netease.edu.study.forum.request.result;

import com.netease.framework.model.LegalModel;

public class GetAllPostCountResult implements LegalModel {

    private long postCount; // 整站总帖子数

    public long getPostCount() {
        return postCount;
    }

    @Override
    public boolean check() {
        return true;
    }

}
