/*
 * Starts an asynchronous load of home recommendations and reports success, result or error through
 * a weakly held callback.
 */
package com.netease.edu.study.enterprise.main.datasource;

import com.netease.edu.study.request.base.StudyBaseError;

import java.lang.ref.WeakReference;

public interface IHomeRecommendDatasource {


    void loadRecommend(WeakReference<OnLoadCompleteCallback> callback);

    public interface OnLoadCompleteCallback<T> {

        void onComplete(boolean isSuccess, T result, StudyBaseError error);

    }

}
