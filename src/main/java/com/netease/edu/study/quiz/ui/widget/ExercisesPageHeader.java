/*
 * Header for the exercise page that shows how many exercises are done out of the total. It
 * inflates its own layout, caches the progress ring and text views once, and updateProgress fills
 * them all on each call, picking one of three tip messages by comparing the done count with the
 * total.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.RoundProgressBar;
import com.netease.edu.study.quiz.R;
import com.netease.framework.util.ResourcesUtils;

public class ExercisesPageHeader extends RelativeLayout {
    private RoundProgressBar progressBar;
    private TextView currentCompleteView;
    private TextView totalCountView;
    private TextView tip1View;
    private TextView tip2View;

    public ExercisesPageHeader(Context context) {
        super(context);
        initViews(context);
    }

    public ExercisesPageHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ExercisesPageHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Shared by all three constructors; the layout is attached to this view, so the lookups below
     * search its children.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.header_exercises_page, this, true);

        currentCompleteView = (TextView) findViewById(R.id.current_complete);
        totalCountView = (TextView) findViewById(R.id.total_count);
        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        tip1View = (TextView) findViewById(R.id.tip1);
        tip2View = (TextView) findViewById(R.id.tip2);
    }

    /**
     * The equality check runs first, so 0 of 0 counts as all done and shows the second tip. For
     * example 0 of 5 gives the consolidate tip with the second tip hidden, 3 of 5 gives the
     * done-count message filled with 3, and 5 of 5 shows both tips.
     */
    public void updateProgress(int current, int total) {
        String tip1;
        if (current == total) {
            tip1 = ResourcesUtils.getString(R.string.quiz_insist_done_all_exercise_tip);
            tip2View.setText(ResourcesUtils.getString(R.string.quiz_teacher_will_post_exercise_before_end_course_tip));
            tip2View.setVisibility(View.VISIBLE);
        } else if (current == 0) {
            tip1 = ResourcesUtils.getString(R.string.quiz_do_exercise_consolidate_knowledge_tip);
            tip2View.setVisibility(View.GONE);
        } else {
            tip1 = ResourcesUtils.getFormattedString(R.string.quiz_have_done_exercise_num, current);
            tip2View.setVisibility(View.GONE);
        }
        tip1View.setText(tip1);
        // The maximum is set before the progress so the ring scales the current value against the
        // new total.
        progressBar.setMax(total);
        progressBar.setProgress(current);
        // Appending an empty string turns the counts into text; passing the int straight to
        // setText would select the resource-id overload instead.
        currentCompleteView.setText(current + "");
        totalCountView.setText(total + "");
    }
}
