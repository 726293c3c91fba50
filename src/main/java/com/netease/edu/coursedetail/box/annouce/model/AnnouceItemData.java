/*
 * View model whose title, time text and viewed flag are set once through the constructor and then
 * only read through getters.
 */
package com.netease.edu.coursedetail.box.annouce.model;

import com.netease.framework.box.IViewModel;

/**
 * 公告列表项：标题、发布时间，以及是否已查看（已查看的标题显示为灰色）
 */
public class AnnouceItemData implements IViewModel {

    private String title;
    private String time;
    private boolean view;

    public AnnouceItemData(String title, String time, boolean view) {
        this.title = title;
        this.time = time;
        this.view = view;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public boolean isView() {
        return view;
    }
}
