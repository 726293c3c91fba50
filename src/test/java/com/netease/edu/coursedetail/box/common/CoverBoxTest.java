/*
 * Sets up a CoverBox in the BUTTON_STRING_DOUBLE style and checks three things. Its three texts go
 * to the "double" views. The double button's parent is shown while the single button's parent is
 * GONE. A click on the double button reaches the listener as onButtonClick only.
 */
package com.netease.edu.coursedetail.box.common;

import android.view.View;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CoverBoxTest {

    @Test
    public void doubleButtonCoverShowsItsTextsAndReportsTheButtonClick() {
        final List<String> events = new ArrayList<String>();
        CoverBox box = new CoverBox(RuntimeEnvironment.getApplication());
        // Each callback adds a name to events, so the final assertion also proves that onPlayClick
        // never fired.
        box.setOnBoxClickListener(new CoverBox.OnBoxClickListener() {
            @Override
            public void onPlayClick() {
                events.add("play");
            }

            @Override
            public void onButtonClick() {
                events.add("button");
            }
        });
        CoverBox.ViewModel model = new CoverBox.ViewModel();
        // This style decides which container is shown: the views ending in "_double" are filled,
        // and the single-button container stays hidden.
        model.setBoxStyle(CoverBox.ViewModel.BoxStyle.BUTTON_STRING_DOUBLE);
        model.setTextAboveText("本课程已结束");
        model.setTextAboveButton("可继续学习");
        model.setTextInButton("开始学习");
        box.bindViewModel(model);
        box.update();

        assertEquals("本课程已结束", text(box, R.id.text_above_text_double));
        assertEquals("可继续学习", text(box, R.id.text_above_button_double));
        assertEquals("开始学习", text(box, R.id.button_learn_double));
        assertEquals(View.VISIBLE, ((View) box.findViewById(R.id.button_learn_double).getParent()).getVisibility());
        assertEquals(View.GONE, ((View) box.findViewById(R.id.button_learn_single).getParent()).getVisibility());
        box.findViewById(R.id.button_learn_double).performClick();
        assertEquals(Arrays.asList("button"), events);
    }

    /**
     * Reads the text of the TextView with the given id under parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
