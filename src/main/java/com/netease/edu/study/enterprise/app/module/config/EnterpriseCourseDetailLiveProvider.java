/*
 * Lets course detail enter a live room by delegating to DependencyUtil. No state is kept, so every
 * instance behaves the same.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;

import com.netease.edu.study.coursedetail.dependency.ILiveProvider;
import com.netease.edu.study.enterprise.app.module.dependency.DependencyUtil;

public class EnterpriseCourseDetailLiveProvider implements ILiveProvider
{

    @Override
    public void enterLiveRoom(Context context, long termId, String liveRoomUrl)
    {
        // termId and the room url are passed unchanged to DependencyUtil.launchLiveRoom.
        DependencyUtil.launchLiveRoom(context, termId, liveRoomUrl);
    }

}
