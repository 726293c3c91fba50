package com.netease.edu.study.forum;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * 论坛首页信息
 */

public class ForumHomePageInfo {

    // 帖子列表listview
    public ListView listView;

    // 列表数据适配器
    public BaseAdapter listAdapter;

    // 发帖按钮
    public View postButton;

    // 首页view
    public View homePageView;

}
