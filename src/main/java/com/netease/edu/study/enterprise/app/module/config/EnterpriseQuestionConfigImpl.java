/*
 * Supplies fixed settings to the question module: three display strings read from app resources on
 * each call, the credit feature and internationalization switched on, debug switched off, and a
 * cache directory name. The two setters store nothing, so getEduOSUserId keeps returning 0
 * whatever is set.
 */
package com.netease.edu.study.enterprise.app.module.config;

import com.netease.edu.module.question.module.IQuestionConfig;
import com.netease.edu.study.enterprise.R;
import com.netease.framework.util.ResourcesUtils;

public class EnterpriseQuestionConfigImpl implements IQuestionConfig {

    @Override
    public String getPaperText() {
        return ResourcesUtils.getString(R.string.enterprise_paper);
    }

    @Override
    public void setPaperText(String text) {

    }

    @Override
    public String getPaperListTipText() {
        return ResourcesUtils.getString(R.string.enterprise_hint_inside_examination);
    }

    @Override
    public String getPaperListTitle() {
        return ResourcesUtils.getString(R.string.enterprise_main_home_exam);
    }

    @Override
    public boolean isEnableCreditFeature() {
        return true;
    }

    @Override
    public boolean isEduOSDebug() {
        return false;
    }

    @Override
    public long getEduOSUserId() {
        return 0;
    }

    @Override
    public void setEduOSUserId(long userId) {

    }

    @Override
    public String getCacheDir() {
        return "edu_question";
    }

    @Override
    public String getQuestionAssetFile() {
        // No asset file is provided, so callers get null.
        return null;
    }

    @Override
    public boolean needInternationalization() {
        return true;
    }
}
