/*
 * Plays an audio lesson end to end. The backend answers term/getVideoResource/v1 with an mp3 URL
 * whose query carries duration=10000, and the fragment for course(0, 70) is shown through
 * PlayerFragmentHost. The test installs a learn-record provider in TestPlayerScope whose only
 * working method stores the end time it receives. It waits until the audio controller data reports
 * status 1 with at least 2000 ms played. It then taps the play button and expects status 2 and a
 * saved end time of at least 2000.
 */
package com.netease.edu.study.player.ui;

import android.util.Pair;
import android.view.View;

import com.netease.edu.model.course.LearnRecordUnit;
import com.netease.edu.model.course.LessonUnitMobVo;
import com.netease.edu.study.player.PlayerBackend;
import com.netease.edu.study.player.PlayerLaunchData;
import com.netease.edu.study.player.R;
import com.netease.edu.study.player.TestPlayerScope;
import com.netease.edu.study.player.data.AudioControllerData;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.edu.study.player.moduleconfig.ILearnRecordProvider;
import com.netease.framework.app.TestApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FragmentAudioBaseTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Written only by the provider's saveUnitLearnRecord. It stays at -1 until a save happens, so
     * the final check fails if tapping the button saves nothing.
     */
    private long savedEndTime = -1;

    @Test
    public void audioLessonPlaysPausesAndSavesItsProgress() throws Exception {
        PlayerBackend backend = new PlayerBackend(tmp.getRoot());
        backend.write("term/getVideoResource/v1.json", "{\"code\":0,\"results\":{\"unitResourceVo\":{\"mp4SdUrl\":"
                + "\"http://127.0.0.1:9/a.mp3?duration=10000\"}}}");
        // The other provider methods return null, which is enough here because only the save path
        // is checked.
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
                savedEndTime = endTime;
            }

            @Override
            public LearnRecordUnit setUnitHasLearned(long termId, LessonUnitMobVo unit) {
                return null;
            }
        };
        FragmentAudioBase fragment = (FragmentAudioBase) new PlayerFragmentHost().show(PlayerFragmentHost.course(0, 70));
        assertTrue(fragment instanceof FragmentAudioYkt);
        // Rebuilds the lesson key from the same course(0, 70) bundle, so the test reads the
        // controller data the fragment is driving.
        final AudioControllerData audio = PlayerDataManager.getInstance().findLessonDataGroup(
                PlayerLaunchData.create(PlayerFragmentHost.course(0, 70)).asCourse().getLessonKey()).getAudioControllerData();
        PlayerFragmentHost.runUntil(new PlayerBackend.Condition() {
            @Override
            public boolean holds() {
                // Status 1 together with a position of at least 2000 marks playback that has
                // actually advanced, not one that has only started.
                return audio.getPlayerStatus() == 1 && audio.getCurrentPosition() >= 2000;
            }
        });
        assertEquals(1, audio.getPlayerStatus());
        assertEquals(10000, audio.getDuration());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.player_loading_view).getVisibility());

        // A click while playing is expected to switch to status 2 and, in the same step, save the
        // reached position through the provider.
        fragment.getView().findViewById(R.id.audio_play_btn).performClick();
        assertEquals(2, audio.getPlayerStatus());
        assertTrue(savedEndTime >= 2000);
        backend.server.stop();
    }
}
