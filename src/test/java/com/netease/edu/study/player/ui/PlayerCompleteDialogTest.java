/*
 * Opens a PlayerCompleteDialog on a plain activity with no lesson attached. It checks that
 * next_btn carries the done text, that the share button is hidden, and that the dialog closes when
 * next_btn is clicked.
 */
package com.netease.edu.study.player.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.study.player.R;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PlayerCompleteDialogTest {

    @Test
    public void dialogWithoutLessonShowsTheDoneButtonAndClosesOnIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PlayerCompleteDialog dialog = new PlayerCompleteDialog(activity);
        dialog.show();
        TextView next = (TextView) dialog.findViewById(R.id.next_btn);
        assertEquals(activity.getString(R.string.player_complete_done), next.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.share_btn).getVisibility());

        // With no lesson attached, this button only closes the dialog.
        next.performClick();
        assertFalse(dialog.isShowing());
    }
}
