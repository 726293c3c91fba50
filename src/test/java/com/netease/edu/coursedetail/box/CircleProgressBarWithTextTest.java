/*
 * Binds an anonymous CircleProgressBarWithText.ViewModel and checks that update puts the main text
 * and the subtitle into their text views. The box is built with the application context, not an
 * activity.
 */
package com.netease.edu.coursedetail.box;

import android.text.SpannableString;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CircleProgressBarWithTextTest {

    @Test
    public void updateShowsTheMainTextAndSubtitleBesideTheRing() {
        CircleProgressBarWithText box = new CircleProgressBarWithText(RuntimeEnvironment.getApplication());
        box.bindViewModel(new CircleProgressBarWithText.ViewModel() {
            public SpannableString getMainText() { return new SpannableString("80%"); }
            public String getSubTitle() { return "学习进度"; }
            // The count of 80 is supplied, but no assertion reads it.
            public int getCurrentCount() { return 80; }
        });
        box.update();

        assertEquals("80%", ((TextView) box.findViewById(R.id.circle_progress_with_text_main)).getText().toString());
        assertEquals("学习进度", ((TextView) box.findViewById(R.id.circle_progress_with_text_subtitle)).getText().toString());
    }
}
