/*
 * Lets the user pick a forum from the forum info held in ForumInstance's data storage, shown as an
 * expandable list with sub-forums as children. The incoming id is read first, so the adapter and
 * the preselected group both start from it. Confirming returns the current id and name as
 * RESULT_OK; leaving any other way sets no result.
 */
package com.netease.edu.study.forum.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.adapter.ForumSelectAdapter;
import com.netease.edu.study.forum.model.ForumDetailMobVo;
import com.netease.edu.study.forum.request.result.GetForumInfoResult;
import com.netease.framework.activity.BaseActivityEdu;

import java.util.List;

public class ActivitySelectForum extends BaseActivityEdu implements View.OnClickListener {

    private ExpandableListView forumListView;

    private ForumSelectAdapter forumAdapter;

    private GetForumInfoResult forumInfo = null;

    private TextView confirmButton;

    private long forumId;

    private String forumName;

    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_forum);
        // Must run before initViews, because initViews ends in onPreCreate, which uses forumId to
        // build the adapter and to pick the group to expand.
        readIntentExtras();
        initViews();
    }

    private void initViews() {
        titleBar.setTitleVisible(View.GONE);
        confirmButton = (TextView) findViewById(R.id.select_forum_confirm_btn);
        confirmButton.setOnClickListener(this);
        forumListView = (ExpandableListView) findViewById(R.id.select_forum_expand_listview);
        // A blank 50 px footer gives the list extra space below its last row.
        footerView = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);
        footerView.setLayoutParams(params);
        forumListView.addFooterView(footerView);
        onPreCreate();
    }

    private void readIntentExtras() {
        forumId = getIntent().getLongExtra("key_forum_id", 0);
        forumName = getIntent().getStringExtra("key_forum_name");
    }

    @Override
    public void onPreCreate() {
        forumInfo = ForumInstance.getInstance().getDataStorage().getForumInfo();
        List<ForumDetailMobVo> data = forumInfo.getListForumDtoForSelect();
        forumAdapter = new ForumSelectAdapter(data, this, forumId);
        forumListView.setAdapter(forumAdapter);
        // The adapter handles both group and child clicks itself.
        forumListView.setOnGroupClickListener(forumAdapter);
        forumListView.setOnChildClickListener(forumAdapter);
        int group = findSelectedGroupIndex(data);
        forumListView.setSelectedGroup(group);
        forumListView.expandGroup(group);
    }

    /**
     * Returns the index of the top-level group whose own id or one of whose children's ids equals
     * forumId, or 0 when there is no match or no data. Example: groups [A id 5, B id 7 with child
     * 9] and forumId 9 return 1.
     */
    private int findSelectedGroupIndex(List<ForumDetailMobVo> data) {
        if (data == null || data.isEmpty()) {
            return 0;
        }
        int i = -1;
        for (ForumDetailMobVo vo : data) {
            i++;
            if (vo.getId() == forumId) {
                return i;
            }
            if (vo.getChildrens().size() > 0) {
                for (ForumDetailMobVo subvo : vo.getChildrens()) {
                    if (subvo.getId() == forumId) {
                        return i;
                    }
                }
            }

        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_forum_confirm_btn) {
            returnSelectedForum();
            finish();
        }
    }

    /**
     * Replaces the id and name that returnSelectedForum later puts into the result.
     */
    public void setSelectedForum(long forumId, String forumName) {
        this.forumId = forumId;
        this.forumName = forumName;
    }

    /**
     * The result is set before finish in onClick, so the calling screen receives it.
     */
    private void returnSelectedForum() {
        Intent intent = new Intent();
        intent.putExtra("key_forum_id", forumId);
        intent.putExtra("key_forum_name", forumName);
        setResult(Activity.RESULT_OK, intent);
    }

}
