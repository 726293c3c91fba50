/*
 * Shows the question screen for one unit, given a context and the caller's SceneScope.
 */
package com.netease.edu.study.coursedetail.dependency;

import android.content.Context;

import com.netease.framework.scope.SceneScope;

public interface IQuestionProvider
{
    void showQuestion(final Context context, final SceneScope scope, long unitId);
}
