package com.netease.edu.model.course;

import com.netease.framework.model.LegalModel;

/**
 * 开课支持的详情页标签
 */
public class TermSupportSettingMobVo implements LegalModel {

    /** -1 评价，0 介绍，1 课件/目录，2 讨论，3 公告，11 问卷，401 练习，402 考试，403 结业标准，404 达标标准 */
    private int tabType;

    private String tabName;

    public int getTabType() {
        return tabType;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    @Override
    public boolean check() {
        return true;
    }
}
