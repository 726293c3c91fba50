/*
 * A concrete forum list header that inflates its own layout and shows at most three sub-forum
 * entries, plus an expand-all button when more exist. setSubForums either rebuilds the entries or
 * reuses the existing ones. Entry clicks are passed to ClickListener with the entry's id, term id
 * and name.
 */
package com.netease.edu.study.forum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.model.ForumDetailMobVo;
import com.netease.framework.util.Util;

import java.util.List;

public class HomeForumListHeaderView extends ForumListHeaderView {

    public HomeForumListHeaderView(Context context) {
        // Delegates with null attributes and style 0.
        this(context, null, 0);
    }

    public HomeForumListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated before initViews looks up its children.
        inflate(context, R.layout.widget_forum_list_header_view, this);

        initViews();
    }

    @Override
    protected void initViews() {
        // Adds nothing to the base setup.
        super.initViews();
    }

    @Override
    public void setSubForums(List<ForumDetailMobVo> subForums) {
        super.setSubForums(subForums);
        // The maximum number of entries shown in the header.
        int prefix = 3;
        // With fewer than three children or entries, the area is rebuilt from scratch. Otherwise the
        // three existing children are reused, renamed and retagged.
        if (subForumArea.getChildCount() < prefix || this.subForums.size() < prefix) {
            subForumArea.removeAllViews();
            // Example: 2 sub-forums give 2 entries, and 0 sub-forums leave the area empty.
            for (int i = 0; i < this.subForums.size() && i < prefix; ++i) {
                View view = addSubForumItem(this.subForums.get(i), subForumArea);

                LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                // With weight 1 each, the entries share the area's space equally; each gets a 7dp
                // margin on both sides.
                layoutParams.weight = 1;
                layoutParams.leftMargin = Util.dpToPx(getContext(), 7);
                layoutParams.rightMargin = Util.dpToPx(getContext(), 7);

                view.setLayoutParams(layoutParams);
                view.setBackgroundResource(R.drawable.btn_forum_header_item_selector);
            }

        } else {
            // Assumes the existing children were built by addSubForumItem and so contain
            // forum_name. Example: 5 sub-forums and 3 children means the children are renamed and
            // retagged with the first three entries.
            for (int i = 0; i < prefix; ++i) {
                ForumDetailMobVo itemVo = this.subForums.get(i);
                View view = subForumArea.getChildAt(i);

                TextView forumName = ((TextView) view.findViewById(R.id.forum_name));
                forumName.setText(itemVo.getName());
                view.setTag(itemVo);
            }
        }

        // Exactly three entries hide the button; four or more show it.
        if (this.subForums.size() <= prefix) {
            expandAllButton.setVisibility(GONE);
        } else {
            expandAllButton.setVisibility(VISIBLE);
        }

        if (this.subForums.isEmpty()) {
            headerDivider.setVisibility(GONE);
        } else {
            headerDivider.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // The base handles the expand-all button, which has no tag here.
        super.onClick(v);
        // Only sub-forum entries carry a tag, and the cast assumes that tag is a ForumDetailMobVo.
        if (v.getTag() != null) {
            ForumDetailMobVo tag = (ForumDetailMobVo) v.getTag();
            if (clickListener != null) {
                clickListener.onSubForumClick(tag.getId(), tag.getTermId(), tag.getName());
            }
        }
    }
}
