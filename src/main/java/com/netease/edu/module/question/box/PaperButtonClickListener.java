package com.netease.edu.module.question.box;

/**
 * 试卷按钮点击事件接口，用于当试卷点击时。
 */
public interface PaperButtonClickListener {


    /**
     * 当试卷点击时。
     *
     * @param  paperId 试卷ID
     */
    void onPaperClick(long paperId);
}
