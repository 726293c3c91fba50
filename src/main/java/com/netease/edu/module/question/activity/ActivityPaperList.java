/*
 * Shows the list of papers. onCreate sets the configured title, shows an optional dismissible tip
 * and adds one PaperHomeFrame, then registers that frame with QuestionInstance for score updates.
 * onDestroy removes the same frame, so the registration made in onCreate has a matching removal.
 */
package com.netease.edu.module.question.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.module.question.R;
import com.netease.edu.module.question.frame.PaperHomeFrame;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.scope.SceneScope;
import com.netease.framework.util.StudyPrefHelper;

public class ActivityPaperList extends BaseActivityEdu {
    
    private PaperHomeFrame homeFrame;
    private View tipLayout;
    private TextView tipText;
    private View tipCloseButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.layout_paper_list);
        setTitle(QuestionInstance.getInstance().getConfig().getPaperListTitle());
        setupTip();
        // Must come after setupTip, which creates homeFrame; registering earlier would register
        // null.
        QuestionInstance.getInstance().addScoreUpdateListener(homeFrame);
    }
    
    private void setupTip() {
        // The tip views are looked up and wired only on the first setup, together with the frame.
        if (homeFrame == null) {
            tipLayout = findViewById(R.id.tip_layout);
            tipText = (TextView) findViewById(R.id.tip);
            tipCloseButton = findViewById(R.id.tip_close_btn);
            String tip = QuestionInstance.getInstance().getConfig().getPaperListTipText();
            // The tip is shown only when the configured text is non-empty and the stored
            // preference still allows it.
            if (!TextUtils.isEmpty(tip) && StudyPrefHelper.shouldShowPaperListTip()) {
                tipLayout.setVisibility(View.VISIBLE);
                tipText.setText(tip);
                tipCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipLayout.setVisibility(View.GONE);
                        // Stores the choice, so the tip stays hidden on later visits as well.
                        StudyPrefHelper.setShowPaperListTip(false);
                    }
                });
            }
            homeFrame = PaperHomeFrame.newInstance(sceneScope);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_paper_list, homeFrame).commit();
        }
    }
    
    public static void start(Context context, SceneScope scene) {
        if (context != null && scene != null) {
            Intent intent = new Intent(context, ActivityPaperList.class);
            intent.putExtra("SceneScope", scene);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }
    
    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, while homeFrame is still the instance registered in
        // onCreate.
        QuestionInstance.getInstance().removeScoreUpdateListener(homeFrame);
        super.onDestroy();
    }
    
}
