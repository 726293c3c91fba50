/*
 * Shows a paper guide by adding one PaperGuideFrame built from the scene scope and the paper id
 * read under "key_paper_id", which is 0 when the extra is missing.
 */
package com.netease.edu.module.question.activity;

import android.content.Intent;
import android.os.Bundle;

import com.netease.edu.module.question.R;
import com.netease.edu.module.question.frame.PaperGuideFrame;
import com.netease.framework.activity.BaseActivityEdu;

public class ActivityPaperGuide extends BaseActivityEdu {
    
    private PaperGuideFrame guideFrame;
    
    private long paperId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_paper_guide);
        setupFrame();
    }
    
    private void setupFrame() {
        // The frame is created and committed only once for each activity instance.
        if (guideFrame == null) {
            guideFrame = PaperGuideFrame.newInstance(paperId, sceneScope);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_paper_guide, guideFrame).commit();
        }
    }
    
    @Override
    public void readSceneScope(Intent intent) {
        super.readSceneScope(intent);
        paperId = intent.getLongExtra("key_paper_id", 0);
    }
}
