/*
 * Central entry for live-room HTTP calls. Each method builds either a typed GetXxx request or a
 * LiveRequest with a path and parameter map, and hands it to the shared RequestManager through
 * addRequest. The id returned there is what cancelRequest accepts. The report calls, and
 * enterLiveRoom when it gets no error listener, use quietErrorListener, whose onError forces
 * showToast to false. The class also implements IRequestProvider by sending the watch-time and
 * leave-room reports itself. Only request records its id, in lastRequestId.
 */
package com.netease.edu.study.live.request.common;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.base.IRequestManager;
import com.netease.edu.study.live.dependency.IRequestProvider;
import com.netease.edu.study.live.model.RecordVideoInfo;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.model.dto.WatchTimeStatisticDto;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.request.GetConnectedListRequest;
import com.netease.edu.study.live.request.GetLiveBusinessExtendRequest;
import com.netease.edu.study.live.request.GetLiveResourceRequest;
import com.netease.edu.study.live.request.GetRecordVideoRequest;
import com.netease.edu.study.live.request.LiveRequest;
import com.netease.edu.study.live.request.result.GetConnectedListResult;
import com.netease.edu.study.live.request.result.GetLiveBusinessExtendResult;
import com.netease.edu.study.live.request.result.GetLiveResourceResult;
import com.netease.edu.study.live.statistics.LiveEdsLogVo;
import com.netease.edu.study.request.RequestManager;
import com.netease.edu.study.request.base.StudyBaseError;
import com.netease.edu.study.request.error.StudyErrorListener;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.scope.SceneScope;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播的请求；应用没有提供 IRequestProvider 时也由它发送观看时长和离开直播间的上报
 */
public class LiveRequestManager implements IRequestManager, IRequestProvider {

    private static final String TAG = "LiveRequestManager";

    private static LiveRequestManager instance;

    /**
     * Set only by request: 0 until the first call, then overwritten by each later call, whatever
     * its key.
     */
    private int lastRequestId;

    /**
     * 后台上报失败只记日志，不提示
     */
    private final StudyErrorListenerImp quietErrorListener = new StudyErrorListenerImp(TAG) {
        @Override
        public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
            super.onError(errorCode, message, error, false);
        }
    };

    /**
     * Lazy singleton guarded by the class lock; every caller gets the same manager.
     */
    public static synchronized LiveRequestManager getInstance() {
        if (instance == null) {
            instance = new LiveRequestManager();
        }
        return instance;
    }

    public int getLiveResource(long liveId, Response.Listener<GetLiveResourceResult> listener,
                               StudyErrorListener errorListener) {
        // liveId is sent as its decimal string: 123 becomes "123".
        return addRequest(new GetLiveResourceRequest(String.valueOf(liveId), listener, errorListener));
    }

    public int getLiveBusinessExtend(long liveId, Response.Listener<GetLiveBusinessExtendResult> listener,
                                     StudyErrorListener errorListener) {
        return addRequest(new GetLiveBusinessExtendRequest(String.valueOf(liveId), listener, errorListener));
    }

    public int getConnectedList(String liveId, Response.Listener<GetConnectedListResult> listener,
                                StudyErrorListener errorListener) {
        return addRequest(new GetConnectedListRequest(liveId, listener, errorListener));
    }

    public int getRecordVideo(long recordVideoId, Response.Listener<RecordVideoInfo> listener,
                              StudyErrorListener errorListener) {
        return addRequest(new GetRecordVideoRequest(recordVideoId, listener, errorListener));
    }

    public int subscribe(long liveId, Response.Listener<Void> listener, StudyErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", String.valueOf(liveId));
        // statistic is false here, unlike the report calls.
        return addRequest(new LiveRequest("/live/subscribe/v1", params, false, listener, errorListener));
    }

    /**
     * 进入直播间的上报，带 EDS 鉴权与场景；回调可为 null
     */
    public int enterLiveRoom(long liveId, String userId, String edsAuthorization, SceneScope sceneScope,
                             Response.Listener<Void> listener, StudyErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", String.valueOf(liveId));
        params.put("userId", userId);
        // appType is read from LiveInstance at call time and sent as a string.
        params.put("appType", String.valueOf(LiveInstance.getInstance().getAppType()));
        params.put("edsAuthorization", edsAuthorization);
        params.put("scope", SceneScope.getScopeString(sceneScope));
        // A null error listener falls back to quietErrorListener; a null success listener is
        // passed to LiveRequest unchanged.
        return addRequest(new LiveRequest("/live/enterRoom/v1", params, true, listener,
                errorListener != null ? errorListener : quietErrorListener));
    }

    /**
     * 按业务名发送的请求（如 k12_live_room_to_join 加入直播间、请麦），其 id 为 getLastRequestId
     */
    public int request(String key, Map<String, String> params, Response.Listener<Void> listener,
                       StudyErrorListener errorListener) {
        // The path is built from the key, so key foo gives /live/foo/v1; the id is stored before
        // it is returned.
        lastRequestId = addRequest(new LiveRequest("/live/" + key + "/v1", params, false, listener, errorListener));
        return lastRequestId;
    }

    /**
     * Reflects only calls to request; ids from the other methods do not change it.
     */
    public int getLastRequestId() {
        return lastRequestId;
    }

    /**
     * Fire-and-forget: there is no success listener and the request id is discarded, so the caller
     * cannot cancel it. Only the EDS authorization comes from room; every other value comes from
     * logVo.
     */
    public void reportEdsLog(Room room, LiveEdsLogVo logVo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("event", logVo.getEvent());
        params.put("liveId", String.valueOf(logVo.getLiveId()));
        params.put("onlineCount", String.valueOf(logVo.getOnlineCount()));
        params.put("duration", String.valueOf(logVo.getDuration()));
        params.put("time", String.valueOf(logVo.getTime()));
        params.put("edsAuthorization", room.getEdsAuthorization());
        addRequest(new LiveRequest("/live/edsLog/v1", params, true, null, quietErrorListener));
    }

    @Override
    public void uploadWatchTimestamp(WatchTimeStatisticDto watchTime,
                                     final WeakReference<OnLoadComplete<Void>> callbackRef) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", String.valueOf(watchTime.getLiveId()));
        params.put("type", String.valueOf(watchTime.getType()));
        params.put("watchTime", String.valueOf(watchTime.getWatchTime()));
        params.put("maxOnlineCount", String.valueOf(watchTime.getMaxOnlineCount()));
        // Success and failure both read the callback through the weak reference when the response
        // arrives. A null reference or a collected callback is skipped without notice.
        addRequest(new LiveRequest("/live/uploadWatchTime/v1", params, true, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                OnLoadComplete<Void> callback = callbackRef != null ? callbackRef.get() : null;
                if (callback != null) {
                    // Success reports true with no result and no error.
                    callback.onLoadComplete(true, null, null);
                }
            }
        }, new StudyErrorListenerImp(TAG) {
            @Override
            public void onError(int errorCode, String message, VolleyError error, boolean showToast) {
                // Passes the error to quietErrorListener first, then reports failure. The error is
                // handed on as StudyBaseError when it is one, otherwise as null.
                quietErrorListener.onError(errorCode, message, error, false);
                OnLoadComplete<Void> callback = callbackRef != null ? callbackRef.get() : null;
                if (callback != null) {
                    callback.onLoadComplete(false, null, error instanceof StudyBaseError ? (StudyBaseError) error : null);
                }
            }
        }));
    }

    @Override
    public void reportLeaveLiveRoom(Room room, long stayTime, long playTime, long preloadPlayingTime, String source) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("liveId", String.valueOf(room.getLiveRoomId()));
        params.put("termId", String.valueOf(room.getReferInfo().getTermId()));
        params.put("stayTime", String.valueOf(stayTime));
        params.put("playTime", String.valueOf(playTime));
        params.put("preloadPlayingTime", String.valueOf(preloadPlayingTime));
        params.put("source", source);
        addRequest(new LiveRequest("/live/reportLeave/v1", params, true, null, quietErrorListener));
    }

    /**
     * Every method here queues its request through this method; the id is whatever RequestManager
     * returns.
     */
    public int addRequest(Request<?> request) {
        return RequestManager.getInstance().addRequest(request);
    }

    @Override
    public void cancelRequest(int requestId) {
        // Delegates straight to RequestManager, so ids from any method of this class can be
        // cancelled here.
        RequestManager.getInstance().cancelRequest(requestId);
    }
}
