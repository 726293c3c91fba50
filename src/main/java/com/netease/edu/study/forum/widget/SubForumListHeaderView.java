/*
 * Detail-page header that shows a description and at most three sub-forum entries from the list
 * held by the superclass, plus an expand button when there are more. A click on a view tagged with
 * a ForumDetailMobVo is passed to the shared click listener with that forum's id, term id and
 * name.
 */
package com.netease.edu.study.forum.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.model.ForumDetailMobVo;

import java.util.List;

/**
 * 版块详情页头部：版块简介、公告、子版块（最多显示三个，更多时显示“查看全部”）
 */
public class SubForumListHeaderView extends ForumListHeaderView {

    private static final int MAX_SHOWN = 3;

    private TextView descriptionText;

    public SubForumListHeaderView(Context context) {
        super(context, null, 0);
        inflate(context, R.layout.widget_sub_forum_list_header_view, this);
        initViews();
        descriptionText = (TextView) findViewById(R.id.sub_forum_description);
    }

    public void setDescription(String description) {
        descriptionText.setText(description);
        descriptionText.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
    }

    @Override
    public void setSubForums(List<ForumDetailMobVo> subForums) {
        // The loop below reads this.subForums after the super call, so the superclass's stored
        // list, not the argument, drives the view; that list must be non-null here.
        super.setSubForums(subForums);
        // Clears earlier entries so that repeated calls do not append.
        subForumArea.removeAllViews();
        for (int i = 0; i < this.subForums.size() && i < MAX_SHOWN; i++) {
            addSubForumItem(this.subForums.get(i), subForumArea);
        }
        // With five sub-forums, three are shown and the expand button is visible; with zero, the
        // divider hides as well.
        expandAllButton.setVisibility(this.subForums.size() > MAX_SHOWN ? VISIBLE : GONE);
        headerDivider.setVisibility(this.subForums.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Superclass handling runs first; sub-forum entries are recognized only by their tag type.
        super.onClick(v);
        if (v.getTag() instanceof ForumDetailMobVo && clickListener != null) {
            ForumDetailMobVo forum = (ForumDetailMobVo) v.getTag();
            clickListener.onSubForumClick(forum.getId(), forum.getTermId(), forum.getName());
        }
    }
}
