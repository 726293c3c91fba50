/*
 * Drives a common player controller over a plain-video data group and checks that its screen calls
 * reach the shared data. Going full screen also turns the screen landscape and fires the
 * orientation listener, a locked screen suppresses showing the controller, and CDN switches step
 * through the resolved points. Orientation and controller-show events go into one list, so their
 * relative order is asserted together.
 */
package com.netease.edu.study.player.controller;


import com.netease.edu.study.player.TestPlayerScope;
import com.netease.edu.study.player.data.CDNInfoManager;
import com.netease.edu.study.player.data.PlayerCommonData;
import com.netease.edu.study.player.data.PlayerDataGroupCommon;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PlayerControllerBaseTest {

    private final List<String> events = new ArrayList<String>();

    @Test
    public void screenControllerAndCdnChangesReachTheData() {
        // The scope must be installed before the data group is built, because building it goes
        // through the player instance.
        TestPlayerScope.install();
        PlayerDataGroupCommon group = TestPlayerScope.videoGroup("http://127.0.0.1/a.mp4");
        PlayerControllerCommon controller = new PlayerControllerCommon(group);
        group.getCommonData().addOnScreenOrientationChangeListener(new PlayerCommonData.OnScreenOrientationChangeListener() {
            @Override
            public void onScreenOrientationChanged(boolean isLandscape, boolean byUser) {
                events.add("landscape=" + isLandscape + ",byUser=" + byUser);
            }
        });
        controller.addControllerShowListener(new PlayerControllerBase.OnControllerShowListener() {
            @Override
            public void onControllerShow(boolean show) {
                events.add("show=" + show);
            }
        });

        // Passing true for the second argument is what makes the orientation event report
        // byUser=true.
        controller.setFullScreen(true, true);
        assertTrue(group.getCommonData().isFullScreen());
        assertTrue(group.getCommonData().isLandscape());

        // 锁屏时控制栏不显示，解锁后点击切换显示
        controller.setScreenLocked(true);
        assertTrue(group.getVideoControllerData().isScreenLocked());
        controller.showController(true);
        controller.setScreenLocked(false);
        controller.showController(true);
        controller.toggleControls();
        // The expected list has one landscape event followed by three show events in call order:
        // show=false while locked, show=true after unlocking, and show=false from the toggle.
        assertEquals("[landscape=true,byUser=true, show=false, show=true, show=false]", events.toString());

        // 线路依次切换，最后一条之后回到按域名访问
        CDNInfoManager.getInstance().resolveCdnPoints("http://127.0.0.1/a.mp4");
        controller.switchCdn(false);
        assertEquals("127.0.0.1", CDNInfoManager.getInstance().getCdnIp());
        controller.switchCdn(false);
        assertEquals("", CDNInfoManager.getInstance().getCdnIp());
    }
}
