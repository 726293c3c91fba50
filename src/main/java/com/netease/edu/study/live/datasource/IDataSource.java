/*
 * Contract for loading a live room and its connected members, and for subscribing to a live. Load
 * results arrive asynchronously through registered observers, while subscribe reports through its
 * own callback.
 */
package com.netease.edu.study.live.datasource;

import android.support.annotation.NonNull;

import com.netease.edu.study.live.dependency.IRequestProvider;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.model.dto.ConnectedMember;

import java.util.ArrayList;

/**
 * 直播间数据：从后台加载直播间、连麦成员，订阅直播；结果交给观察者
 */
public interface IDataSource {

    void loadRoom(long liveId);

    /**
     * 轮询时重新加载直播间
     */
    void pollRoom(long liveId);

    /**
     * 加载连麦成员，同时得到直播间当前的状态码
     */
    void loadConnectedMembers(String liveId);

    /**
     * The result goes only to the given callback, not to observers.
     */
    void subscribe(long liveId, IRequestProvider.OnLoadComplete callback);

    void addObserver(Observer observer);

    void removeObserver(Observer observer);

    interface Observer {

        void onRoomLoaded(boolean success, Room room);

        /**
         * room 只带状态码（RoomStatusImpl）
         */
        void onRoomStatusChanged(@NonNull Room room);

        void onConnectedMembersLoaded(ArrayList<ConnectedMember> connectedMembers);
    }
}
