/*
 * Checks which data group PlayerDataManager holds after PlayerInstance builds a player fragment
 * from a launch bundle. Lesson bundles are checked by course and resource type, and an intro
 * bundle must yield a signed intro URL. A common bundle must keep its URL as is, and a general
 * course with resource type 4 must register no group. Lesson groups are looked up by the key
 * PlayerLaunchData derives from the same bundle and removed after each check.
 */
package com.netease.edu.study.player;

import android.os.Bundle;

import com.netease.edu.study.player.data.PlayerDataGroupGeneral;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.PlayerDataGroupYkt;
import com.netease.edu.study.player.data.PlayerDataGroupYoc;
import com.netease.edu.study.player.data.PlayerDataManager;
import com.netease.framework.app.TestApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PlayerDataManagerTest {

    /**
     * The singleton that createPlayerFragment registers groups in, read back by every assertion
     * here.
     */
    private final PlayerDataManager manager = PlayerDataManager.getInstance();

    @Before
    public void setUp() {
        // Installed before each test, before any fragment is created.
        TestPlayerScope.install();
    }

    @Test
    public void launchDataPicksTheDataGroupTheFragmentLooksUp() {
        // Course type 0 gives Ykt and 1 gives Yoc; type 2 gives the general group for resource
        // types 1 and 6.
        assertTrue(lessonGroup(0, 1) instanceof PlayerDataGroupYkt);
        assertTrue(lessonGroup(1, 3) instanceof PlayerDataGroupYoc);
        PlayerDataGroupLesson general = lessonGroup(2, 1);
        assertEquals(PlayerDataGroupGeneral.class, general.getClass());
        // The general group returns itself as its general data group.
        assertSame(general, general.getGeneralDataGroup());
        assertEquals(PlayerDataGroupGeneral.class, lessonGroup(2, 6).getClass());

        Bundle intro = course(2, 501);
        intro.putString("key_intro_course_name", "宣传片");
        intro.putString("key_intro_course_url", "http://video.example/intro.mp4");
        PlayerInstance.getInstance().createPlayerFragment(intro, null);
        // The intro URL comes back with a "?sign=" query appended.
        assertTrue(manager.getIntroDataGroup().getVideoUrl().startsWith("http://video.example/intro.mp4?sign="));
        // Releasing the intro group leaves no intro group behind.
        manager.releaseIntroDataGroup();
        assertNull(manager.getIntroDataGroup());

        Bundle common = new Bundle();
        common.putInt("key_type", 1);
        common.putString("key_url", "http://video.example/a.mp4");
        PlayerInstance.getInstance().createPlayerFragment(common, null);
        // A common launch (key_type 1) keeps its URL unchanged.
        assertEquals("http://video.example/a.mp4", manager.getCommonDataGroup().getVideoUrl());

        // 常规课程没有富文本，不登记数据组
        Bundle richText = course(2, 4);
        PlayerInstance.getInstance().createPlayerFragment(richText, null);
        // The lesson key is derived from the same bundle, so a null here means nothing was
        // registered.
        assertNull(manager.findLessonDataGroup(((PlayerLaunchDataCourse) PlayerLaunchData.create(richText)).getLessonKey()));
    }

    /**
     * Builds a fragment for the given types, asserts a group exists under the derived lesson key,
     * and removes it so no group stays registered under that key. It returns the removed group so
     * the caller can check its class.
     */
    private PlayerDataGroupLesson lessonGroup(int courseType, int resourceType) {
        Bundle bundle = course(courseType, resourceType);
        PlayerInstance.getInstance().createPlayerFragment(bundle, null);
        String key = PlayerLaunchData.create(bundle).asCourse().getLessonKey();
        PlayerDataGroupLesson group = manager.findLessonDataGroup(key);
        assertNotNull(group);
        manager.removeLessonDataGroup(key);
        assertNull(manager.findLessonDataGroup(key));
        return group;
    }

    private Bundle course(int courseType, int resourceType) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_course_type", courseType);
        bundle.putInt("key_resource_type", resourceType);
        bundle.putLong("key_course_id", 11);
        bundle.putLong("key_term_id", 22);
        bundle.putLong("key_lession_id", 33);
        // Gives each type pair used here a distinct unit id, e.g. (1, 3) gives 40 + 10 + 3 = 53
        // and (2, 6) gives 66.
        bundle.putLong("key_unit_id", 40 + courseType * 10 + resourceType);
        return bundle;
    }
}
