/*
 * Loads a room as a chain of requests: the resource, then the business extension, then sometimes
 * the recorded video. Each step starts from the previous one's response, and observers are told
 * once at the end. Connected-member loads notify each observer twice: first the member list, then
 * a status-only room. The constructor's liveId only labels error logs; each load uses the id
 * passed to it.
 */
package com.netease.edu.study.live.datasource.impl;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.live.datasource.IDataSource;
import com.netease.edu.study.live.dependency.IRequestProvider;
import com.netease.edu.study.live.model.RecordVideoInfo;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.model.impl.RoomResourceFactory;
import com.netease.edu.study.live.model.impl.RoomStatusImpl;
import com.netease.edu.study.live.request.common.LiveRequestManager;
import com.netease.edu.study.live.request.result.GetConnectedListResult;
import com.netease.edu.study.live.request.result.GetLiveBusinessExtendResult;
import com.netease.edu.study.live.request.result.GetLiveResourceResult;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.study.request.error.StudyErrorListenerImp;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 直播间由两次请求组成：资源（RoomResourceFactory 转成 Room）和业务信息（类型、主讲人、所属课程、
 * 付费与订阅）；回放状态（15）的直播间再取回放视频，取不到时仍交出直播间
 */
public class DataSourceImpl implements IDataSource {

    private static final String TAG = "DataSourceImpl";
    private static final int STATUS_PLAYBACK = 15;

    /**
     * Used only to build the error-listener log tag; requests use their own id argument.
     */
    private final long liveId;
    /**
     * Copy-on-write set: a notify loop iterates a snapshot, so an observer can be removed during a
     * callback, and adding the same observer twice keeps one entry.
     */
    private final Set<Observer> observers = new CopyOnWriteArraySet<>();

    public DataSourceImpl(long liveId) {
        this.liveId = liveId;
    }

    @Override
    public void loadRoom(long liveId) {
        requestRoom(liveId);
    }

    @Override
    public void pollRoom(long liveId) {
        // Polling and the first load run the same request chain.
        requestRoom(liveId);
    }

    @Override
    public void loadConnectedMembers(String liveId) {
        LiveRequestManager.getInstance().getConnectedList(liveId, new Response.Listener<GetConnectedListResult>() {
            @Override
            public void onResponse(GetConnectedListResult result) {
                for (Observer observer : observers) {
                    // Each observer gets the member list, then a Room holding only the status code
                    // from the same response.
                    observer.onConnectedMembersLoaded(result.getConnectedList());
                    observer.onRoomStatusChanged(new RoomStatusImpl(result.getLiveStatus()));
                }
            }
        }, new QuietErrorListener());
    }

    @Override
    public void subscribe(long liveId, final IRequestProvider.OnLoadComplete callback) {
        LiveRequestManager.getInstance().subscribe(liveId, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                // Success carries no result; on failure the error is passed only when it is a
                // StudyBaseError, and null otherwise.
                callback.onLoadComplete(true, null, null);
            }
        }, new StudyErrorListenerImp(TAG + liveId) {
            @Override
            public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
                // Keeps the base listener's handling, with the given toast flag, before reporting
                // failure.
                super.onError(errorCode, message, error, showToast);
                callback.onLoadComplete(false, null, error instanceof StudyBaseError ? (StudyBaseError) error : null);
            }
        });
    }

    @Override
    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    private void requestRoom(final long id) {
        LiveRequestManager.getInstance().getLiveResource(id, new Response.Listener<GetLiveResourceResult>() {
            @Override
            public void onResponse(GetLiveResourceResult result) {
                Room room = RoomResourceFactory.createRoomFromLiveResult(result);
                // A resource the factory cannot turn into a Room ends the chain as a failure.
                if (room == null) {
                    notifyRoom(false, null);
                } else {
                    requestBusinessExtend(id, room);
                }
            }
        }, new RoomErrorListener());
    }

    private void requestBusinessExtend(long id, final Room room) {
        LiveRequestManager.getInstance().getLiveBusinessExtend(id, new Response.Listener<GetLiveBusinessExtendResult>() {
            @Override
            public void onResponse(GetLiveBusinessExtendResult result) {
                // Extension fields are written onto the same Room object that observers later
                // receive.
                RoomResourceFactory.applyBusinessExtend(result, room);
                room.setReferInfo(result.getReferInfo());
                room.setLiveNeedPay(result.isNeedPay());
                room.setSubscribed(result.isSubscribed());
                // Only a playback-status room with a positive record video id fetches the video;
                // status 15 with id 0 is delivered at once.
                if (room.getLiveStatus() == STATUS_PLAYBACK && room.getRecordVideoId() > 0) {
                    requestRecordVideo(room);
                } else {
                    notifyRoom(true, room);
                }
            }
        }, new RoomErrorListener());
    }

    private void requestRecordVideo(final Room room) {
        LiveRequestManager.getInstance().getRecordVideo(room.getRecordVideoId(), new Response.Listener<RecordVideoInfo>() {
            @Override
            public void onResponse(RecordVideoInfo info) {
                room.setRecordVideoInfo(info);
                notifyRoom(true, room);
            }
        }, new QuietErrorListener() {
            @Override
            public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
                // A failed video fetch still reports success, with the record video info left
                // unset, so the room is delivered anyway.
                super.onError(errorCode, message, error, showToast);
                notifyRoom(true, room);
            }
        });
    }

    private void notifyRoom(boolean success, Room room) {
        for (Observer observer : observers) {
            observer.onRoomLoaded(success, room);
        }
    }

    /**
     * A failure at the resource or extension step reports onRoomLoaded(false, null).
     */
    private class RoomErrorListener extends QuietErrorListener {
        @Override
        public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
            super.onError(errorCode, message, error, showToast);
            notifyRoom(false, null);
        }
    }

    /**
     * 加载失败由界面展示，不再提示；日志带上直播间 id
     */
    private class QuietErrorListener extends StudyErrorListenerImp {
        QuietErrorListener() {
            // Tags logs with the constructor's id, even when a different id was requested.
            super(TAG + liveId);
        }

        @Override
        public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
            // Forces showToast to false whatever flag arrives.
            super.onError(errorCode, message, error, false);
        }
    }
}
