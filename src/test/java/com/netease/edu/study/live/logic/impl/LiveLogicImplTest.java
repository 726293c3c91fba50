/*
 * Drives LiveLogicImpl against a LiveTestEnv that serves backend JSON by path, records each
 * request's params and each outward call, and builds the logic under test. Each test follows the
 * same order: serve the room, call env.newLogic(), call loadLiveRoom(), then block on
 * env.waitForMessage before reading the room, the state, or the recorded requests. The chat test
 * also registers this object with EventBus, so onEvent collects the dispatched IM events into
 * events. tearDown releases the logic, unregisters from EventBus and stops the env, so no
 * callbacks or registrations carry into the next test.
 */
package com.netease.edu.study.live.logic.impl;

import com.netease.edu.study.live.LiveTestEnv;
import com.netease.edu.study.live.dependency.ICourseDetailProvider;
import com.netease.edu.study.live.model.Room;
import com.netease.edu.study.live.module.ILiveModule;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.nim.dispatcher.IMMessageDispatcher;
import com.netease.edu.study.live.nim.dispatcher.IMMessageEvent;
import com.netease.edu.study.live.nim.dispatcher.event.PraiseMessageEvent;
import com.netease.edu.study.live.nim.helper.ChatRoomMemberCache;
import com.netease.edu.study.live.nim.session.module.AnswerAttachment;
import com.netease.edu.study.live.nim.session.module.CustomAttachParser;
import com.netease.edu.study.live.state.PausedState;
import com.netease.edu.study.live.state.PlaybackState;
import com.netease.edu.study.live.state.PlayingOverTimeState;
import com.netease.edu.study.live.state.WaitingState;
import com.netease.framework.app.TestApplication;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LiveLogicImplTest {

    /**
     * One minute in milliseconds; room start and end times below are written as offsets from the
     * current time in these units.
     */
    private static final long MINUTE = 60 * 1000L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LiveTestEnv env;
    private LiveLogicImpl logic;
    /**
     * Filled only after a test registers this object with EventBus; the chat test expects the
     * plain text event first and the praise event second.
     */
    private final List<IMMessageEvent> events = new ArrayList<IMMessageEvent>();

    @Before
    public void setUp() throws Exception {
        // A fresh env per test, rooted in that test's temporary folder, so served responses and
        // recorded requests never leak between tests.
        env = new LiveTestEnv(tmp.getRoot());
    }

    @After
    public void tearDown() {
        // logic stays null when a test fails before newLogic(), so release is skipped then.
        if (logic != null) {
            logic.release();
        }
        // Only the chat test registers, so the other tests must skip the unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        env.stop();
    }

    /**
     * EventBus 2 (de.greenrobot.event) finds subscriber methods by the name onEvent and the
     * parameter type, so renaming this method or narrowing its type stops delivery.
     */
    public void onEvent(IMMessageEvent event) {
        events.add(event);
    }

    @Test
    public void roomLoadsItsStateFromTheBackend() throws Exception {
        long now = System.currentTimeMillis();
        // Status 20 with a start ten minutes ahead; the room is expected to wait because the start
        // falls inside the 30-minute window, while StateMachineImplTest shows 31 minutes gives
        // NotStartState.
        env.serveRoom(20, now + 10 * MINUTE, now + 70 * MINUTE, "");
        logic = env.newLogic();
        logic.loadLiveRoom();
        // The counts passed to waitForMessage are the numbers each path is expected to produce: 1
        // after a plain load, 5 after reload(true), 9 when the pay check holds the room back.
        env.waitForMessage(1);

        Room room = logic.getRoom();
        // The resource request must carry the live id the env built the logic for.
        assertEquals("5", env.requests("/live/getLiveResource/v1").get(0).params.get("liveId"));
        assertEquals("直播", room.getRoomName());
        assertEquals("88", room.getChatRoomId());
        assertEquals("王老师", room.getSpeakerName());
        assertEquals(ILiveModule.LiveModuleType.INDEPENDENT, room.getRoomType());
        assertEquals(7, room.getReferInfo().getTermId());
        assertEquals("http://cdn/5.flv", room.getLiveVideoUrl());
        // 30 分钟内开始：等待开始
        assertTrue(logic.getState() instanceof WaitingState);
        // The eds authorization from the resource is kept on the LiveInstance singleton under the
        // live id, and the enterRoom upload reads it back.
        assertEquals("eds-1", LiveInstance.getInstance().getEdsAuthorization(LiveTestEnv.LIVE));
    }

    @Test
    public void livingRoomEntersTheChatRoomAndChatReachesTheRoomObservers() throws Exception {
        long now = System.currentTimeMillis();
        // Status 0, started a minute ago and ending in an hour: a living room whose video is not
        // yet connected.
        env.serveRoom(0, now - MINUTE, now + 60 * MINUTE, "");
        logic = env.newLogic();
        logic.loadLiveRoom();
        env.waitForMessage(1);
        // 直播中，视频尚未连上
        assertEquals(PausedState.PausedReason.CONNECT_VIDEO, ((PausedState) logic.getState()).getReason());

        // reload(true) goes on to log into IM as stu1 and enter chat room 88; the asserts below
        // check each of these through NIMClient, LiveInstance, the Room and ChatRoomMemberCache.
        logic.reload(true);
        env.waitForMessage(5);
        assertEquals("stu1", NIMClient.getService(AuthService.class).getAccount());
        assertEquals("stu1", LiveInstance.getInstance().getAccount());
        assertEquals("88", logic.getRoom().getNimChatRoom().getRoomId());
        assertEquals("stu1", logic.getRoom().getMe().getAccount());
        assertNotNull(ChatRoomMemberCache.getInstance().getChatRoomMember("88", "stu1"));

        // 聊天区的做法：收到的消息交给分发器
        EventBus.getDefault().register(this);
        // Without this parser the custom message below would reach the dispatcher with no parsed
        // attachment, and the AnswerAttachment cast would fail.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // Passing true registers the observer; every received batch goes to
        // IMMessageDispatcher.dispatch for room 88, which is what ends up in onEvent.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(new Observer<List<ChatRoomMessage>>() {
            @Override
            public void onEvent(List<ChatRoomMessage> messages) {
                IMMessageDispatcher.dispatch(messages, "88");
            }
        }, true);
        // Collects the send callback's result code; 200 is expected for a successful send.
        final List<Integer> sent = new ArrayList<Integer>();
        NIMClient.getService(ChatRoomService.class).sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage("88", "你好"), false)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        sent.add(code);
                    }
                });
        NIMClient.getService(ChatRoomService.class).receiveMessage("88", "teacher", "大家好");
        // A custom type 34 payload; it is expected to come out as a PraiseMessageEvent whose
        // attachment is an AnswerAttachment carrying the name.
        NIMClient.getService(ChatRoomService.class).receiveCustomMessage("88", "teacher", "{\"type\":34,\"data\":{\"name\":\"小明\"}}");
        // The two events and the send callback arrive independently, so the wait needs all three
        // before any assert.
        LiveTestEnv.waitUntil(new LiveTestEnv.Condition() {
            public boolean holds() {
                return events.size() >= 2 && !sent.isEmpty();
            }
        });
        assertEquals(Integer.valueOf(200), sent.get(0));
        assertEquals(5, events.get(0).getType());
        assertEquals("大家好", events.get(0).getMessages().get(0).getContent());
        assertTrue(events.get(1) instanceof PraiseMessageEvent);
        assertEquals("小明", ((AnswerAttachment) events.get(1).getMessage().getAttachment()).data.name);
    }

    @Test
    public void replayOpensWithItsRecordVideo() throws Exception {
        long now = System.currentTimeMillis();
        // Status 15, ended an hour ago; the extra fragment adds recordVideoId 9 to the room JSON,
        // which the record video request must then carry.
        env.serveRoom(15, now - 120 * MINUTE, now - 60 * MINUTE, ",\"recordVideoId\":9");
        env.serve("/live/getRecordVideo/v1", "{\"videoUrl\":\"http://v/9.mp4\",\"posterUrl\":\"http://p/9.jpg\"}");
        logic = env.newLogic();
        logic.loadLiveRoom();
        env.waitForMessage(1);

        assertEquals("9", env.requests("/live/getRecordVideo/v1").get(0).params.get("recordVideoId"));
        assertTrue(logic.getState() instanceof PlaybackState);
        assertTrue(logic.isLiveFinished());
        // startPlayback ends in a launchVideoPlayer call recorded in env.calls; the pattern allows
        // any first argument, then needs the video url, the poster url and the room name.
        logic.startPlayback();
        String call = env.calls.get(env.calls.size() - 1);
        assertTrue(call, call.matches("launchVideoPlayer \\S+ http://v/9\\.mp4 http://p/9\\.jpg 直播"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void roomHeldBackByThePayDialogLoadsAfterASuccessfulEnrolment() throws Exception {
        long now = System.currentTimeMillis();
        env.serveRoom(0, now - MINUTE, now + 60 * MINUTE, "");
        // needPay true holds the load at the pay dialog, so the room does not go on to its living
        // state until an enrolment succeeds.
        env.serve("/live/getLiveBusinessExtend/v1", "{\"liveType\":20,\"needPay\":true,\"referInfo\":{\"courseId\":3,\"termId\":7}}");
        logic = env.newLogic();
        logic.loadLiveRoom();
        env.waitForMessage(9);

        // enroll() hands an OnEnrollListener to enrollCourse as its fifth argument, wrapped in a
        // WeakReference.
        logic.enroll();
        // 应用报名成功后的回调
        ((WeakReference<ICourseDetailProvider.OnEnrollListener>) env.args.get("enrollCourse")[4]).get().onEnrollSuccess();
        env.waitForMessage(1);
        // After the enrolment the load resumes and lands in the same connect-video pause as an
        // ordinary living room.
        assertEquals(PausedState.PausedReason.CONNECT_VIDEO, ((PausedState) logic.getState()).getReason());
    }

    @Test
    public void overrunLiveWhoseDeadlineIsSecondsAwayStartsPlaying() throws Exception {
        long now = System.currentTimeMillis();
        // 截止时间为结束后 540000000 毫秒（6.25 天）：直播超时，离截止只剩 3 秒
        long end = now - 540000000L + 3000;
        env.serveRoom(0, end - 60 * MINUTE, end, "");
        logic = env.newLogic();
        logic.loadLiveRoom();
        env.waitForMessage(1);

        // Once the video is ready, a room past its end but before its deadline plays over time.
        logic.onVideoPrepared();
        // The message shows the actual state when the check fails.
        assertTrue(String.valueOf(logic.getState()), logic.getState() instanceof PlayingOverTimeState);
    }

    @Test
    public void watchTimeIsReportedOnEnterAndLeaveWithThePeakOnlineCount() throws Exception {
        long now = System.currentTimeMillis();
        env.serveRoom(0, now - MINUTE, now + 60 * MINUTE, "");
        logic = env.newLogic();
        logic.loadLiveRoom();
        env.waitForMessage(1);

        // The leave upload must carry the peak count of 200, not the last value of 90.
        logic.uploadEnterRoomStatistic();
        logic.setOnlineCount(50);
        logic.setOnlineCount(200);
        logic.setOnlineCount(90);
        logic.uploadLeaveRoomStatistic();
        // Waits for both watch-time uploads and the edsLog request before reading any of them.
        env.waitForRequests("/live/uploadWatchTime/v1", 2);
        env.waitForRequests("/live/edsLog/v1", 1);

        List<BackendServer.Recorded> uploads = env.requests("/live/uploadWatchTime/v1");
        // 两次上传同时发出，到达先后不定：按 type 区分
        boolean enterFirst = "0".equals(uploads.get(0).params.get("type"));
        Map<String, String> enter = uploads.get(enterFirst ? 0 : 1).params;
        Map<String, String> leave = uploads.get(enterFirst ? 1 : 0).params;
        assertEquals("0", enter.get("type"));
        // The enter upload (type 0) reports zero watch time.
        assertEquals("0", enter.get("watchTime"));
        assertEquals("1", leave.get("type"));
        assertEquals("200", leave.get("maxOnlineCount"));
        assertEquals(90, logic.getOnlineCount());
        assertEquals("eds-1", env.requests("/live/enterRoom/v1").get(0).params.get("edsAuthorization"));
        assertEquals("eds_live_leave_event", env.requests("/live/edsLog/v1").get(0).params.get("event"));
    }
}
