/*
 * Covers the two video fragments that play a URL from the bundle rather than a lesson resource.
 * One is the course intro, shown for course(1, 501) with key_intro_course_url. The other is the
 * plain-URL player, selected by key_type 1 with key_url. assertPlaying waits until the controller
 * data reports playing and then checks that the resource URI starts with the given URL. The second
 * test releases the plain-URL data group first and expects a wrong-parameter toast and a finishing
 * activity.
 */
package com.netease.edu.study.player.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.edu.study.player.PlayerBackend;
import com.netease.edu.study.player.R;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.framework.app.TestApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FragmentVideoIntroTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void introVideoAndPlainUrlVideoPlay() throws Exception {
        PlayerBackend backend = new PlayerBackend(tmp.getRoot());
        backend.write("term/getVideoSeek/v1.json", "{\"code\":0,\"results\":0}");
        Bundle intro = PlayerFragmentHost.course(1, 501);
        intro.putString("key_intro_course_url", "http://127.0.0.1:9/intro.mp4?duration=30000");
        Fragment fragment = new PlayerFragmentHost().show(intro);
        assertTrue(fragment instanceof FragmentVideoYocIntro);
        // 有点播密钥时播放签名后的地址
        assertPlaying(PlayerDataManager.getInstance().getIntroDataGroup().getVideoControllerData(),
                "http://127.0.0.1:9/intro.mp4?duration=30000");

        // A bare Bundle with no course fields, only key_type and key_url, selects the plain-URL
        // player.
        Bundle common = new Bundle();
        common.putInt("key_type", 1);
        common.putString("key_url", "http://127.0.0.1:9/any.mp4?duration=20000");
        fragment = new PlayerFragmentHost().show(common);
        assertTrue(fragment instanceof FragmentVideoCommon);
        assertPlaying(PlayerDataManager.getInstance().getCommonDataGroup().getVideoControllerData(),
                "http://127.0.0.1:9/any.mp4?duration=20000");
        backend.server.stop();
    }

    @Test
    public void plainUrlVideoWithoutItsDataClosesWithAMessage() throws Exception {
        PlayerFragmentHost host = new PlayerFragmentHost();
        Bundle common = new Bundle();
        common.putInt("key_type", 1);
        common.putString("key_url", "http://127.0.0.1:9/any.mp4?duration=20000");
        // 页面被系统重建时播放数据已不在
        PlayerDataManager.getInstance().releaseCommonDataGroup();
        // The fragment is added straight to the host's activity with commitNow, so its start-up
        // runs synchronously before the toast and finishing checks.
        host.activity.setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentVideoCommon.newInstance(common)).commitNow();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.player_wrong_param_toast),
                ShadowToast.getTextOfLatestToast());
        assertTrue(host.activity.get().isFinishing());
        // Walks the activity through the rest of its lifecycle so it does not stay alive into
        // other tests.
        host.activity.pause().stop().destroy();
    }

    private static void assertPlaying(final VideoControllerData video, String url) throws Exception {
        PlayerFragmentHost.runUntil(new PlayerBackend.Condition() {
            @Override
            public boolean holds() {
                return video.isPlaying();
            }
        });
        assertTrue(video.isPlaying());
        // Uses startsWith rather than equality, so extra text appended after the given URL still
        // passes.
        assertTrue(video.getMediaPlayerController().getControllerData().getResourceContainer().getUri().toString()
                .startsWith(url));
    }
}
