package com.netease.edu.module.question.request.result;

import com.netease.framework.model.LegalModel;

public class GetReminderTimeResult implements LegalModel {

    /** 剩余时间 */
    private long surplusTime;

    /**
     * check always passes, so a missing value reads as 0.
     */
    public long getSurplusTime() {
        return surplusTime;
    }

    @Override
    public boolean check() {
        return true;
    }
}
