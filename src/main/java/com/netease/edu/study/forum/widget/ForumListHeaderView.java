/*
 * Abstract base for forum list headers, made of an announcement banner, a sub-forum area, a
 * divider and an expand-all button. A subclass inflates a layout that holds the expected ids and
 * then calls initViews. addSubForumItem adds one entry per sub-forum, tagged with its
 * ForumDetailMobVo and routed to this view's onClick. The base onClick handles only the expand-all
 * button; sub-forum clicks reach ClickListener through a subclass.
 */
package com.netease.edu.study.forum.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.model.ForumDetailMobVo;
import com.netease.framework.log.NTLog;
import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ForumListHeaderView extends LinearLayout implements View.OnClickListener {
    protected ClickListener clickListener;

    protected View announcementContainer;

    protected TextView announcementText;

    protected LinearLayout subForumArea;

    protected View headerDivider;

    protected View expandAllButton;

    /**
     * Starts empty and never becomes null, because setSubForums ignores null.
     */
    protected List<ForumDetailMobVo> subForums = new ArrayList<>();

    public ForumListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the subclass has inflated its layout. If the expand_all_forum view is absent,
     * setOnClickListener throws a NullPointerException.
     */
    protected void initViews() {
        announcementContainer = findViewById(R.id.annoucement_container);
        announcementText = (TextView) findViewById(R.id.annoucement_text);
        expandAllButton = findViewById(R.id.expand_all_forum);
        subForumArea = (LinearLayout) findViewById(R.id.sub_forum_erea);
        headerDivider = findViewById(R.id.header_divider);

        expandAllButton.setOnClickListener(this);
        // A missing skin colour is logged as a warning and the layout's colour stays.
        try {
            ((TextView) expandAllButton).setTextColor(SkinManager.getInstance().getColor2
                    ("color_2cc17b"));
        } catch (Resources.NotFoundException e) {
            NTLog.warn("ForumListHeaderView", e.getMessage());
        }

    }

    /**
     * The entry is inflated without a root, then added with the container's default layout params,
     * which callers may replace. The tag lets a click handler recover the entry's
     * ForumDetailMobVo.
     */
    protected View addSubForumItem(ForumDetailMobVo itemVo, ViewGroup container) {
        View view = inflate(getContext(), R.layout.item_forum_header, null);

        view.setTag(itemVo);
        view.setOnClickListener(this);
        container.addView(view);

        TextView forumName = ((TextView) view.findViewById(R.id.forum_name));

        forumName.setText(itemVo.getName());

        try {
            forumName.setTextColor(SkinManager.getInstance().getColorStateList2
                    ("selector_btn_forum_header"));
        } catch (Resources.NotFoundException e) {
            NTLog.warn("ForumListHeaderView", e.getMessage());
        }

        return view;
    }

    /**
     * Null is ignored and the previous list kept. A non-null list is stored by reference, not
     * copied.
     */
    public void setSubForums(List<ForumDetailMobVo> subForums) {
        if (subForums != null) {
            this.subForums = subForums;
        }

    }

    /**
     * Each value from 1 to 4 shows the banner with its own tip string. Any other value, including
     * 0, hides the banner.
     */
    public void setAnnouncement(int invalidCause) {
        switch (invalidCause) {
            case 1:
                announcementContainer.setVisibility(View.VISIBLE);
                announcementText.setText(R.string.forum_closed_tips);
                break;
            case 2:
                announcementContainer.setVisibility(View.VISIBLE);
                announcementText.setText(R.string.forbidden_in_site_tips);
                break;
            case 3:
                announcementContainer.setVisibility(View.VISIBLE);
                announcementText.setText(R.string.forbidden_in_term_tips);
                break;
            case 4:
                announcementContainer.setVisibility(View.VISIBLE);
                announcementText.setText(R.string.not_allow_learner_post_tips);
                break;
            default:
                announcementContainer.setVisibility(View.GONE);
                break;
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.expand_all_forum) {
            // Without a listener, the click is dropped.
            if (clickListener != null) {
                clickListener.onExpandAllClick();
            }
        }
    }

    public interface ClickListener {
        public void onSubForumClick(long subForumId, long termId, String title);

        public void onExpandAllClick();
    }
}
