/*
 * Fallback configuration used by the default scope. Texts come from string resources, credits and
 * internationalization are off and debug is on; paper text and user id are the only values held in
 * memory.
 */
package com.netease.edu.module.question.module.impl;

import android.text.TextUtils;

import com.netease.edu.module.question.R;
import com.netease.edu.module.question.module.IQuestionConfig;
import com.netease.framework.app.BaseApplication;

/**
 * 作业模块默认配置接口实现
 *
 */
public class DefaultQuestionConfigImpl implements IQuestionConfig {

    private String mPaperText;

    private long mUserId;

    @Override
    public String getPaperText() {
        // Falls back to the text_paper resource while no non-empty text has been set.
        return TextUtils.isEmpty(mPaperText) ? BaseApplication.getInstance().getString(R.string.text_paper) : mPaperText;
    }

    @Override
    public void setPaperText(String paperText) {
        // Null or empty input is ignored, so once the text is set it cannot be reset to the
        // resource default.
        if(!TextUtils.isEmpty(paperText))
            mPaperText = paperText;
    }

    @Override
    public String getPaperListTipText() {
        return "";
    }

    @Override
    public String getPaperListTitle() {
        return BaseApplication.getInstance().getString(R.string.paper_list_title);
    }


    @Override
    public boolean isEnableCreditFeature() {
        return false;
    }

    @Override
    public boolean isEduOSDebug() {
        return true;
    }

    @Override
    public long getEduOSUserId() {
        // Returns 0 until setEduOSUserId is called.
        return mUserId;
    }

    @Override
    public void setEduOSUserId(long userId) {
        mUserId = userId;
    }

    @Override
    public String getCacheDir() {
        return CACHE_DIR;
    }

    @Override
    public String getQuestionAssetFile() {
        // No asset file name, which the interface allows.
        return null;
    }

	@Override
	public boolean needInternationalization() {
		return false;
	}
}
