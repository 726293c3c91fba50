/*
 * Robolectric tests for two boxes built directly in an activity. The title-bar test binds a title,
 * checks that it is shown, and checks that only the back button reaches the listener. It also
 * checks that setViewContainerBgColor(true) hides the divider. The search-bar test binds text,
 * then checks the hint and that the clear button is shown while the icon is hidden. It then clears
 * the text, checks that the field and the model both become empty and the two visibilities flip,
 * and checks that back finishes the activity.
 */
package com.netease.edu.box;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class TitleAndSearchBarBoxTest {

    @Test
    public void titleBarShowsTitleAndRunsBackOnClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBarBox box = new TitleBarBox(activity);
        final List<String> clicks = new ArrayList<String>();
        box.setOnBoxClickListener(new TitleBarBox.OnBoxClickListener() {
            @Override
            public void onBackClicked() {
                clicks.add("back");
            }
        });
        TitleBarBox.ViewModel model = new TitleBarBox.ViewModel();
        model.setTitle("课程下载");
        box.bindViewModel(model);
        box.update();

        assertEquals("课程下载", ((TextView) box.findViewById(R.id.edu_box_titlebar_title)).getText().toString());
        // The title is clicked too, but it must not be reported, so the recorded list holds only
        // "back".
        box.findViewById(R.id.edu_box_titlebar_title).performClick();
        box.findViewById(R.id.edu_box_titlebar_back).performClick();
        assertEquals("[back]", clicks.toString());
        box.setViewContainerBgColor(true);
        assertEquals(View.GONE, box.findViewById(R.id.edu_box_titlebar_divider).getVisibility());
    }

    @Test
    public void searchBarShowsTextClearsItAndGoesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchBarBox box = new SearchBarBox(activity);
        SearchBarBox.ViewModel model = new SearchBarBox.ViewModel();
        model.setText("java");
        box.bindViewModel(model);
        box.update();

        EditText edit = (EditText) box.findViewById(R.id.search_edit);
        assertEquals("java", edit.getText().toString());
        // The hint is not set on the model, so it comes from the box itself.
        assertEquals("搜索", edit.getHint().toString());
        assertEquals(View.VISIBLE, box.findViewById(R.id.search_clear).getVisibility());
        assertEquals(View.GONE, box.findViewById(R.id.search_icon).getVisibility());

        box.findViewById(R.id.search_clear).performClick();
        assertEquals("", edit.getText().toString());
        // Clearing writes through to the bound model, not only to the EditText.
        assertEquals("", model.getText());
        assertEquals(View.GONE, box.findViewById(R.id.search_clear).getVisibility());
        assertEquals(View.VISIBLE, box.findViewById(R.id.search_icon).getVisibility());

        box.findViewById(R.id.search_back).performClick();
        // isFinishing becomes true only if the back button called finish on the hosting activity.
        assertTrue(activity.isFinishing());
    }
}
