/*
 * Shows a list of sub-forums taken from the cached forum info; tapping one opens the sub-forum
 * detail screen and closes this list. start() puts the forum id into the intent, and onCreate
 * reads it in onPreCreate before initListView builds the adapter. The adapter reads the activity's
 * forumList field directly. Each row carries its forum as a view tag, which onClick reads back to
 * build the detail screen's arguments.
 */
package com.netease.edu.study.forum.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.edu.study.forum.ForumInstance;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.model.ForumDetailMobVo;
import com.netease.edu.study.forum.request.result.GetForumInfoResult;
import com.netease.framework.activity.BaseActivityEdu;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.PlatformUtil;
import com.netease.framework.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ActivitySubForumList extends BaseActivityEdu implements View.OnClickListener{
	/**
	 * Set from the intent in onPreCreate; 0 means no particular forum was asked for.
	 */
	private long forumId = 0;
	/**
	 * Starts as an empty list, so the adapter shows no rows when there is no cached forum info or
	 * no match is found.
	 */
	private List<ForumDetailMobVo> forumList = new ArrayList<ForumDetailMobVo>();
	private ListView listView;

	public static void start(Context context, long forumId){
		Intent intent = new Intent(context, ActivitySubForumList.class);
		// The extra key must match the one read in onPreCreate, or the id falls back to 0.
		intent.putExtra("key_forum_id", forumId);
		context.startActivity(intent);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_forum_list);
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_slide);
		// Must run before initListView, because the adapter is built only if forumList is non-null
		// at that point.
		onPreCreate();
		initListView();
    }

	@Override
	public void onPreCreate() {
		forumId = getIntent().getLongExtra("key_forum_id", 0);
		GetForumInfoResult forumInfo = ForumInstance.getInstance().getDataStorage().getForumInfo();
		if(forumInfo != null){
			// A positive id, or a missing top-level forum object, means the forum is looked up by
			// id. Example: id 0 with forumMobVo present takes the else branch and shows that
			// forum's board list.
			if(forumId > 0 || forumInfo.forumMobVo == null){
				ForumDetailMobVo forum= forumInfo.findForumCardDto(forumId);
				// A missing forum or a null child list keeps the empty default list instead of
				// assigning null.
				if(forum != null && forum.getChildrens() != null)
					forumList = forum.getChildrens();
			}	else{
				// This may assign null, in which case initListView leaves the list view without an
				// adapter.
				forumList = forumInfo.forumMobVo.getForumBoardMobVoList();
			}
		}
	}

	private void initListView(){
		if(forumList != null ){
			listView = (ListView) findViewById(R.id.list_view);
			ListAdapter adapter = new ListAdapter();
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the ForumDetailMobVo set on the row in ListAdapter.getView.
		Object object = v.getTag(R.id.tag_obj_one);
		if(object != null && object instanceof ForumDetailMobVo){
			ForumDetailMobVo forum = (ForumDetailMobVo)object;
			Bundle bundle = new Bundle();
			bundle.putString("key_forum_title", forum.getName());
			bundle.putLong("key_term_id", forum.getTermId());
			bundle.putLong("key_forum_id", forum.getId());
			ActivitySubForumDetail.startSubForumDetail(this, bundle);
			// Finishing here means going back from the detail screen skips this list.
			finish();
		}
	}

	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return forumList.size();
		}


		@Override
		public Object getItem(int position) {
			return forumList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row's click handler is the activity itself; the forum tag set below tells
			// onClick which row was tapped.
			ForumDetailMobVo forum = forumList.get(position);
			if(convertView == null)
				convertView = layoutInflater.inflate(R.layout.item_forum, null);
			TextView title = (TextView) ViewHolder.findView(convertView,R.id.title);
			TextView content = (TextView) ViewHolder.findView(convertView,R.id.content);

			// A closed forum gets a closed icon after its name; an open forum shows plain text.
			if(forum.isClosed()){
				title.setText(buildTitleWithIcon(title, forum.getName()));
			}else {
				title.setText(forum.getName());
			}

			content.setText(forum.getDescription());
			convertView.setOnClickListener(ActivitySubForumList.this);
			convertView.setTag(R.id.tag_obj_one, forum);
			return convertView;
		}

		private SpannableString buildTitleWithIcon(TextView title,String titleString) {
			Drawable closeIcon = getResources().getDrawable(R.drawable.ico_forum_closed);
			// The width left for the text is the screen width minus a 50 dp margin minus the icon
			// width. Example: a 1080 px screen, 150 px for the margin and a 48 px icon leave 882
			// px.
			int measureWidth =  PlatformUtil.getScreenWidth(ActivitySubForumList.this) - Util.dpToPx(ActivitySubForumList.this, 50.0f) - closeIcon.getIntrinsicWidth();
			titleString = ellipsize(title.getPaint(), titleString, measureWidth);
			// The "[icon]" placeholder text is drawn as the closed icon by the image span set
			// below.
			final String tempTitle = titleString + "[icon]";
			SpannableString sb = new SpannableString(tempTitle);
			closeIcon.setBounds(0, 0, closeIcon.getIntrinsicWidth(), closeIcon.getIntrinsicHeight());
			ImageSpan is = new ImageSpan(closeIcon, 33);
			// The span starts right after the shortened title. Example: a 5-character title gives
			// a span from 5 to 11 over the placeholder.
			int closedIndex = titleString.length();
			sb.setSpan(is, closedIndex, closedIndex + "[icon]".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			return sb;
		}
		private String ellipsize(TextPaint paint, String s, int maxWidth) {
			// Without a paint the title becomes empty, so only the icon shows.
			if (paint != null)
				return (String)TextUtils.ellipsize(s, paint, maxWidth, TextUtils.TruncateAt.END);
			else
				return "";
		}
	}
}
