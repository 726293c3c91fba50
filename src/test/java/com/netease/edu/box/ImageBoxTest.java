/*
 * Robolectric test of ImageBox bound to a model with a fixed image URL, a width of 1000 and a
 * command that records a click. It checks that update makes the box visible with one child sized
 * from that width, and that clicking the box runs the command once.
 */
package com.netease.edu.box;

import android.app.Activity;
import android.view.View;

import com.netease.edu.util.Command;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ImageBoxTest {

    /**
     * Filled by the model's command, so its size counts how many times a click reached the
     * command.
     */
    private final List<String> clicks = new ArrayList<String>();

    private class ImageModel extends ImageBox.ViewModel {
        @Override
        public String getImageUrl() {
            return "http://example.com/banner.png";
        }

        @Override
        public int getWidth() {
            return 1000;
        }

        @Override
        public Command getCommand() {
            return new Command() {
                @Override
                public void execute() {
                    clicks.add("image");
                }
            };
        }
    }

    @Test
    public void updateSizesTheImageFromWidthAndRatioAndClickRunsCommand() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageBox box = new ImageBox(activity);
        activity.setContentView(box);
        box.bindViewModel(new ImageModel());
        box.update();

        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(1, box.getChildCount());
        assertEquals(1000, box.getChildAt(0).getLayoutParams().width);
        // A width of 1000 yielding a height of 265 is a height-to-width ratio of 0.265.
        assertEquals(265, box.getChildAt(0).getLayoutParams().height);
        box.performClick();
        assertEquals(1, clicks.size());
    }
}
