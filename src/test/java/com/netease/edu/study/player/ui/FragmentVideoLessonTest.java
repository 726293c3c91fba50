/*
 * Drives the course video lesson for course(2, 1) against a local backend on localhost that serves
 * the lesson media under v/. setUp writes canned replies for the video resource (SD and HD mp4
 * URLs plus one caption), the caption file and the seek check. It also sets the saved quality
 * preference to 2 and installs a learn-record provider that checks the unit id and stores the
 * saved end time. Tests reach the lesson's controller data through lesson() and wait through
 * playing(), which holds until the player is playing exactly the given URI. The tests expect
 * positions to follow main-looper time exactly. tearDown stops the server and resets the CDN
 * choice to -1.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.study.player.PlayerBackend;
import com.netease.edu.study.player.PlayerLaunchData;
import com.netease.edu.study.player.R;
import com.netease.edu.study.player.TestPlayerScope;
import com.netease.edu.study.player.data.CDNInfoManager;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.study.player.mediaplayer.api.IMediaPlayerController;
import com.netease.edu.study.player.moduleconfig.ILearnRecordProvider;
import com.netease.edu.study.player.ui.watermark.WaterMarker;
import com.netease.edu.study.player.ui.watermark.WatermarkConfig;
import com.netease.framework.app.TestApplication;
import com.netease.framework.util.StudyPrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FragmentVideoLessonTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PlayerBackend backend;
    /**
     * Uses the host name localhost. After a CDN switch, the test expects that name as the first
     * path segment under the CDN IP.
     */
    private String base;
    /**
     * Stays at -1 until the provider's save method is called.
     */
    private long savedEndTime = -1;

    @Before
    public void setUp() throws Exception {
        backend = new PlayerBackend(tmp.getRoot());
        base = "http://localhost:" + backend.server.getPort() + "/v/";
        backend.write("term/getVideoResource/v1.json", "{\"code\":0,\"results\":{\"unitResourceVo\":{\"mp4SdUrl\":\""
                + base + "sd.mp4?duration=60000\",\"mp4HdUrl\":\"" + base + "hd.mp4?duration=60000\",\"mp4Caption\":"
                + "[{\"url\":\"" + base + "zh.srt\",\"lang\":0}]}}}");
        backend.write("v/zh.srt", "1\n00:00:01,000 --> 00:00:09,000\n你好\n");
        backend.write("term/getVideoSeek/v1.json", "{\"code\":0,\"results\":0}");
        // With preference 2 the tests expect the HD address to play first; changing the quality to
        // 1 later selects SD.
        StudyPrefHelper.setVideoRate(2);
        TestPlayerScope.learnRecords = new ILearnRecordProvider() {
            @Override
            public LearnRecordUnit mergeUnit(long termId, long courseId, long lastLearnTime, long endTime, LessonUnitMobVo unit) {
                return null;
            }

            @Override
            public LearnRecordUnit getLearnRecordUnit(long unitId) {
                return null;
            }

            @Override
            public void saveUnitLearnRecord(long termId, Pair<Long, Long> ref, long endTime, LessonUnitMobVo unit) {
                // Fails the test from inside the callback if progress is saved for any unit other
                // than 501.
                assertEquals(501, unit.getId());
                savedEndTime = endTime;
            }

            @Override
            public LearnRecordUnit setUnitHasLearned(long termId, LessonUnitMobVo unit) {
                return null;
            }
        };
    }

    @After
    public void tearDown() {
        backend.server.stop();
        // The CDN choice lives in a singleton, so it is reset to -1 to keep a chosen point from
        // carrying into later tests.
        CDNInfoManager.getInstance().setCdnPoint(-1);
    }

    @Test
    public void lessonPlaysInTheChosenQualityOnTheChosenCdnAtTheChosenSpeed() throws Exception {
        FragmentVideoLesson fragment = (FragmentVideoLesson) new PlayerFragmentHost().show(PlayerFragmentHost.course(2, 1));
        final VideoControllerData video = lesson().getVideoControllerData();
        final IMediaPlayerController player = playing(video, base + "hd.mp4?duration=60000");
        long start = player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // Three seconds of looper time advance the position by exactly 3000 ms at normal speed.
        assertEquals(start + 3000, player.getCurrentPosition());
        player.setSpeed(2f);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // At speed 2, one second adds 2000 ms, so the total is start + 3000 + 2000.
        assertEquals(start + 5000, player.getCurrentPosition());

        // 切换清晰度后按新清晰度的地址从原位置接着播放
        fragment.controller.changeVideoRate(1, true);
        playing(video, base + "sd.mp4?duration=60000");
        assertEquals(1, StudyPrefHelper.getVideoRate());
        // After the quality change, the SD address resumes at least from the 5000 ms reached
        // before it.
        assertTrue(player.getCurrentPosition() >= 5000);

        // 选择线路后经该线路的 IP 播放
        PlayerFragmentHost.runUntil(new PlayerBackend.Condition() {
            @Override
            public boolean holds() {
                return CDNInfoManager.getInstance().getCdnPoints().contains("127.0.0.1");
            }
        });
        fragment.controller.changeCdnPoint(CDNInfoManager.getInstance().getCdnPoints().indexOf("127.0.0.1"));
        // With the CDN point chosen, the URI takes the CDN IP as its host and keeps localhost and
        // the original path after it.
        playing(video, "http://127.0.0.1/localhost/v/sd.mp4?duration=60000");
    }

    @Test
    public void lessonResumesWhereTheServerSaysItWasLeft() throws Exception {
        // Overrides the setUp reply with only an HD URL and a videoLearnTime of 42.
        backend.write("term/getVideoResource/v1.json", "{\"code\":0,\"results\":{\"unitResourceVo\":{\"mp4HdUrl\":\""
                + base + "hd.mp4?duration=60000\",\"videoLearnTime\":42}}}");
        new PlayerFragmentHost().show(PlayerFragmentHost.course(2, 1));
        IMediaPlayerController player = playing(lesson().getVideoControllerData(), base + "hd.mp4?duration=60000");
        // A videoLearnTime of 42 is expected to start playback at 42000 ms or later, so that value
        // is treated as seconds.
        assertTrue(player.getCurrentPosition() >= 42000);
    }

    @Test
    public void subtitlesAndWatermarkShowAndProgressIsSavedOnLeaving() throws Exception {
        Bundle bundle = PlayerFragmentHost.course(2, 1);
        WatermarkConfig watermark = new WatermarkConfig(true);
        watermark.setWaterMarkContent("张三 1001");
        bundle.putSerializable("key_watermark_config", watermark);
        PlayerFragmentHost host = new PlayerFragmentHost();
        FragmentVideoLesson fragment = (FragmentVideoLesson) host.show(bundle);
        final IMediaPlayerController player = playing(lesson().getVideoControllerData(), base + "hd.mp4?duration=60000");
        final TextView subtitle = (TextView) fragment.getView().findViewById(R.id.subtitle_chinese);
        // The only caption runs from 00:00:01 to 00:00:09, so it becomes visible once playback
        // passes one second.
        PlayerFragmentHost.runUntil(new PlayerBackend.Condition() {
            @Override
            public boolean holds() {
                return "你好".equals(subtitle.getText().toString()) && subtitle.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("你好", subtitle.getText().toString());

        // Scans the root's direct children for a WaterMarker and keeps the last match; if none is
        // found, the next line fails on null.
        WaterMarker marker = null;
        ViewGroup root = (ViewGroup) fragment.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof WaterMarker) {
                marker = (WaterMarker) root.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, marker.getVisibility());
        TextView mark = (TextView) marker.getChildAt(0);
        assertEquals("张三 1001", mark.getText().toString());
        assertEquals(View.VISIBLE, mark.getVisibility());

        long position = player.getCurrentPosition();
        host.activity.pause();
        // Pausing the activity is expected to save an end time within 100 ms after the position
        // read just before, and to stop playback.
        assertTrue(savedEndTime >= position && savedEndTime < position + 100);
        assertTrue(!player.isPlaying());
    }

    @Test
    public void onMobileDataTheLessonWaitsBehindTheDataMaskUntilConfirmed() throws Exception {
        PlayerFragmentHost host = new PlayerFragmentHost();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected mobile network as the active one, which is the condition this test
        // expects to hold the lesson behind the mask.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        FragmentVideoLesson fragment = (FragmentVideoLesson) host.show(PlayerFragmentHost.course(2, 1));
        final View mask = fragment.getView().findViewById(R.id.pause_mask_view);
        PlayerFragmentHost.runUntil(new PlayerBackend.Condition() {
            @Override
            public boolean holds() {
                return mask.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, mask.getVisibility());
        // While the mask shows, nothing plays and no seek check has been sent.
        assertFalse(lesson().getVideoControllerData().isPlaying());
        assertNull(backend.find("/term/getVideoSeek/v1"));

        // Tapping the mask is expected to start the HD URL and hide the mask.
        mask.performClick();
        playing(lesson().getVideoControllerData(), base + "hd.mp4?duration=60000");
        assertEquals(View.GONE, mask.getVisibility());
    }

    /**
     * Rebuilds the lesson key from the same course(2, 1) bundle the tests show, so it finds the
     * data group the fragment is using.
     */
    private PlayerDataGroupLesson lesson() {
        return PlayerDataManager.getInstance().findLessonDataGroup(
                PlayerLaunchData.create(PlayerFragmentHost.course(2, 1)).asCourse().getLessonKey());
    }

    private IMediaPlayerController playing(final VideoControllerData video, final String url) throws Exception {
        PlayerFragmentHost.runUntil(new PlayerBackend.Condition() {
            @Override
            public boolean holds() {
                // Both parts are checked together, because a player still on the previous URI
                // would pass isPlaying alone.
                return video.isPlaying() && url.equals(video.getMediaPlayerController().getControllerData()
                        .getResourceContainer().getUri().toString());
            }
        });
        assertTrue(video.isPlaying());
        assertEquals(url, video.getMediaPlayerController().getControllerData().getResourceContainer().getUri().toString());
        // Returned so tests can read positions and change speed on the live player.
        return video.getMediaPlayerController();
    }
}
