package com.netease.edu.module.question.request.result;

import com.netease.framework.model.LegalModel;

public class GetSubmitProgressResult implements LegalModel {

    /** 已经加载的题目数量 */
    private int loaded;
    /** 总共的题目数 */
    private int total;

    public int getLoaded() {
        return loaded;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public boolean check() {
        // Rejects total == 0, so a loaded/total ratio never has a zero divisor once check has
        // passed.
        return total != 0;
    }
}
