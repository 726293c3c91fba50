/*
 * Checks the overall rating summary built from a Gson-parsed model holding five star counts, an
 * average and a showCount flag. show parses the JSON and binds and updates a fresh box. The tests
 * then read its count text, rounded score and per-star distribution bars, and check which parts
 * are hidden for small or empty counts.
 */
package com.netease.edu.coursedetail.box.evaluate;

import android.view.View;
import android.widget.ProgressBar;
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

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class EvaluateOverallTest {

    private EvaluateOverall show(String json) {
        EvaluateOverall box = new EvaluateOverall(RuntimeEnvironment.getApplication());
        box.bindViewModel(new Gson().fromJson(json, EvaluateOverall.ViewModel.class));
        box.update();
        return box;
    }

    @Test
    public void showsCountRoundedScoreAndStarDistribution() {
        // Counts 6+2+1+1+0 give 10 evaluations, and the average 4.25 is shown with one decimal as
        // 4.3.
        EvaluateOverall box = show("{\"counts\":[6,2,1,1,0],\"average\":4.25,\"showCount\":true}");
        assertEquals("10条评价", text(box, R.id.evaluate_number));
        assertEquals("4.3分", text(box, R.id.text_score));

        EvaluateDistribution distribution = (EvaluateDistribution) box.findViewById(R.id.evaluate_distribution);
        assertEquals(5, distribution.getChildCount());
        // Each bar's progress is its count times 100 over the total, so 6 of 10 gives 60; bar i
        // shows 5 - i stars, so the first count belongs to five stars.
        int[] percents = {60, 20, 10, 10, 0};
        for (int i = 0; i < 5; i++) {
            View bar = distribution.getChildAt(i);
            assertEquals(percents[i], ((ProgressBar) bar.findViewById(R.id.progress_bar)).getProgress());
            assertEquals(5 - i, ((RatingBarWithDividerWidth) bar.findViewById(R.id.rating_bar)).getCountSelected());
        }
    }

    @Test
    public void hidesScoreBelowTenEvaluationsAndBoxWithoutAny() {
        // Six evaluations in all: the box stays visible but the count, score and distribution are
        // hidden; this model also leaves out showCount.
        EvaluateOverall few = show("{\"counts\":[3,2,1,0,0],\"average\":4.0}");
        assertEquals(View.VISIBLE, few.getVisibility());
        assertEquals(View.GONE, few.findViewById(R.id.evaluate_number).getVisibility());
        assertEquals(View.GONE, few.findViewById(R.id.text_score).getVisibility());
        assertEquals(View.GONE, few.findViewById(R.id.evaluate_distribution).getVisibility());

        // All-zero counts hide the whole box.
        assertEquals(View.GONE, show("{\"counts\":[0,0,0,0,0]}").getVisibility());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
