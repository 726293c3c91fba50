/*
 * Binds forum post cards to list rows and opens a post's detail screen on tap. rebuildItems
 * refills items from the data provider's posts. getView tags each row with its post, makes this
 * adapter the click listener, and chooses top-style or normal binding. Top style shows a padded
 * one-line title with the top icon and hides the content and poster bar. Normal style shows a
 * title with optional inline tag icons, the content, the poster, the time and the counts. onClick
 * passes forumId to the detail screen only when it is above 0.
 */
package com.netease.edu.study.forum.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.study.forum.ForumUtil;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.activity.ActivityPostDetail;
import com.netease.edu.study.forum.model.PostCardDto;
import com.netease.edu.study.forum.widget.ForumHomePageView;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.ResourcesUtils;
import com.netease.skinswitch.SkinManager;

public class PostListAdapter extends AdapterBase implements View.OnClickListener {

	/**
	 * Top style is used only when this flag and the post's own hasTopTag are both true.
	 */
	boolean showTopTag;
	/**
	 * Stays -1 with the first constructor, so onClick uses the plain detail start.
	 */
	private long forumId = -1;

    public PostListAdapter(Context context, ForumHomePageView.IDataProvider data, boolean showTopTag) {
        super(context, data);
		this.showTopTag = showTopTag;
    }

	public PostListAdapter(Context context, ForumHomePageView.IDataProvider data, long forumId, boolean showLabel){
		super(context, data);
		this.showTopTag = showLabel;
		this.forumId = forumId;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // tag_one marks rows inflated here, so a recycled view of another kind, such as a
        // subclass's header, is replaced and not rebound as a post.
        if(view == null || view.getTag(R.id.tag_one) == null){
            view = inflater.inflate(R.layout.item_post, null);
            view.setTag(R.id.tag_one, view);
        }
        // A position outside items returns the row without binding any post.
        if(items != null && !items.isEmpty() && items.size() > position && position >= 0){
            PostCardDto post = (PostCardDto) items.get(position);
            view.setTag(R.id.tag_obj_one, post);
            view.setOnClickListener(this);
			if(showTopTag && post.hasTopTag()){
                bindTop(view, post);
            }else{
                bindNormal(view, post);
            }
        }
        return view;
    }

    private void bindTop(View convertView, PostCardDto post){
		bindTitle(convertView, post, true);
		bindContent(convertView, post, true);
		bindPoster(convertView, post, true);
    }

    private void bindNormal(View convertView, PostCardDto post){
		bindTitle(convertView, post, false);
		bindContent(convertView, post, false);
		bindPoster(convertView, post, false);
    }

    private void bindTitle(View convertView, PostCardDto post, boolean istop){
        TextView title = (TextView) ViewHolder.findView(convertView, R.id.title);
        ImageView topTag = (ImageView) ViewHolder.findView(convertView, R.id.title_teacher_label);
        String titleString =  post.getTitle();
        if(istop){

			// Top titles start with 15 spaces of padding and are cut to one line; the top icon
			// itself is the separate topTag image view.
			final String tagDraw = "               ";
            String tempTitle = tagDraw + titleString;

			/** 置顶 **/
			topTag.setVisibility(View.VISIBLE);
			topTag.setImageResource(R.drawable.ico_tag_top);
			title.setMaxLines(1);
			title.setEllipsize(TextUtils.TruncateAt.END);
			title.setText(tempTitle);
        }else if(post.hasLectorTag() || post.isShowTagAggree() || post.isShowTagSolve()){
            topTag.setVisibility(View.GONE);
            buildTitleSpans(title, post);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
        }else{
            topTag.setVisibility(View.GONE);
            title.setText(titleString);
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Places up to three icons before the title in a fixed order: lector, agree, solve. Each takes
     * "[icon]" plus two spaces, so the icon at slot n spans from 8n to 8n+6. Example: lector and
     * solve put spans at 0..6 and 8..14, and the title starts at 16.
     */
    public void buildTitleSpans(TextView view, PostCardDto post){
        if(post != null){
            String title = post.getTitle();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            String tag = "[icon]";
            String space = "  ";
            // number of tag icons placed before the title so far
            int tagCount = 0;
            int tagIndex;
            if(post.hasLectorTag()){
                stringBuilder.append(tag + space);
                Drawable lectorDrawable = context.getResources().getDrawable(R.drawable.ico_tag_lector);
                lectorDrawable.setBounds(0, 0, lectorDrawable.getIntrinsicWidth(), lectorDrawable.getIntrinsicHeight());
                ImageSpan lectorSpan = new ImageSpan(lectorDrawable, ImageSpan.ALIGN_BASELINE);
                // The lector icon is always appended first, so its slot is 0.
                tagIndex = (tag.length() + space.length()) * 0;
                stringBuilder.setSpan(lectorSpan, tagIndex, tagIndex + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Each appended icon advances tagCount, which sets the next icon's offset.
                tagCount ++;
            }
            if(post.isShowTagAggree()){
                stringBuilder.append(tag + space);
                Drawable lectorDrawable = context.getResources().getDrawable(R.drawable.ico_tag_agree_title);
                lectorDrawable.setBounds(0, 0, lectorDrawable.getIntrinsicWidth(), lectorDrawable.getIntrinsicHeight());
                ImageSpan lectorSpan = new ImageSpan(lectorDrawable, ImageSpan.ALIGN_BASELINE);
                tagIndex = (tag.length() + space.length()) * tagCount;
                stringBuilder.setSpan(lectorSpan, tagIndex, tagIndex + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tagCount ++;
            }
            if(post.isShowTagSolve()){
                stringBuilder.append(tag + space);
                Drawable lectorDrawable = context.getResources().getDrawable(R.drawable.ico_tag_solve_title);
                lectorDrawable.setBounds(0, 0, lectorDrawable.getIntrinsicWidth(), lectorDrawable.getIntrinsicHeight());
                ImageSpan lectorSpan = new ImageSpan(lectorDrawable, ImageSpan.ALIGN_BASELINE);
                tagIndex = (tag.length() + space.length()) * tagCount;
                stringBuilder.setSpan(lectorSpan, tagIndex, tagIndex + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tagCount ++;
            }
            stringBuilder.append(title);
            view.setText(stringBuilder);
        }
    }

    private void bindContent(View convertView, PostCardDto post, boolean istop){
        TextView content = (TextView) ViewHolder.findView(convertView, R.id.content);
        try {
			// If the skin color is missing, the error is logged at debug level and the text keeps
			// its current color.
			content.setTextColor(SkinManager.getInstance().getColor2("color_666666"));
		} catch (Resources.NotFoundException e) {
			NTLog.debug("PostListAdapter", e.getMessage());
		}
        if(istop){
            content.setVisibility(View.GONE);
        }else{
            content.setVisibility(View.VISIBLE);
			// Normal rows hide the content view when the text is empty.
			if(TextUtils.isEmpty(post.getContent())){
				content.setVisibility(View.GONE);
			}else{
				content.setText(post.getContent());
			}
        }
    }
    private void bindPoster(View convertView, PostCardDto post, boolean istop){

        View posterContainer = ViewHolder.findView(convertView, R.id.poster_container);
        if(istop){
            posterContainer.setVisibility(View.GONE);
        }else {
            posterContainer.setVisibility(View.VISIBLE);
            TextView posterName = (TextView) ViewHolder.findView(convertView, R.id.poster_name);
            TextView relateUnit = (TextView) ViewHolder.findView(convertView, R.id.post_relate_unit);
            TextView teacher = (TextView) ViewHolder.findView(convertView, R.id.post_teacher);
            TextView postTime = (TextView) ViewHolder.findView(convertView, R.id.post_last_reply_time);
            TextView replyNum = (TextView) ViewHolder.findView(convertView, R.id.post_reply_num);
            TextView voteNum = (TextView) ViewHolder.findView(convertView, R.id.post_vote_num);

            try{
				posterName.setTextColor(SkinManager.getInstance().getColor2("color_333333"));
				postTime.setTextColor(SkinManager.getInstance().getColor2("color_999999"));
				} catch (Resources.NotFoundException e) {
				NTLog.debug("PostListAdapter", e.getMessage());
				}

            // Courseware posts show a fixed source label and the quoted unit title in place of the
            // poster's name, with no role label.
            if(!TextUtils.isEmpty(post.getUnitTitle())){
				teacher.setVisibility(View.GONE);
                posterName.setText(R.string.forum_from_courseware);
                relateUnit.setText("\"" + post.getUnitTitle() + "\"");
            }else{
				// The unit text is cleared because the row may be recycled from a courseware post.
				relateUnit.setText("");
				// Anonymous is checked before the roles, so an anonymous lector or assistant shows
				// no role label.
				if(post.isAnonymous()){
					posterName.setText(R.string.forum_anonymous);
					teacher.setVisibility(View.GONE);
				} else if(post.isLector()){
					teacher.setVisibility(View.VISIBLE);
					teacher.setText(R.string.forum_lecturer);
					posterName.setText(post.getPosterRealName());
				} else if(post.isAssistant()){
					teacher.setVisibility(View.VISIBLE);
					teacher.setText(R.string.forum_assistant);
					posterName.setText(post.getPosterRealName());
				} else {
					teacher.setVisibility(View.GONE);
					posterName.setText(post.getPosterRealName());
				}
            }

            Long lastReplyTime = post.getLastReplyTime();
            // A positive last-reply time is kept; a null or non-positive one falls back to the
            // post time, which may itself be null and then leaves the time blank.
            if(lastReplyTime != null && lastReplyTime > 0){
            }else{
                lastReplyTime = post.getPostTime();
            }
            if(lastReplyTime != null){
                postTime.setText(""+ ForumUtil.formatTime(lastReplyTime));
            }else{
                postTime.setText("");
            }

            // Counts go through ForumUtil.formatCount before being put into the reply and vote
            // format strings.
            replyNum.setText(ResourcesUtils.getFormattedString(R.string.forum_reply, ForumUtil.formatCount(post.getCountReply())));
            voteNum.setText(ResourcesUtils.getFormattedString(R.string.forum_up_format, ForumUtil.formatCount(post.getCountVote())));
        }
    }

    @Override
    protected void rebuildItems() {
        // Clearing first keeps repeated rebuilds from duplicating posts; the home subclass adds
        // its header only after this.
        items.clear();
        if(data != null && (data instanceof ForumHomePageView.IDataProvider)){
            items.addAll(((ForumHomePageView.IDataProvider) data).getPosts());
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_obj_one);
        if(tag != null && tag instanceof PostCardDto){
            PostCardDto entity = ((PostCardDto)tag);
			// A known forum uses the detail start that also takes a term argument and the forum
			// id.
			if(forumId > 0)
				ActivityPostDetail.startPostDetailWithTerm(context, entity.getId(), -1, forumId);
			else
				ActivityPostDetail.startPostDetail(context, entity.getId());
        }
    }
}
