/*
 * Robolectric test that an ExpandableTextViewBox, once expanded by its toggle, shrinks back to fit
 * when it is then given short text. It inflates a layout holding the box into an activity and
 * shows thirty lines so the toggle appears. It clicks the toggle to expand, steps the animation to
 * its end by hand, then sets short text. Finally it checks that the box is shorter and equals its
 * inner text view's height.
 */
package com.netease.edu.box;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ExpandableTextViewBoxTest {

    /**
     * Uses a fixed 480px width and an unbounded height so the box grows to fit its text. It is
     * called after each change because no real layout pass runs in the test.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    @Test
    public void setTextAfterAnimatedExpandWrapsTheNewText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.header_exam_item, null);
        activity.setContentView(root);
        ExpandableTextViewBox box = (ExpandableTextViewBox) root.findViewById(R.id.expand_text_view);
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            longText.append("第").append(i).append("行\n");
        }
        box.setText(longText);
        layout(root);
        // Drains queued main-thread tasks so that work the box posts after layout has finished
        // before the toggle's visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, box.toggleTextView.getVisibility());

        // Expand with the animation and run it to its end.
        box.toggleTextView.performClick();
        long start = AnimationUtils.currentAnimationTimeMillis();
        // The first call starts the animation at the current animation time. The second call, 1000
        // ms later, finishes it, so the test relies on the animation lasting no more than one
        // second.
        box.getAnimation().getTransformation(start, new Transformation());
        box.getAnimation().getTransformation(start + 1000, new Transformation());
        layout(root);
        int expandedHeight = box.getHeight();

        box.setText("短文本");
        layout(root);
        // The new height is compared against the expanded height captured before the text changed.
        assertTrue(box.getHeight() < expandedHeight);
        assertEquals(box.expandableTextView.getHeight(), box.getHeight());
    }
}
