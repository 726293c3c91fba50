/*
 * Shows the details of one paper. start checks its inputs and launches with the paper id,
 * readSceneScope reads the id back, and onCreate adds a single DFPaperDetailsFrame built from that
 * id and the scene scope.
 */
package com.netease.edu.module.question.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.edu.module.question.R;
import com.netease.edu.module.question.frame.DFPaperDetailsFrame;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.scope.SceneScope;

public class ActivityPaperDetail extends BaseActivityEdu {

    private long paperId;

    public static void start(Context context, SceneScope scene, long paperId) {
        // Nothing starts when the id is 0 or below, or when the scene or context is null.
        if (paperId > 0 && scene != null && context != null) {
            Intent intent = new Intent(context, ActivityPaperDetail.class);
            intent.putExtra("SceneScope", scene);
            intent.putExtra("key_paper_id", paperId);
            // SINGLE_TOP reuses this screen instead of stacking a copy when it is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }
    
    private Fragment guideFragment;

    @Override
    public void readSceneScope(Intent intent) {
        super.readSceneScope(intent);
        // A missing extra leaves the id at 0.
        paperId = intent.getLongExtra("key_paper_id", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so none of them runs after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_paper_guide);
        setupFragment();
    }

    private void setupFragment() {
        if (guideFragment == null) {
            guideFragment = DFPaperDetailsFrame.newInstance(paperId, sceneScope);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_paper_guide, guideFragment).commit();
        }
    }

}
