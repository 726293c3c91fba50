/*
 * Shows one of several personal-area pages in a single container, chosen by the "frame_type"
 * extra. readSceneScope reads the frame type and rank position. onCreate sets the layout and
 * applies the skin under a string tag, then showFragment builds and inserts the matching frame.
 * onNewIntent removes all current fragments, swaps in the new intent and repeats the read and the
 * show. onDestroy unregisters the skin under the same tag.
 */
package com.netease.edu.study.enterprise.personal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.edu.annotation.Router;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.personal.frame.PersonalCertificateFrame;
import com.netease.edu.study.enterprise.personal.frame.PersonalCourseFrame;
import com.netease.edu.study.enterprise.personal.frame.PersonalLearnProjectFrame;
import com.netease.edu.study.enterprise.personal.frame.PersonalQuestionnaireFrame;
import com.netease.edu.study.enterprise.personal.frame.PersonalRankFrame;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.fragment.FragmentBase;
import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;
import java.util.List;

@Router
public class ActivityPersonalDisplayCourse extends BaseActivityEdu {

    private int frameType;
    private int rankTypePosition;
    private FragmentBase fragment;

    @Override
    public void readSceneScope(Intent intent) {
        super.readSceneScope(intent);
        // A missing frame_type defaults to 0, the course frame, and a missing rank_type_position
        // defaults to 1.
        frameType = intent.getIntExtra("frame_type", 0);
        rankTypePosition = intent.getIntExtra("rank_type_position", 1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_personal_course_display);
        setupSkin();
    }

    private void setupSkin() {
        // This tag is the same key passed to removeSkinView in onDestroy.
        SkinManager.getInstance().applySkin("ActivityPersonalDisplayCourse", this.getWindow().getDecorView());
        showFragment();
    }

    // picks the frame matching the requested frame type
    private void showFragment() {
        // 0 gives course, 1 learn project, 2 certificate, 3 rank and 4 questionnaire. For example,
        // frame_type 3 with no rank_type_position gives PersonalRankFrame.newInstance(1).
        if (frameType == 0) {
            fragment = PersonalCourseFrame.newInstance();
        } else if (frameType == 1) {
            fragment = PersonalLearnProjectFrame.newInstance();
        } else if (frameType == 2) {
            // The certificate id is read from getIntent(), not from readSceneScope, with -1 when
            // absent. This is why onNewIntent calls setIntent before showFragment; otherwise the
            // previous intent's id would be used.
            long id = getIntent().getLongExtra("certificate_id", -1);
            fragment = PersonalCertificateFrame.newInstance(id);
        } else if (frameType == 3) {
            fragment = PersonalRankFrame.newInstance(rankTypePosition);
        } else if (frameType == 4) {
            fragment = PersonalQuestionnaireFrame.createInstance();
        }
        // replace swaps out whatever fragment currently sits in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.personal_fragment_container, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().removeSkinView("ActivityPersonalDisplayCourse");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // commitAllowingStateLoss lets each removal go through even after the activity's state has
        // been saved, where a plain commit would throw.
        for (Fragment fragment : getFragments()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        // The new intent's frame takes the place of the removed ones.
        setIntent(intent);
        readSceneScope(intent);
        showFragment();
    }

    @SuppressLint("RestrictedApi")
    private List<Fragment> getFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // A null list from the fragment manager becomes an empty list, so the removal loop in
        // onNewIntent runs zero times.
        return fragments == null ? new ArrayList<Fragment>() : fragments;
    }
}
