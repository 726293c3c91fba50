/*
 * Runs the live room as LiveModuleImpl.launchLiveRoom starts it: open() captures the started
 * intent, builds ActivityLive with Robolectric and returns its FragmentLive. Tests then click and
 * type into real views and advance the main looper with waitUntil until the UI reflects the
 * backend and chat room. setUp initialises the skin manager and image loader and reports an active
 * Wi-Fi connection before any activity is built. serveRoom, quiz, row, shown and text keep the
 * room JSON and view lookups out of the tests.
 */
package com.netease.edu.study.live.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.edu.study.live.LiveTestEnv;
import com.netease.edu.study.live.R;
import com.netease.edu.study.live.module.DefaultLiveConfigImpl;
import com.netease.edu.study.live.module.LiveInstance;
import com.netease.edu.study.live.module.LiveModuleImpl;
import com.netease.edu.study.live.nim.session.module.CustomAttachParser;
import com.netease.edu.study.live.state.PlayingState;
import com.netease.edu.study.live.ui.fragment.FragmentLive;
import com.netease.framework.app.TestApplication;
import com.netease.framework.util.StudyImageLoaderUtil;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StandInFuture;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.skinswitch.SkinManager;
import com.netease.skinswitch.SkinManagerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live room as the module launches it (LiveInstance → ActivityLive), against the backend and IM stand-ins:
 * room 5 is living, its chat room 88 has the user stu1 and the speaker teacher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivityLiveTest {

    /**
     * One minute in milliseconds, used for room start and end offsets from now.
     */
    private static final long MINUTE = 60 * 1000L;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LiveTestEnv env;
    /**
     * Null until open() runs; tearDown relies on that.
     */
    private ActivityController<ActivityLive> controller;

    @Before
    public void setUp() throws Exception {
        env = new LiveTestEnv(tmp.getRoot());
        // 聊天区加载时登记一次（随进程），环境每次换新 IM 服务后重登记
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        Application app = RuntimeEnvironment.getApplication();
        // The skin and image loader singletons are set up in every test before open() builds the
        // activity.
        SkinManager.getInstance().init(app, new SkinManagerConfig(new File(app.getFilesDir(), "skin").getPath(),
                "blueskin.zip", "blueskin", Locale.CHINESE), true);
        StudyImageLoaderUtil.getInstance().init(false);
        // Gives the connectivity service a connected Wi-Fi network, so the room sees the device
        // online.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Takes the activity through pause, stop and destroy before env.stop(), so its
            // teardown runs while the env still serves.
            controller.pause().stop().destroy();
        }
        env.stop();
    }

    @Test
    public void liveRoomLoadsItsStateAndPlaysThroughThePlayer() throws Exception {
        long now = System.currentTimeMillis();
        // "supportPraise" is placed inside livePlugSupport in the served resource.
        serveRoom(0, now - MINUTE, now + 60 * MINUTE, "\"supportPraise\":true");
        final FragmentLive live = open();
        waitUntil(new LiveTestEnv.Condition() {
            public boolean holds() {
                return live.getLiveLogic().getState() instanceof PlayingState;
            }
        });
        // The message shows the actual state when the wait timed out.
        assertTrue(String.valueOf(live.getLiveLogic().getState()), live.getLiveLogic().getState() instanceof PlayingState);
        assertEquals("直播", text(R.id.live_name));
    }

    @Test
    public void chatIsSentFromTheInputPanelAndShownWhenTheRoomSendsItBack() throws Exception {
        long now = System.currentTimeMillis();
        serveRoom(0, now - MINUTE, now + 60 * MINUTE, "");
        open();
        waitForView(R.id.inputbar_edittext);

        EditText input = (EditText) controller.get().findViewById(R.id.inputbar_edittext);
        // A touch-down on the field comes before the text, as a user's tap would.
        input.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 0, 0, 0));
        input.setText("你好");
        controller.get().findViewById(R.id.inputbar_send).performClick();
        // The speaker's message arrives through the chat room service, the same way the sent
        // message comes back.
        NIMClient.getService(ChatRoomService.class).receiveMessage("88", "teacher", "同学们好");
        waitUntil(new LiveTestEnv.Condition() {
            public boolean holds() {
                return shown("你好") && shown("同学们好");
            }
        });
        assertTrue(shown("你好"));
        assertTrue(shown("同学们好"));
        // The user's own message is drawn with stu1 in the right-side name view.
        assertEquals("stu1", ((TextView) row("你好").findViewById(R.id.message_item_name_right)).getText().toString());
    }

    @Test
    public void announcementOfTheChatRoomIsShownAndFollowsItsUpdates() throws Exception {
        long now = System.currentTimeMillis();
        serveRoom(0, now - MINUTE, now + 60 * MINUTE, "\"supportAnnouncement\":true");
        // Set before open(), so the room reads the announcement when it enters chat room 88.
        NIMClient.getService(ChatRoomService.class).updateAnnouncement("88", "teacher", "今天讲第三章");
        open();
        waitForView(R.id.inputbar_announcement_notification);

        controller.get().findViewById(R.id.inputbar_announcement_layout).performClick();
        assertTrue(controller.get().findViewById(R.id.live_announcement_content).isShown());
        assertEquals("今天讲第三章", text(R.id.live_announcement_content));
        // Opening the announcement hides its notification marker.
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.inputbar_announcement_notification).getVisibility());

        // A later update must reach the open panel and show the marker again.
        NIMClient.getService(ChatRoomService.class).updateAnnouncement("88", "teacher", "下课后交作业");
        waitUntil(new LiveTestEnv.Condition() {
            public boolean holds() {
                return text(R.id.live_announcement_content).equals("下课后交作业");
            }
        });
        assertEquals("下课后交作业", text(R.id.live_announcement_content));
        assertTrue(controller.get().findViewById(R.id.inputbar_announcement_notification).isShown());
    }

    @Test
    public void answerSheetHandedInThroughTheChatRoomIsAnsweredAndSubmitted() throws Exception {
        long now = System.currentTimeMillis();
        serveRoom(0, now - MINUTE, now + 60 * MINUTE, "\"supportAnswer\":true");
        // The first fetch on open gets "null", so no board is shown; waiting for that fetch makes
        // sure the type 30 message below causes a second fetch that gets the real quiz.
        env.serve("/live/quiz/getCurrent/v1", "null");
        open();
        env.waitForRequests("/live/quiz/getCurrent/v1", 1);

        env.serve("/live/quiz/getCurrent/v1", quiz(""));
        // The submit reply is the same quiz with choice 71 marked as submitted.
        env.serve("/live/quiz/submit/v1", quiz(",\"questionAnswer\":{\"answer\":[\"71\"],\"status\":[0],\"submitted\":true}"));
        NIMClient.getService(ChatRoomService.class).receiveCustomMessage("88", "teacher", "{\"type\":30}");
        waitForView(R.id.answer_board);
        waitUntil(new LiveTestEnv.Condition() {
            public boolean holds() {
                return options().getChildCount() > 0;
            }
        });
        // One question, so the sequence reads "1/1".
        assertEquals("1/1", text(R.id.answer_sequence));

        ViewGroup row = (ViewGroup) options().getChildAt(0);
        assertEquals("A", ((TextView) row.getChildAt(0)).getText().toString());
        // The first row's first child is labelled "A", which is choice 71.
        row.getChildAt(0).performClick();
        controller.get().findViewById(R.id.btn_commit).performClick();
        env.waitForRequests("/live/quiz/submit/v1", 1);
        // The commit button is disabled once the submit reply is handled.
        waitUntil(new LiveTestEnv.Condition() {
            public boolean holds() {
                return !controller.get().findViewById(R.id.btn_commit).isEnabled();
            }
        });

        String questions = env.requests("/live/quiz/submit/v1").get(0).params.get("questions");
        assertEquals("12", env.requests("/live/quiz/submit/v1").get(0).params.get("quizId"));
        assertTrue(questions, questions.contains("\"answer\":[\"71\"]"));
        assertEquals("已提交", text(R.id.btn_commit));
    }

    @Test
    public void nextSheetWithFewerQuestionsOpensAtItsFirstQuestion() throws Exception {
        long now = System.currentTimeMillis();
        serveRoom(0, now - MINUTE, now + 60 * MINUTE, "\"supportAnswer\":true");
        env.serve("/live/quiz/getCurrent/v1", "null");
        open();
        env.waitForRequests("/live/quiz/getCurrent/v1", 1);

        // Quiz 12 with two questions, so the board opens at "1/2".
        env.serve("/live/quiz/getCurrent/v1", quiz(12, 2));
        NIMClient.getService(ChatRoomService.class).receiveCustomMessage("88", "teacher", "{\"type\":30}");
        waitForView(R.id.answer_board);
        waitUntil(new LiveTestEnv.Condition() {
            public boolean holds() {
                return text(R.id.answer_sequence).equals("1/2");
            }
        });
        controller.get().findViewById(R.id.btn_next).performClick();
        assertEquals("2/2", text(R.id.answer_sequence));

        // 老师发下一张只有一题的答题卡
        env.serve("/live/quiz/getCurrent/v1", quiz(13, 1));
        NIMClient.getService(ChatRoomService.class).receiveCustomMessage("88", "teacher", "{\"type\":30}");
        // The third fetch is the one that returns quiz 13.
        env.waitForRequests("/live/quiz/getCurrent/v1", 3);
        // Although the board stood at question 2, the one-question sheet must open at "1/1".
        waitUntil(new LiveTestEnv.Condition() {
            public boolean holds() {
                return text(R.id.answer_sequence).equals("1/1");
            }
        });
        assertEquals("1/1", text(R.id.answer_sequence));
    }

    @Test
    public void replayOpensTheRecordVideo() throws Exception {
        long now = System.currentTimeMillis();
        // Status 15, ended an hour ago: the replay path.
        serveRoom(15, now - 120 * MINUTE, now - 60 * MINUTE, "");
        env.serve("/live/getRecordVideo/v1", "{\"videoUrl\":\"http://v/9.mp4\",\"posterUrl\":\"http://p/9.jpg\"}");
        open();
        waitForView(R.id.live_description_tip);

        assertEquals("观看回放", text(R.id.state_description));
        // The audience count is the resource's curMemberNum of 12.
        assertEquals("12", text(R.id.live_audience_count));
        // Clicking the state description starts the replay, which shows up as a launchVideoPlayer
        // call with the record video's url and poster.
        controller.get().findViewById(R.id.state_description).performClick();
        String call = env.calls.get(env.calls.size() - 1);
        assertTrue(call, call.matches("launchVideoPlayer \\S+ http://v/9\\.mp4 http://p/9\\.jpg 直播"));
    }

    @Test
    public void livingRoomPastItsWatchDeadlineShowsTheLiveAsEnded() throws Exception {
        long now = System.currentTimeMillis();
        // 截止时间为结束后 540000000 毫秒（6.25 天）
        serveRoom(0, now - 8 * 24 * 60 * MINUTE, now - 7 * 24 * 60 * MINUTE, "");
        open();
        waitForView(R.id.state_name);

        assertEquals("直播已结束", text(R.id.state_name));
        assertEquals("回放正在生成中", text(R.id.state_description));
    }

    @Test
    public void failedFirstChatHistoryIsAskedAgainAfterAPauseNotAtOnce() throws Exception {
        // An array, so the anonymous service below can change the count.
        final int[] pulls = {0};
        // Replaces the ChatRoomService entry in NIMClient's static services map with a subclass
        // that counts history pulls and fails the first ten with code 415.
        ReflectionHelpers.<Map<Class<?>, Object>>getStaticField(NIMClient.class, "services").put(ChatRoomService.class,
                new ChatRoomService() {
                    @Override
                    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
                        // 离线：前十次拉取失败
                        return ++pulls[0] <= 10 ? new StandInFuture<List<ChatRoomMessage>>(415, null)
                                : super.pullMessageHistory(roomId, startTime, limit);
                    }
                });
        long now = System.currentTimeMillis();
        serveRoom(0, now - MINUTE, now + 60 * MINUTE, "");
        open();
        waitForView(R.id.inputbar_edittext);
        // After one second of looper time there has been no retry; after five more, exactly one
        // retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pulls[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, pulls[0]);
    }

    private FragmentLive open() {
        LiveInstance instance = LiveInstance.getInstance();
        // The module gets the app config below, providers taken from the LiveInstance singleton
        // and null for the rest; launchLiveRoom only starts an activity, which the shadow
        // application records.
        new LiveModuleImpl(new AppConfig(), instance.getCourseDetailProvider(LiveTestEnv.LIVE),
                instance.getIndependentPlayBackPlayVideoProvider(), instance.getAccountDelegate(), null,
                instance.getShareProvider(), null, null, null).launchLiveRoom(RuntimeEnvironment.getApplication(), LiveTestEnv.LIVE);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() takes the activity through create, start, resume and visible before the fragment
        // is looked up.
        controller = Robolectric.buildActivity(ActivityLive.class, intent).setup();
        return (FragmentLive) controller.get().getSupportFragmentManager().findFragmentById(R.id.live_fragment_container);
    }

    /**
     * Room 5 as the backend gives it; plugSupport lists the room's tools.
     */
    private void serveRoom(int status, long start, long end, String plugSupport) throws Exception {
        // Re-serves /live/getLiveResource/v1 after env.serveRoom, so the room gets the fuller
        // resource: chat room 88, account stu1 with speaker teacher, the plug flags and eds-1.
        env.serveRoom(status, start, end, "");
        env.serve("/live/getLiveResource/v1", "{\"liveContent\":{\"id\":" + LiveTestEnv.LIVE + ",\"name\":\"直播\",\"liveStatus\":"
                + status + ",\"liveStartTime\":" + start + ",\"liveFinishedTime\":" + end + ",\"includeChatroom\":true"
                + ",\"liveStreamFlvAddr\":\"http://cdn/5.flv\",\"recordVideoId\":9,\"curMemberNum\":12},"
                + "\"chatRoom\":{\"chatRoomId\":88,\"yunxinAccount\":{\"accid\":\"stu1\",\"token\":\"tk\",\"presenterAccid\":\"teacher\"}},"
                + "\"connectedList\":[],\"livePlugSupport\":{" + plugSupport + "},\"edsAuthorization\":\"eds-1\"}");
    }

    private String quiz(String answer) {
        // Quiz 12 with one choice question whose first choice, 71, is correct; answer is appended
        // as its questionAnswer.
        return "{\"id\":12,\"liveId\":5,\"status\":1,\"questionList\":[{\"questionId\":21,\"type\":2,\"question\":"
                + "{\"title\":\"1+1=?\",\"multiChoice\":{\"choicesAnswers\":[{\"id\":71,\"content\":\"2\",\"correct\":true},"
                + "{\"id\":72,\"content\":\"3\"}]}}" + answer + "}]}";
    }

    /** Quiz {@code id} with {@code count} choice questions, ids 21, 22, ... */
    private String quiz(long id, int count) {
        StringBuilder questions = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Question ids run 21, 22 and so on; no choice is marked correct.
            questions.append(i > 0 ? "," : "").append("{\"questionId\":").append(21 + i).append(",\"type\":2,\"question\":"
                    + "{\"title\":\"1+1=?\",\"multiChoice\":{\"choicesAnswers\":[{\"id\":71,\"content\":\"2\"},{\"id\":72}]}}}");
        }
        return "{\"id\":" + id + ",\"liveId\":5,\"status\":1,\"questionList\":[" + questions + "]}";
    }

    /** The answer board's option rows. */
    private ViewGroup options() {
        // The answer board's container of option rows, looked up by R.id.rootview.
        return (ViewGroup) controller.get().findViewById(R.id.rootview);
    }

    /** The chat list holds a message with this text, drawn by its row. */
    private boolean shown(String text) {
        View row = row(text);
        TextView body = row != null ? (TextView) row.findViewById(R.id.message_item_text_body) : null;
        return body != null && text.equals(body.getText().toString());
    }

    /** The chat row drawn for the message with this text, or null. */
    private View row(String text) {
        View view = controller.get().findViewById(R.id.message_list_view);
        // The id finds the PullToRefreshListView; getRefreshableView gives the ListView whose
        // adapter holds the messages.
        ListView list = ((PullToRefreshListView) view).getRefreshableView();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof IMMessage && text.equals(((IMMessage) item).getContent())) {
                // Builds a new row from the adapter with no view to reuse, so the text is found
                // even if the row is not on screen.
                return adapter.getView(i, null, list);
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private void waitForView(final int id) throws InterruptedException {
        waitUntil(new LiveTestEnv.Condition() {
            public boolean holds() {
                View view = controller.get().findViewById(id);
                return view != null && view.isShown();
            }
        });
    }

    /** Runs the main looper, its clock going forward, until the condition holds or about 5 s pass. */
    private static void waitUntil(LiveTestEnv.Condition condition) throws InterruptedException {
        // 500 steps of 10 ms, about 5 s; the sleep lets background work run while idleFor moves
        // the looper clock. On timeout it returns without failing, so callers assert afterwards.
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The app's settings: answer sheets handed in whole. */
    private static class AppConfig extends DefaultLiveConfigImpl {
        @Override
        public boolean getNewAnswerToggle() {
            return true;
        }
    }
}
