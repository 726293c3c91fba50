/*
 * Backs an expandable list for picking a forum: groups are top-level forums and children are their
 * sub-forums. Every child row, and any group row with no children, is tagged with the forum's id,
 * its name and whether it may be picked; group rows with children get null tags. Both click
 * listeners hand the clicked view to selectForum, which reads those tags, stores the pick, reports
 * it to a hosting ActivitySelectForum and redraws the list so the selection mark moves. Closed
 * forums and forums where learners may not post are dimmed, show an icon after their name and
 * cannot be picked.
 */
package com.netease.edu.study.forum.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.activity.ActivitySelectForum;
import com.netease.edu.study.forum.model.ForumDetailMobVo;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.Util;
import com.netease.skinswitch.SkinManager;

import java.util.List;

public class ForumSelectAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	/**
	 * Each group's getChildrens() must be non-null, because several methods call size() on it.
	 */
	private List<ForumDetailMobVo> groups;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Compared with each forum id in both row builders to decide where the selection mark shows.
	 */
	private long selectedId;
	/**
	 * Null until the first accepted pick.
	 */
	private String selectedName;

	public ForumSelectAdapter(List<ForumDetailMobVo> groups,Context context, long selectedId) {
		this.groups = groups;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.selectedId = selectedId;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getChildrens().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A child position past the end returns null instead of throwing.
		return childPosition < groups.get(groupPosition).getChildrens().size() ? groups
				.get(groupPosition).getChildrens().get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are positions, so they do not stay tied to a forum when the list changes.
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_group_forum_select,
					null);
		final ForumDetailMobVo forumDetailMobVo = groups.get(groupPosition);
		ImageView expandIcon = (ImageView) ViewHolder.findView(convertView,R.id.forum_expand_icon);
		TextView title = (TextView) ViewHolder.findView(convertView, R.id.forum_select_group_title);
		TextView content = (TextView) ViewHolder.findView(convertView, R.id.forum_select_group_content);
		ImageView tag = (ImageView) ViewHolder.findView(convertView,R.id.forum_group_tag);
		Drawable drawable =null;
		// A skin lookup that throws NotFoundException is logged, and the mark keeps its previous
		// background.
		try {
			drawable= SkinManager.getInstance().getDrawable2("forum_selected_frame");
		}catch(Resources.NotFoundException e){
			NTLog.error("ForumSelectAdapter",e.getMessage());
		}
		if (drawable != null) {
			// setBackground needs API 16; older devices use the deprecated call, which is why the
			// warning is suppressed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				tag.setBackground(drawable);
			} else {
				tag.setBackgroundDrawable(drawable);
			}
		}
		// Only groups with children get the arrow, pointing up when expanded and down when
		// collapsed.
		if (groups.get(groupPosition).getChildrens().size() > 0) {

			expandIcon.setVisibility(View.VISIBLE);

			try {
				if (isExpanded) {
					expandIcon.setImageDrawable(SkinManager.getInstance().getDrawable2("forum_select_up"));
				} else {
					expandIcon.setImageDrawable(SkinManager.getInstance().getDrawable2("forum_select_down"));
				}
			} catch (Resources.NotFoundException e) {
				NTLog.error("ForumSelectAdapter",e.getMessage());
			}

		} else {
			expandIcon.setVisibility(View.GONE);
		}

		// 如果是选中的版块，
		if (forumDetailMobVo.getId() == selectedId) {
			// A selected group that has children hides the mark, because such a group cannot be
			// picked itself.
			if (forumDetailMobVo.getChildrens().size() > 0) {
				tag.setVisibility(View.GONE);
			} else
				tag.setVisibility(View.VISIBLE);
		} else
			tag.setVisibility(View.GONE);
		// 不可点击状态
		if(forumDetailMobVo.getChildrens().size()==0){
			// A group with no children can be picked like a child, unless it is closed or learners
			// may not post in it.
			convertView.setTag(R.id.tag_forum_id, forumDetailMobVo.getId());
			convertView.setTag(R.id.tag_forum_name, forumDetailMobVo.getName());
			convertView.setTag(R.id.tag_forum_clickable,!forumDetailMobVo.isClosed()&&forumDetailMobVo.isAllowLearnerPost());
		}else {
			// Tags are nulled so that a recycled view does not keep the pick data of an earlier
			// group with no children.
			convertView.setTag(R.id.tag_forum_id, null);
			convertView.setTag(R.id.tag_forum_name,null);
			convertView.setTag(R.id.tag_forum_clickable,null);
		}
		// Closed is checked first, so a forum that is both closed and forbidden shows the closed
		// icon.
		if (forumDetailMobVo.isClosed()) {
			title.setText(buildTitleWithIcon(title, forumDetailMobVo.getName(), R.drawable.ico_forum_closed));
			expandIcon.setAlpha(0.4f);
			title.setAlpha(0.4f);
			content.setAlpha(0.4f);
		} else if(!forumDetailMobVo.isAllowLearnerPost()){
			title.setText(buildTitleWithIcon(title, forumDetailMobVo.getName(), R.drawable.ico_forum_forbidden));
			expandIcon.setAlpha(0.4f);
			title.setAlpha(0.4f);
			content.setAlpha(0.4f);
		}else{
			title.setText(forumDetailMobVo.getName());
			// Full opacity is set again because a recycled view may still be dimmed from an
			// earlier row.
			expandIcon.setAlpha(1.0f);
			title.setAlpha(1.0f);
			content.setAlpha(1.0f);
		}

		content.setText(forumDetailMobVo.getDescription());
		return convertView;
	}

	private SpannableString buildTitleWithIcon(TextView title,String titleString , int iconResId) {
		Drawable closeIcon = context.getResources().getDrawable(iconResId);
		// This uses the same width rule as the sub-forum list: screen width minus 50 dp minus the
		// icon width.
		int measureWidth = PlatformUtil.getScreenWidth(context) - Util.dpToPx(context, 50.0f) - closeIcon.getIntrinsicWidth();
		titleString = ellipsize(title.getPaint(), titleString, measureWidth);
		final String tempTitle = titleString + "[icon]";
		SpannableString sb = new SpannableString(tempTitle);
		closeIcon.setBounds(0, 0, closeIcon.getIntrinsicWidth(), closeIcon.getIntrinsicHeight());
		ImageSpan is = new ImageSpan(closeIcon, 33);
		int closedIndex = titleString.length();
		sb.setSpan(is, closedIndex, closedIndex + "[icon]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}
	private String ellipsize(TextPaint paint, String s, int maxWidth) {
		if (paint != null)
			return (String) TextUtils.ellipsize(s, paint, maxWidth, TextUtils.TruncateAt.END);
		else
			return "";
	}
	@Override  
	public View getChildView(int groupPosition, int childPosition,  
			boolean isLastChild, View convertView, ViewGroup parent) {  
		if (convertView == null)  
			convertView = inflater.inflate(R.layout.item_child_forum_select, null);

		ForumDetailMobVo forum = groups.get(groupPosition).getChildrens().get(childPosition);
		TextView title = (TextView) ViewHolder.findView(convertView,R.id.forum_select_child_title);
		TextView content = (TextView) ViewHolder.findView(convertView,R.id.forum_select_child_content);
		ImageView tag = (ImageView) ViewHolder.findView(convertView,R.id.forum_select_tag);
		// 如果是当前选中的版块
		if (forum.getId() == selectedId)
			tag.setVisibility(View.VISIBLE);
		else
			tag.setVisibility(View.GONE);
		// Child rows are always tagged, so a click on any child reaches the clickable check in
		// selectForum.
		convertView.setTag(R.id.tag_forum_id,forum.getId());
		convertView.setTag(R.id.tag_forum_name, forum.getName());
		convertView.setTag(R.id.tag_forum_clickable,!forum.isClosed()&&forum.isAllowLearnerPost());
		if (forum.isClosed()) {
			title.setText(buildTitleWithIcon(title, forum.getName(), R.drawable.ico_forum_closed));
			title.setAlpha(0.4f);
			content.setAlpha(0.4f);
		} else  if(!forum.isAllowLearnerPost()){
			title.setText(buildTitleWithIcon(title, forum.getName(), R.drawable.ico_forum_forbidden));
			title.setAlpha(0.4f);
			content.setAlpha(0.4f);
		}else {
			title.setText(forum.getName());
			title.setAlpha(1.0f);
			content.setAlpha(1.0f);
		}
		content.setText(forum.getDescription());
		return convertView;  
	}

	@Override  
	public boolean isChildSelectable(int groupPosition,  
			int childPosition) {  
		// Every child is selectable, so child clicks reach onChildClick.
		return true;  
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		selectForum(v);
		// Returning false lets ExpandableListView handle the click as well, so group clicks still
		// expand and collapse.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		selectForum(v);
		// Group rows that have children carry null tags, so this call returns early and the click
		// only toggles the group.
		return false;
	}

	private void selectForum(View v){
		Object forumId = v.getTag(R.id.tag_forum_id);
		Object forumName = v.getTag(R.id.tag_forum_name);
		Object clickable = v.getTag(R.id.tag_forum_clickable);

		// Any missing tag means the row cannot be picked, as with groups that have children.
		if(forumId == null || forumName == null || clickable == null)
			return;
		// A clickable tag that is not a Boolean does not block the pick.
		if(clickable instanceof Boolean) {
			boolean click = (Boolean) clickable;
			if (!click)
				return;
		}
		if(forumId instanceof Long)
			selectedId = (Long)forumId;
		if(forumName instanceof String)
			selectedName = (String)forumName;
		// The pick is reported only to an ActivitySelectForum host; under any other context it
		// just updates this adapter.
		if(context != null && context instanceof ActivitySelectForum){
			((ActivitySelectForum)context).setSelectedForum(selectedId, selectedName);
		}
		// The list is redrawn so the mark moves to the new selectedId.
		this.notifyDataSetChanged();
	}
}
