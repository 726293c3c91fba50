/*
 * Shows the score summary of one answer to a paper. start puts the paper id, answer id and an
 * update flag into the intent, and readSceneScope reads them back. onCreate titles the screen and
 * adds one ScoreSummaryFrame built from those values and the scene scope.
 */
package com.netease.edu.module.question.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.edu.module.question.R;
import com.netease.edu.module.question.frame.ScoreSummaryFrame;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.scope.SceneScope;

public class ActivityScoreSummary extends BaseActivityEdu {
    
    private long paperId;
    private long answerId;
    private boolean needUpdateScore;
    private ScoreSummaryFrame summaryFrame;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_score_summary);
        titleBar.setTitle(getString(R.string.score_title));
        setupFrame();
    }
    
    @Override
    public void readSceneScope(Intent intent) {
        super.readSceneScope(intent);
        // Each value is read only when its key is present; an absent key leaves the field at 0 or
        // false.
        if (intent.hasExtra("key_paper_id")) {
            paperId = intent.getLongExtra("key_paper_id", 0L);
        }
        if (intent.hasExtra("key_answer_id")) {
            answerId = intent.getLongExtra("key_answer_id", 0L);
        }

        if (intent.hasExtra("key_need_update_score")) {
            needUpdateScore = intent.getBooleanExtra("key_need_update_score", false);
        }
    }

    private void setupFrame() {
        if (summaryFrame == null) {
            summaryFrame =
                    ScoreSummaryFrame.newInstance(paperId, answerId, sceneScope, needUpdateScore);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_score_summary, summaryFrame).commit();
        }
    }
    
    public static void start(Context context,
            SceneScope scene,
            long paperId,
            long answerId,
            boolean needUpdateScore) {
        // A null context or scene starts nothing.
        if (context != null && scene != null) {
            Intent intent = new Intent(context, ActivityScoreSummary.class);
            intent.putExtra("SceneScope", scene);
            intent.putExtra("key_paper_id", paperId);
            intent.putExtra("key_answer_id", answerId);
            intent.putExtra("key_need_update_score", needUpdateScore);
            // SINGLE_TOP reuses this screen instead of stacking a copy when it is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }
}
