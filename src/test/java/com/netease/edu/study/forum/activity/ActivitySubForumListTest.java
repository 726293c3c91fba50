/*
 * Checks the child-board list with no backend: the FORUM_INFO fixture is parsed with
 * LegalModelParser and stored directly in the forum data storage, and the screen reads the
 * children of the forum id in its intent from there. The test then checks the first row's text and
 * the board screen a tap on it starts.
 */
package com.netease.edu.study.forum.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.ForumModuleImplTest;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.request.result.GetForumInfoResult;
import com.netease.framework.app.TestApplication;
import com.netease.framework.model.LegalModelParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ActivitySubForumListTest {

    @Test
    public void listsTheChildBoardsOfAForumAndOpensOne() {
        // The storage is filled before the activity is built because the list is read during
        // setup.
        ForumInstance.getInstance().getDataStorage().setForumInfo(
                new LegalModelParser().fromJson(ForumModuleImplTest.FORUM_INFO, GetForumInfoResult.class));
        // Forum 12 in the fixture has two child boards; the first is titled as asserted below and
        // has id 21.
        Intent intent = new Intent().putExtra("key_forum_id", 12L);
        ActivitySubForumList activity = Robolectric.buildActivity(ActivitySubForumList.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("第一章", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("第一章的问题", ((TextView) row.findViewById(R.id.content)).getText().toString());

        // Tapping a child board opens its post list with that board's own id and title as extras.
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySubForumDetail.class.getName(), started.getComponent().getClassName());
        assertEquals(21L, started.getLongExtra("key_forum_id", 0));
        assertEquals("第一章", started.getStringExtra("key_forum_title"));
    }
}
