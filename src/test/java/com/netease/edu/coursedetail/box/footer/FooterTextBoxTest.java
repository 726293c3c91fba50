/*
 * Parses a footer model from JSON with Gson, binds and updates a footer box, and checks that its
 * first child shows the model's text unchanged.
 */
package com.netease.edu.coursedetail.box.footer;

import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FooterTextBoxTest {

    @Test
    public void showsTheModelText() {
        FooterTextBox box = new FooterTextBox(RuntimeEnvironment.getApplication());
        box.bindViewModel(new Gson().fromJson("{\"text\":\"没有更多了\"}", FooterTextBox.ViewModel.class));
        box.update();
        // Only child 0 is read, so the text view has to stay first in the box.
        assertEquals("没有更多了", ((TextView) box.getChildAt(0)).getText().toString());
    }
}
