/*
 * Builds a lesson data group from a launch bundle and binds a PlayerSubtitleViewContainer to it,
 * to a PlayerControllerGeneral and to a view model whose position the test sets through a field;
 * it then feeds in two SRT files. It checks that the Chinese line matching the position shows
 * while English stays hidden until turned on. It also checks that both lines follow the position
 * once the looper runs, and that turning Chinese off hides its view and writes the setting to
 * StudyPrefHelper.
 */
package com.netease.edu.study.player.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.study.player.PlayerLaunchData;
import com.netease.edu.study.player.PlayerLaunchDataCourse;
import com.netease.edu.study.player.R;
import com.netease.edu.study.player.TestPlayerScope;
import com.netease.edu.study.player.controller.PlayerControllerGeneral;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.framework.app.TestApplication;
import com.netease.framework.util.StudyPrefHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PlayerSubtitleViewContainerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Read by the view model on each query; 2500 ms falls in the first cue (1000 to 3000 ms) and
     * 4500 ms in the second (4000 to 6000 ms), so changing this field moves the expected line.
     */
    private long position = 2500;

    @Test
    public void showsTheChosenSubtitlesLineAtThePlayPosition() throws Exception {
        TestPlayerScope.install();
        Bundle bundle = new Bundle();
        bundle.putInt("key_course_type", 2);
        bundle.putInt("key_resource_type", 1);
        bundle.putLong("key_course_id", 11);
        bundle.putLong("key_term_id", 22);
        bundle.putLong("key_unit_id", 61);
        // The cast throws ClassCastException unless create returns a PlayerLaunchDataCourse for
        // this bundle.
        PlayerDataGroupLesson lesson = PlayerDataManager.getInstance()
                .createLessonDataGroup((PlayerLaunchDataCourse) PlayerLaunchData.create(bundle));
        PlayerControllerGeneral controller = new PlayerControllerGeneral(lesson);
        controller.init();
        Activity activity = Robolectric.setupActivity(Activity.class);
        PlayerSubtitleViewContainer container = new PlayerSubtitleViewContainer(activity);
        container.bind(lesson, controller, new PlayerSubtitleView.ViewModel() {
            @Override
            public long getCurrentPosition() {
                return position;
            }

            @Override
            public boolean isPlaying() {
                return true;
            }
        });
        TextView chinese = (TextView) container.findViewById(R.id.subtitle_chinese);
        TextView english = (TextView) container.findViewById(R.id.subtitle_englist);

        lesson.getVideoControllerData().setChiSubtitle(srt("chi.srt", "你好", "再见"));
        lesson.getVideoControllerData().setEngSubtitle(srt("eng.srt", "Hello", "Bye"));
        // idle runs the posted work, so the subtitle change reaches the views before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chinese.getVisibility());
        assertEquals("你好", chinese.getText().toString());
        // 英文字幕默认关闭
        assertEquals(View.GONE, english.getVisibility());

        position = 4500;
        controller.setEngSubtitleOn(true);
        // Advancing the clock by 600 ms, rather than only idling, lets delayed work run and pick
        // up position 4500 for both tracks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("再见", chinese.getText().toString());
        assertEquals("Bye", english.getText().toString());

        controller.setChiSubtitleOn(false);
        // Checked without idling, so the view is hidden within the setChiSubtitleOn call itself.
        assertEquals(View.GONE, chinese.getVisibility());
        assertFalse(StudyPrefHelper.isChiSubtitleOn(activity));
    }

    /**
     * Writes a two-cue SRT file in UTF-8 into the rule's temporary folder, which is removed after
     * the test: cue 1 runs from 00:00:01,000 to 00:00:03,000 with first, and cue 2 runs from
     * 00:00:04,000 to 00:00:06,000 with second, with a blank line between cues.
     */
    private File srt(String name, String first, String second) throws Exception {
        File file = tmp.newFile(name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(("1\n00:00:01,000 --> 00:00:03,000\n" + first + "\n\n2\n00:00:04,000 --> 00:00:06,000\n" + second + "\n")
                .getBytes("UTF-8"));
        out.close();
        return file;
    }
}
