/*
 * Shows extended term details in a web-view fragment that loads a server page for the term. The
 * title reads as assemble detail or course detail depending on the fromAssemble flag. start slides
 * the screen up from the bottom and finish slides it back down. When the user is enrolled,
 * onResume sends user_learn_start and onPause sends user_learn_end with learnType 202, the term
 * and course ids, and the interval since the last resume. A skin is applied under a fixed tag in
 * onCreate and removed under the same tag in onDestroy.
 */
package com.netease.edu.study.coursedetail.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.edu.study.coursedetail.R;
import com.netease.edu.study.coursedetail.module.CourseDetailInstance;
import com.netease.edu.study.coursedetail.request.common.CourseRequestUrl;
import com.netease.edu.study.coursedetail.statistics.CourseDetailStatistics;
import com.netease.edu.study.coursedetail.ui.fragment.FragmentCourseIntroWebView;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.activity.TitleBar;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;
import java.util.Map;

public class ActivityCourseDetailShowInfo extends BaseActivityEdu {

    private static final String KEY_TERMID = "key_termid";
    private static final String KEY_COURSE = "key_course";
    private static final String KEY_ISENROLL = "key_isenroll";
    private static final String KEY_ISFROMASSEMBLE = "key_isfromassemble";

    private TitleBar titleBar;
    private long startTime = -1;
    private long termId;
    private long courseId;
    private boolean isEnroll = false;
    private boolean fromAssemble = false;

    /**
     * The enter animation is overridden only when the context is an Activity; other contexts get
     * the default transition.
     */
    public static void start(Context context, long termId, long courseId, boolean isEnroll , boolean isFromAssemble) {
        Intent intent = new Intent(context, ActivityCourseDetailShowInfo.class);
        intent.putExtra(KEY_TERMID, termId);
        intent.putExtra(KEY_COURSE, courseId);
        intent.putExtra(KEY_ISENROLL, isEnroll);
        intent.putExtra(KEY_ISFROMASSEMBLE , isFromAssemble);
        context.startActivity(intent);

        if(context instanceof Activity){
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_slide);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail_showinfo);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        // fromAssemble comes from readSceneScope and is false when the extra is missing.
        if(fromAssemble){
            titleBar.setTitle(ResourcesUtils.getString(R.string.coursedetail_assemble_detail));
        }else{
            titleBar.setTitle(ResourcesUtils.getString(R.string.coursedetail_course_detail));
        }
        initMoreInfo();
        // Applied after the layout and title are set so the decor view already holds them; the tag
        // must match removeSkinView in onDestroy.
        SkinManager.getInstance().applySkin("ActivityCourseDetailShowInfo", getWindow().getDecorView());
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    public void readSceneScope(Intent intent) {
        termId = intent.getLongExtra(KEY_TERMID, 0);
        courseId = intent.getLongExtra(KEY_COURSE, 0);
        isEnroll = intent.getBooleanExtra(KEY_ISENROLL, false);
        fromAssemble = intent.getBooleanExtra(KEY_ISFROMASSEMBLE , false);
    }

    private void initMoreInfo() {
        // With termId 5 the built path gets "?termId=5" appended; a missing extra yields termId 0.
        // The config then rewrites the URL.
        String url = CourseRequestUrl.buildUrl("/webview/getTermDetail.htm") + "?termId=" + termId;
        url = CourseDetailInstance.getInstance().getConfig().redirectUrlWithMobTokenOrign(url);
        FragmentCourseIntroWebView fragment = FragmentCourseIntroWebView.newInstance(url);
        // replace keeps a single fragment in the container even if one was already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.course_detail_more_info, fragment).commit();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide-down exit mirrors the slide-up entry set in start.
        overridePendingTransition(R.anim.no_slide, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, using the tag given to applySkin.
        SkinManager.getInstance().removeSkinView("ActivityCourseDetailShowInfo");
        super.onDestroy();
    }

    /**
     * Interval runs from the startTime set in the last onResume to now.
     */
    private void putLearnTimeParams(Map<String,String> params){
        params.put("startTime", startTime + "");
        params.put("endTime", System.currentTimeMillis() + "");
        putLearnParams(params);
    }

    /**
     * The ids come from this activity's own fields and are always present, as 0 when their extras
     * were missing.
     */
    private void putLearnParams(Map<String,String> params){
        params.put("learnType", 202 + "");
        params.put("termId", "" + termId);
        params.put("courseId", "" + courseId);
    }

}
