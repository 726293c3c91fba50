/*
 * Thin module facade that forwards screen launches to the activities' start methods and listener
 * registration to the QuestionInstance singleton. Constructing it with a scope installs that scope
 * into the singleton and replaces any earlier one.
 */
package com.netease.edu.module.question.module.impl;

import android.content.Context;

import com.netease.edu.module.question.activity.ActivityPaperDetail;
import com.netease.edu.module.question.activity.ActivityPaperList;
import com.netease.edu.module.question.module.IQuestionModule;
import com.netease.edu.module.question.module.IQuestionScope;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.framework.scope.SceneScope;

/**
 * 作业与考试模块实现
 *
 */
public class QuestionModuleImpl implements IQuestionModule {

    /**
     * Leaves the singleton's scope as it is, so getInstance falls back to the manifest lookup
     * while none is set.
     */
    public QuestionModuleImpl(){
    }

    public QuestionModuleImpl(IQuestionScope scope) {
        // A null scope is replaced by DefaultQuestionScopeImpl, so this constructor never hands
        // null to the singleton.
        if(scope == null)
            scope = new DefaultQuestionScopeImpl();
        QuestionInstance.getInstance().setScope(scope);
    }

    @Override
    public void startPaperList(Context context, SceneScope scene) {
        ActivityPaperList.start(context, scene);
    }

	@Override
	public void startPaperDetail(Context context, SceneScope scene, long paperId) {
		ActivityPaperDetail.start(context, scene, paperId);
	}

    @Override
    public void addScoreUpdateListener(OnQuestionScoreUpdateListener l) {
        // Null is filtered here and again inside QuestionInstance.
        if(l != null)
            QuestionInstance.getInstance().addScoreUpdateListener(l);
    }

    @Override
    public void removeScoreUpdateListener(OnQuestionScoreUpdateListener l) {
        QuestionInstance.getInstance().removeScoreUpdateListener(l);
    }

}
