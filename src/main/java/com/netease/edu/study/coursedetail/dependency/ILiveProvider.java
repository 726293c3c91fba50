/*
 * Opens a live-broadcast room by its id, passing liveWebcastWord along with it.
 */
package com.netease.edu.study.coursedetail.dependency;

import android.content.Context;

public interface ILiveProvider
{
    void enterLiveRoom(final Context context, final long liveRoomId, final String liveWebcastWord);
}
