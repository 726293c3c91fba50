/*
 * Binds an empty-state view to a model that supplies hint text and checks that update puts that
 * text into the view's second child.
 */
package com.netease.edu.coursedetail.box.evaluate;

import android.widget.TextView;

import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class EvaluateEmptyViewTest {

    @Test
    public void updateShowsTheHintTextUnderTheIcon() {
        EvaluateEmptyView box = new EvaluateEmptyView(RuntimeEnvironment.getApplication());
        box.bindViewModel(new EvaluateEmptyView.ViewModel() {
            public String getText() {
                return "暂无评价";
            }
        });
        box.update();
        // The text is read from child 1, so the view's child order is part of what this test pins.
        assertEquals("暂无评价", ((TextView) box.getChildAt(1)).getText().toString());
    }
}
