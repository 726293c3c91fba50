/*
 * Shows course evaluations in FragmentEvaluatePage, built from the course id, term id, term count
 * and assembled-session flag passed through the intent. The title bar hides its back button, and
 * its close view calls onBackPressed, which ends with a slide-down that matches the slide-up set
 * in start. When the user is enrolled, onResume sends user_learn_start and onPause sends
 * user_learn_end with learnType 203, the ids and the interval since the last resume. A skin is
 * applied under a fixed tag in onCreate and removed in onDestroy.
 */
package com.netease.edu.study.coursedetail.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.coursedetail.ui.fragment.FragmentEvaluatePage;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.activity.TitleBar;
import com.netease.framework.fragment.FragmentBase;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;
import java.util.Map;

public class ActivityEvaluates extends BaseActivityEdu {

    private static final String KEY_COURSE_ID = "KEY_COURSE_ID";
    private static final String KEY_TERM_ID = "KEY_TERM_ID";
    private static final String KEY_BIND_WITH_ASSEMBLED_SESSION = "key_bind_with_assembled_session";
    /**
     * Passed to the page fragment; readSceneScope defaults it to 1 when missing.
     */
    private static final String KEY_TERM_COUNT = "KEY_TERM_COUNT";
    private static final String KEY_ISENROLL = "KEY_ISENROLL";

    private TitleBar titleBar;

    private long courseId;
    private long termId;
    private boolean bindWithAssembledSession;
    private int termCount;
    private boolean isEnroll;
    private long startTime = -1;
    private FragmentBase fragment;

    public static void start(Context context, long courseId, long termId, boolean bindWithAssembledSession , int termCount , boolean isEnroll) {
        Intent intent = new Intent(context, ActivityEvaluates.class);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_TERM_ID, termId);
        intent.putExtra(KEY_BIND_WITH_ASSEMBLED_SESSION, bindWithAssembledSession);
        intent.putExtra(KEY_TERM_COUNT , termCount);
        intent.putExtra(KEY_ISENROLL , isEnroll);
        context.startActivity(intent);
        // The enter animation is overridden only when the caller is an Activity.
        if(context instanceof Activity){
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_slide);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluates);
        initView();
        SkinManager.getInstance().applySkin("ActivityEvaluates", getWindow().getDecorView());
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        // The title gets a 12 dp left margin converted to pixels; with the back button gone, the
        // close view is the title bar's exit.
        titleBar.setTitleMargins(DensityUtils.dpToPx(12), 0, 0, 0);
        titleBar.setBackButtonVisibility(View.GONE);

        titleBar.findViewById(R.id.titlebar_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through onBackPressed so the overridden exit animation runs.
                        onBackPressed();
                    }
                });

        // Only the assembled case sets a title here; otherwise the TitleBar keeps whatever title
        // it already has.
        if(bindWithAssembledSession){
            titleBar.setTitle(ResourcesUtils.getString(R.string.coursedetail_assemble_evaluate));
        }

        fragment = FragmentEvaluatePage.newInstance(courseId, termId, termCount , bindWithAssembledSession);
        // The container check skips the add when a restored fragment already occupies the
        // container, which avoids a duplicate after recreation.
        if (fragment != null && getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }

    }

    @Override
    public void readSceneScope(Intent intent) {
        super.readSceneScope(intent);
        courseId = intent.getLongExtra(KEY_COURSE_ID, 0);
        termId = intent.getLongExtra(KEY_TERM_ID, 0);
        bindWithAssembledSession = intent.getBooleanExtra(KEY_BIND_WITH_ASSEMBLED_SESSION, false);
        // Defaults to 1 when the extra is missing.
        termCount = intent.getIntExtra(KEY_TERM_COUNT , 1);
        isEnroll = intent.getBooleanExtra(KEY_ISENROLL , false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed has finished the activity, which is when the exit
        // transition is picked up.
        overridePendingTransition(R.anim.no_slide, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the interval reported by the next onPause.
        startTime = System.currentTimeMillis();
        if(isEnroll){
            HashMap<String ,String > params  = new HashMap<String, String>();
            putLearnParams(params);
            CourseDetailStatistics.getInstance().sendStatistics(0, "0", "user_learn_start",params);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(isEnroll){
            HashMap<String ,String > params  = new HashMap<String, String>();
            putLearnTimeParams(params);
            CourseDetailStatistics.getInstance().sendStatistics(0, "0", "user_learn_end",params);
        }
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().removeSkinView("ActivityEvaluates");
        super.onDestroy();
    }

    /**
     * Interval runs from the last onResume to the moment of pause.
     */
    private void putLearnTimeParams(Map<String,String> params){
        params.put("startTime", startTime + "");
        params.put("endTime", System.currentTimeMillis() + "");
        putLearnParams(params);
    }

    /**
     * The ids come from this activity's fields, as 0 when their extras were missing.
     */
    private void putLearnParams(Map<String,String> params){
        params.put("learnType", 203 + "");
        params.put("termId", "" + termId);
        params.put("courseId", "" + courseId);
    }

}
