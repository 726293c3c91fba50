/*
 * Fills a StageItemBox.ViewModel's title and subtitle fields and checks that update shows both in
 * their text views.
 */
package com.netease.edu.coursedetail.box.assembledsession;

import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StageItemBoxTest {

    @Test
    public void stageRowShowsItsTitleAndSubtitle() {
        StageItemBox box = new StageItemBox(RuntimeEnvironment.getApplication());
        StageItemBox.ViewModel stage = new StageItemBox.ViewModel();
        stage.title = "阶段一";
        stage.subtitle = "入门";
        box.bindViewModel(stage);
        box.update();
        assertEquals("阶段一", ((TextView) box.findViewById(R.id.stage_item_title)).getText().toString());
        assertEquals("入门", ((TextView) box.findViewById(R.id.stage_item_subtitle)).getText().toString());
    }
}
