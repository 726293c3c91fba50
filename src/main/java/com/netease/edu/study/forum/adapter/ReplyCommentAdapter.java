/*
 * Supplies the rows of the comment list under one reply, reading comments and the invalid and
 * unavailable flags from ReplyDetailLogic on each call. isReplyInvalid decides whether one "newest
 * comment" header row precedes the comments. A vote made on a row's finger reaches voteComment
 * through onVoteChanged with the row's index in the comment list.
 */
package com.netease.edu.study.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.study.forum.ForumUtil;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.logic.ReplyDetailLogic;
import com.netease.edu.study.forum.model.CommentDto;
import com.netease.edu.study.forum.widget.FingerPlusOneView;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.ViewMeasureUtil;

/**
 * 回复的评论列表adapter
 */
public class ReplyCommentAdapter extends SectionedBaseAdapter implements FingerPlusOneView.OnFingerPlusOneChange {

    private LayoutInflater inflater;

    private ReplyDetailLogic replyDetailLogic;

    /**
     * When true, getCount reports no rows; getItemCountInSection does not consult it.
     */
    private boolean hidden = false;

    public ReplyCommentAdapter(Context context, ReplyDetailLogic replyDetailLogic) {
        inflater = LayoutInflater.from(context);
        this.replyDetailLogic = replyDetailLogic;
    }

    @Override
    public Object getChildItem(int section, int position) {
        return null;
    }

    @Override
    public long getChildItemId(int section, int position) {
        // Here the position picks the comment. Any index outside the list gives 0.
        if (position >= 0 && position < replyDetailLogic.getCurrentPackage().commentList.getCommentDtos().size()) {
            return replyDetailLogic.getCurrentPackage().commentList.getCommentDtos().get(position).getId();
        } else {
            return 0;
        }
    }

    @Override
    public int getSectionCount() {
        // One section when the reply is invalid, else none; with none the base getView passes each
        // position straight through as the comment index.
        return replyDetailLogic.isReplyInvalid() ? 1 : 0;
    }

    @Override
    public int getCount() {
        // Rows are the comments plus one header when a section exists, e.g. 4 comments and an
        // invalid reply give 5 rows, header at 0 and comments at 1 to 4; no comments give 0 rows
        // and no lone header.
        return hidden || replyDetailLogic.getCurrentPackage() == null
                || replyDetailLogic.getCurrentPackage().commentList == null
                || replyDetailLogic.getCurrentPackage().commentList.getCommentDtos() == null
                || replyDetailLogic.getCurrentPackage().commentList.getCommentDtos().size() <= 0
                ? 0 : replyDetailLogic.getCurrentPackage().commentList.getCommentDtos().size() + getSectionCount();
    }

    @Override
    public int getItemCountInSection(int section) {
        // Ignores section and hidden; at most one section exists, so it returns the whole comment
        // count.
        return replyDetailLogic.getCurrentPackage() == null
                || replyDetailLogic.getCurrentPackage().commentList == null
                || replyDetailLogic.getCurrentPackage().commentList.getCommentDtos() == null
                ? 0 :replyDetailLogic.getCurrentPackage().commentList.getCommentDtos().size();
    }

    @Override
    public View getChildView(int position, int section, int positionInSection, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment_list, null);
        }

        TextView name = (TextView) ViewHolder.findView(convertView, R.id.item_comment_name);
        TextView identity = (TextView) ViewHolder.findView(convertView, R.id.item_comment_role);
        TextView time = (TextView) ViewHolder.findView(convertView, R.id.item_comment_time);
        ImageView tag = (ImageView) ViewHolder.findView(convertView, R.id.item_comment_tag_agree);
        FingerPlusOneView finger = (FingerPlusOneView) ViewHolder.findView(convertView, R.id.item_finger_view);
        TextView content = (TextView) ViewHolder.findView(convertView, R.id.item_comment_content);

        // position is the comment index after the base class removes the header, e.g. row 3 under
        // a header becomes comment 2; missing data or an index past the end returns the row
        // unbound.
        if (replyDetailLogic.getCurrentPackage() == null
                || replyDetailLogic.getCurrentPackage().commentList == null
                || replyDetailLogic.getCurrentPackage().commentList.getCommentDtos() == null
                || position >= replyDetailLogic.getCurrentPackage().commentList.getCommentDtos().size()) {
            return convertView;
        }

        CommentDto dto = replyDetailLogic.getCurrentPackage().commentList.getCommentDtos().get(position);

        time.setText(ForumUtil.formatTime(dto.getCommentTime()));
        content.setText(dto.getContent());
        finger.setVoteNumber(dto.getCountVote());
        // 是否禁用finger
        finger.updateFingerState(dto.getHasVoteUp(), replyDetailLogic.isReplyUnavailable());

        if (dto.isAnonymous()) {
            name.setText(R.string.forum_anonymous);
            identity.setVisibility(View.GONE);
        } else {
            name.setText(dto.getReplyerRealName());
            if (TextUtils.isEmpty(dto.getLectorOrAssistFlagString())) {
                identity.setVisibility(View.GONE);
            } else {
                identity.setVisibility(View.VISIBLE);
                identity.setText(dto.getLectorOrAssistFlagString());
            }

        }
        if (dto.isTagAgree()) {
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }

        // 设置点击事件
        if (replyDetailLogic.isReplyUnavailable()) {
            // Only plain taps are cleared here; a vote listener from an earlier bind of a recycled
            // row may remain, which is why onVoteChanged checks the flag too.
            finger.setOnClickListener(null);
        } else {
            finger.setOnFingerPlusOneChangeListener(this);
        }

        finger.setTag(R.id.tag_two,position);

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_reply_head_list, null);
        }
        TextView tag = (TextView) convertView.findViewById(R.id.item_reply_head_tag);

        tag.setVisibility(View.VISIBLE);
        // There is at most one section, so this is the only label a header ever shows.
        tag.setText(R.string.forum_newest_comment);

        return convertView;
    }

    @Override
    public int getSectionHeaderHeight() {
        // Measured from a freshly inflated, empty header on each call.
        View view = inflater.inflate(R.layout.item_reply_head_list, null);
        ViewMeasureUtil.measureView(view);
        return view.getMeasuredHeight();
    }

    @Override
    public void onVoteChanged(boolean up, int position) {
        if (replyDetailLogic.isReplyUnavailable()) {
            return;
        }

        if(up) {
            // position is the comment index; the second argument is 1 when up is true and 0
            // otherwise.
            replyDetailLogic.voteComment(position, 1);
        } else {
            replyDetailLogic.voteComment(position, 0);
        }
    }

}
