/*
 * Tests the user's own evaluation box in its empty and evaluated states, driven by Gson models
 * whose flags decide which parts show and whether taps submit. show binds a command container that
 * records each submitted rating into submitted, then binds the parsed model and updates. Every
 * test therefore reads submissions from that one list. Star taps are simulated by clicking a
 * rating bar's child views, and litStars counts stars by their drawable color.
 */
package com.netease.edu.coursedetail.box.evaluate;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.edu.box.RatingBarWithDividerWidth;
import com.netease.edu.coursedetail.box.R;
import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MyEvaluateBoxTest {

    private final List<Integer> submitted = new ArrayList<Integer>();

    private MyEvaluateBox show(String json) {
        MyEvaluateBox box = new MyEvaluateBox(RuntimeEnvironment.getApplication());
        box.bindCommandContainer(new MyEvaluateBox.CommandContainer() {
            @Override
            public void submitRating(int rating) {
                submitted.add(rating);
            }
        });
        box.bindViewModel(new Gson().fromJson(json, MyEvaluateBox.ViewModel.class));
        box.update();
        return box;
    }

    @Test
    public void emptyStateSubmitsTappedStarsOnlyWhenRatingIsEnabled() {
        // With ratingEnabled the empty content shows and the edit link is hidden; tapping child 2
        // submits 3, the star's index plus one.
        MyEvaluateBox box = show("{\"ratingEnabled\":true}");
        assertEquals("评价课程", text(box, R.id.box_text));
        assertEquals(View.VISIBLE, box.findViewById(R.id.evaluate_empty_content).getVisibility());
        assertEquals(View.GONE, box.findViewById(R.id.box_edit).getVisibility());
        RatingBarWithDividerWidth emptyBar = (RatingBarWithDividerWidth) box.findViewById(R.id.evaluate_rating_bar_empty);
        emptyBar.getChildAt(2).performClick();
        assertEquals(Arrays.asList(3), submitted);

        // Without ratingEnabled a tap on the fifth star submits nothing, and a toast is shown
        // instead.
        MyEvaluateBox disabled = show("{}");
        ((RatingBarWithDividerWidth) disabled.findViewById(R.id.evaluate_rating_bar_empty)).getChildAt(4).performClick();
        assertEquals(Arrays.asList(3), submitted);
        assertEquals("学习后才能评价", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void evaluatedStateShowsScoreAndEditResubmitsUntilSubmitted() {
        // An evaluated model with score 4 lights four stars and shows its content, and the edit
        // link resubmits that score.
        MyEvaluateBox box = show("{\"evaluated\":true,\"score\":4,\"content\":\"讲得清楚\",\"ratingEnabled\":true}");
        assertEquals("我的评价", text(box, R.id.box_text));
        assertEquals(4, litStars((RatingBarWithDividerWidth) box.findViewById(R.id.evaluate_rating_bar)));
        assertEquals(View.VISIBLE, box.findViewById(R.id.my_evaluate_content).getVisibility());
        assertEquals(View.GONE, box.findViewById(R.id.evaluate_empty_content).getVisibility());
        TextView edit = (TextView) box.findViewById(R.id.box_edit);
        assertEquals("修改评价", edit.getText().toString());
        edit.performClick();
        assertEquals(Arrays.asList(4), submitted);

        // With submitted set, the edit link shows the submitted label and is not clickable; this
        // model has no content and its content area is hidden, and no further rating is recorded.
        MyEvaluateBox locked = show("{\"evaluated\":true,\"score\":2,\"submitted\":true}");
        TextView lockedEdit = (TextView) locked.findViewById(R.id.box_edit);
        assertEquals("已提交", lockedEdit.getText().toString());
        assertFalse(lockedEdit.isClickable());
        assertEquals(View.GONE, locked.findViewById(R.id.my_evaluate_content).getVisibility());
        assertTrue(submitted.size() == 1);
    }

    @Test
    public void evaluatedStateSubmitsTheTappedStarCount() {
        // Tapping child 2 of the evaluated bar submits 3, the tapped count, not the stored score
        // of 4.
        MyEvaluateBox box = show("{\"evaluated\":true,\"score\":4,\"ratingEnabled\":true}");
        ((RatingBarWithDividerWidth) box.findViewById(R.id.evaluate_rating_bar)).getChildAt(2).performClick();
        assertEquals(Arrays.asList(3), submitted);
    }

    /**
     * Counts children whose GradientDrawable default color equals the constant below; every child
     * must be an ImageView holding a GradientDrawable, or the casts fail.
     */
    private static int litStars(RatingBarWithDividerWidth bar) {
        int lit = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            GradientDrawable star = (GradientDrawable) ((ImageView) bar.getChildAt(i)).getDrawable();
            if (star.getColor().getDefaultColor() == 0xffff9c00) {
                lit++;
            }
        }
        return lit;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
