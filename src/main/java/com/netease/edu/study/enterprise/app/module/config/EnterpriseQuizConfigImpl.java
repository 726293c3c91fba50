/*
 * Gives the quiz module a file cache path: the app's external files directory when
 * getExternalFilesDir(null) returns one, otherwise its internal files directory.
 */
package com.netease.edu.study.enterprise.app.module.config;

import com.netease.edu.study.enterprise.app.EnterpriseApplication;
import com.netease.edu.study.quiz.module.IQuizConfig;

public class EnterpriseQuizConfigImpl implements IQuizConfig {

    @Override
    public String getFileCachePath() {
        return EnterpriseApplication.getInstance().getExternalFilesDir(null) != null ? EnterpriseApplication.getInstance()
                .getExternalFilesDir(null).getAbsolutePath() : EnterpriseApplication.getInstance().getFilesDir().getAbsolutePath();
    }

}
