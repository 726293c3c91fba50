/*
 * Public entry points of the question module: opening the paper list or a single paper, and
 * subscribing to paper score changes.
 */
package com.netease.edu.module.question.module;

import android.content.Context;

import com.netease.framework.module.IModule;
import com.netease.framework.scope.SceneScope;

public interface IQuestionModule extends IModule {

    /**
     * Receives the id of the paper whose score changed and its new score.
     */
    public interface OnQuestionScoreUpdateListener {
        public void onScoreUpdate(long paperId, double score);
    }


    /**
     * 进入作业首页
     */
    public void startPaperList(Context context, SceneScope scene);
	
	
	/**
	 * Opens the detail screen for the paper with the given id.
	 */
	public void startPaperDetail(Context context, SceneScope scene, long paperId);

    /**
     * 添加试卷分数变更监听器
     */
    public void addScoreUpdateListener(OnQuestionScoreUpdateListener listener);

    /**
     * 移除试卷分数变更监听器
     */
    public void removeScoreUpdateListener(OnQuestionScoreUpdateListener listener);

}
