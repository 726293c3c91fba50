/*
 * Shows the discussion fragment for course(2, 6) and checks that it embeds the post-detail
 * Fragment supplied by TestPlayerScope. The embedded fragment must sit under the tag "Discuss" and
 * in sub_fragment_container, must be asked for id 601, and the loading cover must be gone.
 */
package com.netease.edu.study.player.ui;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.TestPlayerScope;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FragmentPlayerDiscussTest {

    @Test
    public void discussionShowsTheHostsPostPageForTheContent() {
        TestPlayerScope.postDetail = new Fragment();
        Fragment fragment = new PlayerFragmentHost().show(PlayerFragmentHost.course(2, 6));

        // Idling the main looper lets pending child-fragment transactions and posted work finish
        // before the lookups below.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(TestPlayerScope.postDetail, fragment.getChildFragmentManager().findFragmentByTag("Discuss"));
        assertSame(TestPlayerScope.postDetail, fragment.getChildFragmentManager().findFragmentById(R.id.sub_fragment_container));
        // TestPlayerScope records the id that the player requested the post page for.
        assertEquals(601, TestPlayerScope.postDetailId);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.player_loading_view).getVisibility());
    }
}
