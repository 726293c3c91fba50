/*
 * Eagerly created singleton that supplies the settings page's statistic items to
 * AbstractStatistics.
 */
package com.netease.edu.settings.statistics;

import android.util.SparseArray;

import com.netease.framework.statistics.AbstractStatistics;
import com.netease.framework.statistics.StatItem;

/**
 * 设置页统计，编号 901 起依次对应 ACTIONS 中的动作
 */
public class SettingsStatistics extends AbstractStatistics {

    private static final String[] ACTIONS = {"页面展示", "点击返回", "切换清晰度", "切换下载位置", "移动网络观看",
            "移动网络下载", "清除缓存", "关于", "退出登录", "确认退出", "取消退出", "修改密码"};

    private static SettingsStatistics instance = new SettingsStatistics();

    public static SettingsStatistics getInstance() {
        return instance;
    }

    private SettingsStatistics() {
    }

    @Override
    protected SparseArray<StatItem> getStatItems() {
        // A new array on each call. append fits because the keys are added in ascending order.
        SparseArray<StatItem> statItems = new SparseArray<>();
        // Each id is 901 plus the array index, so the twelve actions take ids 901 to 912.
        // Inserting an action in the middle of the array shifts the ids of every action after it.
        for (int i = 0; i < ACTIONS.length; i++) {
            statItems.append(901 + i, new StatItem(901 + i, "设置页面", ACTIONS[i]));
        }
        return statItems;
    }
}
