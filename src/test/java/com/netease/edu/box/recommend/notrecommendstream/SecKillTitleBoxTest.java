/*
 * Builds a SecKillTitleBox model whose sale is running now. It checks that update shows the "sale
 * started" title and a visible countdown to the end.
 */
package com.netease.edu.box.recommend.notrecommendstream;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecKillTitleBoxTest {

    @Test
    public void updateDuringTheSaleShowsSaleTitleAndCountdownToTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The start is 60 s ago, so the sale has begun. The end is 3,590,000 ms ahead, which is 59
        // min 50 s, so the countdown must begin "距结束： 00:59:". The seconds are left unchecked
        // because time passes between now and update.
        long now = System.currentTimeMillis();
        SecKillTitleBox.ViewModel viewModel = new SecKillTitleBox.ViewModel();
        ReflectionHelpers.setField(viewModel, "startTime", now - 60000L);
        ReflectionHelpers.setField(viewModel, "endTime", now + 3590000L);

        SecKillTitleBox box = new SecKillTitleBox(activity);
        box.bindViewModel(viewModel);
        box.update();

        assertEquals(activity.getString(R.string.sec_kill_start),
                ((TextView) box.findViewById(R.id.head_text)).getText().toString());
        TextView countdown = (TextView) box.findViewById(R.id.text_desc);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // The actual text is passed as the failure message, so a mismatch shows what the view
        // held.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().startsWith("距结束： 00:59:"));
    }
}
