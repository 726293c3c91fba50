/*
 * Opens a question paper for course detail by passing the context, scene scope and scene id to the
 * question module's startPaperDetail, and keeps no state.
 */
package com.netease.edu.study.enterprise.app.module.config;

import android.content.Context;

import com.netease.edu.study.coursedetail.dependency.IQuestionProvider;
import com.netease.edu.study.enterprise.app.module.ModuleFactory;
import com.netease.framework.scope.SceneScope;

public class EnterpriseCourseDetailQuestionProvider implements IQuestionProvider
{

    @Override
    public void showQuestion(Context context, SceneScope sceneScope, long sceneId)
    {
        ModuleFactory.getInstance().getQuestionModule().startPaperDetail(context, sceneScope, sceneId);
    }
}
