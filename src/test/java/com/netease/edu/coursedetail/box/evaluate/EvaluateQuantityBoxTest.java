/*
 * Parses a quantity model from JSON with Gson, binds and updates the box, and checks that the box
 * is visible and that its first child shows the quantity string exactly as given, so the box adds
 * no formatting of its own to the text.
 */
package com.netease.edu.coursedetail.box.evaluate;

import android.view.View;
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
public class EvaluateQuantityBoxTest {

    @Test
    public void showsTheEvaluationCount() {
        EvaluateQuantityBox box = new EvaluateQuantityBox(RuntimeEnvironment.getApplication());
        box.bindViewModel(new Gson().fromJson("{\"evaluateQuantity\":\"12条评价\"}", EvaluateQuantityBox.ViewModel.class));
        box.update();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals("12条评价", ((TextView) box.getChildAt(0)).getText().toString());
    }
}
