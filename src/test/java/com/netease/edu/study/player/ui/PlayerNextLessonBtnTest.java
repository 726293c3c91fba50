/*
 * Checks that a click on PlayerNextLessonBtn, bound to a controller whose showPopupWindow and
 * playNextLesson only record their calls, hides the popup first and then starts the next lesson.
 */
package com.netease.edu.study.player.ui;

import android.app.Activity;
import android.view.View;

import com.netease.edu.study.player.TestPlayerScope;
import com.netease.edu.study.player.controller.PlayerControllerCommon;
import com.netease.edu.study.player.data.PlayerDataGroupCommon;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PlayerNextLessonBtnTest {

    /**
     * A shared log whose toString is compared as a whole, so both the order and the number of
     * calls matter.
     */
    private final List<String> events = new ArrayList<String>();

    @Test
    public void tapClosesThePopupThenPlaysTheNextLesson() {
        TestPlayerScope.install();
        PlayerDataGroupCommon group = TestPlayerScope.videoGroup("http://127.0.0.1/a.mp4");
        PlayerControllerCommon controller = new PlayerControllerCommon(group) {
            @Override
            public void showPopupWindow(View anchor, boolean show) {
                events.add("popup=" + show);
            }

            @Override
            public void playNextLesson() {
                events.add("next");
            }
        };
        PlayerNextLessonBtn button = new PlayerNextLessonBtn(Robolectric.setupActivity(Activity.class));
        button.bind(controller);

        button.performClick();
        // Exactly two entries are expected: the popup closed with show=false, then next; an extra
        // popup call or a reversed order fails the test.
        assertEquals("[popup=false, next]", events.toString());
    }
}
