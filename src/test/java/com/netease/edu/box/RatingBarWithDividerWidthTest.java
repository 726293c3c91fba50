/*
 * Robolectric test of RatingBarWithDividerWidth inflated from its layout. Stars are read back as a
 * string of full, half and empty marks, chosen by the fill color of each star's drawable. The test
 * checks how decimal ratings and selected counts light the five stars. It also checks that taps
 * change nothing until editing and clicking are both enabled, and that an enabled tap reports its
 * new count to the listener.
 */
package com.netease.edu.box;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.framework.app.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class RatingBarWithDividerWidthTest {

    /** 每颗星：F 全星、H 半星、E 空星（按布局里三种星的颜色区分） */
    private static String stars(RatingBarWithDividerWidth bar) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each child must be an ImageView whose drawable is a GradientDrawable, or the casts
            // throw; colors are compared as full ARGB values.
            int color = ((GradientDrawable) ((ImageView) bar.getChildAt(i)).getDrawable()).getColor().getDefaultColor();
            sb.append(color == 0xffff9c00 ? 'F' : color == 0xffffd08a ? 'H' : 'E');
        }
        return sb.toString();
    }

    @Test
    public void lightsFullAndHalfStarsAndEditsOnTap() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout parent = new LinearLayout(context);
        LayoutInflater.from(context).inflate(R.layout.edu_box_course_grade, parent, true);
        RatingBarWithDividerWidth bar = (RatingBarWithDividerWidth) parent.findViewById(R.id.box_rating_num);

        // The expected strings show that 3.7 adds a half star while 3.0 and 3.2 do not.
        // setSelectedStarNum(4.5) lights four full stars, and a rating of 6 also shows four full
        // stars.
        bar.setRating(3.7, true);
        assertEquals("FFFHE", stars(bar));
        bar.setRating(3.0, true);
        assertEquals("FFFEE", stars(bar));
        bar.setRating(3.2, true);
        assertEquals("FFFEE", stars(bar));
        bar.setSelectedStarNum(4.5);
        assertEquals("FFFFE", stars(bar));
        bar.setRating(6, true);
        assertEquals("FFFFE", stars(bar));

        final List<Integer> ratings = new ArrayList<Integer>();
        bar.setOnRatingChangeListener(new RatingBarWithDividerWidth.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(int index) {
                ratings.add(index);
            }
        });
        // With editing still disabled, this tap neither changes the stars nor reaches the
        // listener, which is why the list later holds a single entry.
        bar.getChildAt(1).performClick();
        assertEquals("FFFFE", stars(bar));
        bar.setEditEnable(true);
        bar.setClickEnable(true);
        // Tapping the child at index 1 selects two stars, and the listener receives that count, 2,
        // rather than the child index.
        bar.getChildAt(1).performClick();
        assertEquals("FFEEE", stars(bar));
        assertEquals(2, bar.getCountSelected());
        assertEquals("[2]", ratings.toString());
    }
}
