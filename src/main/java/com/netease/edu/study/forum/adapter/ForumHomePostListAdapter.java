/*
 * Adds a header row above the post list. After the parent fills items with posts, rebuildItems
 * puts a placeholder object at index 0, so getView builds the header at position 0 and leaves
 * later positions to the parent. The header reports clicks back here: "expand all" opens the
 * sub-forum list with forum id 0, and a sub-forum click opens that sub-forum's detail screen.
 */
package com.netease.edu.study.forum.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.activity.ActivitySubForumDetail;
import com.netease.edu.study.forum.activity.ActivitySubForumList;
import com.netease.edu.study.forum.widget.ForumHomePageView;
import com.netease.edu.study.forum.widget.ForumListHeaderView;
import com.netease.edu.study.forum.widget.HomeForumListHeaderView;

public class ForumHomePostListAdapter  extends PostListAdapter implements ForumListHeaderView.ClickListener {

    public ForumHomePostListAdapter(Context context, ForumHomePageView.IDataProvider data, boolean showTopTag) {
        super(context, data, showTopTag);
    }

    @Override
    protected void rebuildItems() {
        super.rebuildItems();
        // This must follow super.rebuildItems, which clears and refills items; the placeholder is
        // never cast to a post because position 0 never reaches super.getView.
        items.add(0, new Object());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(position == 0){
            // A view with a non-null tag_two is reused as the header; a recycled post row lacks
            // that tag, so a new header is built instead.
            if(convertView == null || convertView.getTag(R.id.tag_two) == null){
                HomeForumListHeaderView mHeaderView = new HomeForumListHeaderView(context);
                mHeaderView.setClickListener(this);
                mHeaderView.setTag(R.id.tag_two, convertView);
                convertView = mHeaderView;
            }
            // The header is rebound on every call, so its sub-forums and announcement state follow
            // the current data.
            bindHeader((HomeForumListHeaderView) convertView);
            return convertView;
        }

        return super.getView(position, convertView, parent);
    }

    @Override
    public void onExpandAllClick() {
        // With id 0, ActivitySubForumList shows the board list from the top-level forum info, when
        // that is present.
        ActivitySubForumList.start(context, 0);
    }

    @Override
    public void onSubForumClick(long forumId, long termId, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("key_forum_title", name);
        bundle.putLong("key_term_id", termId);
        bundle.putLong("key_forum_id", forumId);
        // This uses the same bundle keys as ActivitySubForumList.onClick, but nothing is finished
        // here.
        ActivitySubForumDetail.startSubForumDetail(context, bundle);
    }

    /**
     * This is the header's announcement state. isForbiddenInSite is checked first, so it gives 2 even when
     * also forbidden in this term; forbidden in this term alone gives 3; anything else gives 0.
     */
    private int announcementType(){
        int type;
        if(((ForumHomePageView.IDataProvider)data).isForbiddenInSite()){
            type = 2;
        }else if(((ForumHomePageView.IDataProvider)data).isForbiddenInThisTerm()){
            type = 3;
        }else{
            type = 0;
        }
        return type;
    }

    private void bindHeader(HomeForumListHeaderView headerView){
        // The cast holds because both constructors only accept an IDataProvider.
        headerView.setSubForums(((ForumHomePageView.IDataProvider)data).getSubForums());
        headerView.setAnnouncement(announcementType());
    }
}
