package com.netease.edu.study.live.tools.answer.ui.box.answerboard;

import android.view.View;

/**
 * 答题板布局的选项事件
 */
public interface OptionObserver {

    /**
     * 题型 type 的第 position 个选项：选择、判断题在选项视图建好时通知（由观察者接管其点击），
     * 填空题在空被点击时通知
     */
    void onOptionClick(int type, View view, int position);

    /**
     * 选项已重新布局
     */
    void onOptionChanged();
}
