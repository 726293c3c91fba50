/*
 * Feeds a sectioned list of replies to one post, reading counts, reply records and the blocked
 * flag from PostDetailLogic on each call rather than keeping its own copy. getChildView binds each
 * row and wires the comment area to onClick, which opens the reply detail screen at the row's
 * index, and the vote finger to onVoteChanged, which sends an up or down vote through the logic
 * object. showSingleReply narrows the list to the one reply found by id, with no sections.
 * clearSingleReply restores the full list, and both refresh so the base class drops its cached
 * section layout.
 */
package com.netease.edu.study.forum.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.study.forum.ForumUtil;
import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.activity.ActivityReplyDetail;
import com.netease.edu.study.forum.logic.PostDetailLogic;
import com.netease.edu.study.forum.model.ReplyDto;
import com.netease.edu.study.forum.widget.FingerPlusOneView;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.ViewHolder;
import com.netease.framework.util.ViewMeasureUtil;
import com.netease.skinswitch.SkinManager;

/**
 * 回复列表
 */
public class PostReplyAdapter extends SectionedBaseAdapter implements View.OnClickListener, FingerPlusOneView.OnFingerPlusOneChange {

    private LayoutInflater inflater;

    private PostDetailLogic detailLogic;

    /**
     * Kept for starting the reply detail screen from onClick; the inflater is made from it once in
     * the constructor.
     */
    private Context context;

    public PostReplyAdapter(Context context, PostDetailLogic detailLogic) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.detailLogic = detailLogic;
    }


    /**
     * When true, the count methods describe one reply with no section headers, and rows bind the
     * reply whose id is singleReplyId instead of the entry at their position.
     */
    private boolean singleReplyMode = false;

    private long singleReplyId = -1L;

    public void showSingleReply(long replyId) {
        singleReplyMode = true;
        singleReplyId = replyId;
        // The refresh is what makes the mode switch take effect: the base class caches section
        // count and section sizes until notifyDataSetChanged, so without it the old layout would
        // stay.
        notifyDataSetChanged();
    }

    public void clearSingleReply() {
        singleReplyMode = false;
        singleReplyId = -1L;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Object getChildItem(int section, int position) {
        return null;
    }

    @Override
    public long getChildItemId(int section, int position) {
        // Ids are the section number, so every row in one section reports the same id.
        return section;
    }

    @Override
    public int getCount() {
        if (singleReplyMode) {
            // 单回复模式只显示一条
            ReplyDto replyDto = detailLogic.getReplyList().getReplyById(singleReplyId);
            // With zero sections the base getView maps position 0 to child index 0, so the single
            // row binds this reply; an id not found gives an empty list.
            return replyDto != null ? 1 : 0;
        } else {
            // List type 0 also means zero sections, so the count is the plain reply count with no
            // header rows; other types use the base count of headers plus children.
            if (detailLogic != null && detailLogic.getReplyListType() == 0) {
                return detailLogic.getReplyList().getReplyMobVoList().size();
            }
            return super.getCount();
        }
    }

    @Override
    public int getSectionCount() {
        if (singleReplyMode) {
            return 0;
        } else {
            // The reply list type doubles as the number of sections, e.g. type 2 gives two headed
            // sections whose sizes come from the logic object.
            return detailLogic.getReplyListType();
        }
    }

    @Override
    public int getItemCountInSection(int section) {
        if (singleReplyMode) {
            return 0;
        }
        return detailLogic.getItemCountInSection(section);
    }

    @Override
    public View getChildView(final int position, int section, int positionInSection, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_reply_list, null);
        }

        TextView name = (TextView) ViewHolder.findView(convertView, R.id.item_reply_name);
        TextView identity = (TextView) ViewHolder.findView(convertView, R.id.item_reply_role);
        TextView time = (TextView) ViewHolder.findView(convertView, R.id.item_reply_time);
        TextView content = (TextView) ViewHolder.findView(convertView, R.id.item_reply_content);
        ImageView tag = (ImageView) ViewHolder.findView(convertView, R.id.item_reply_tag_agree);
        FingerPlusOneView finger = (FingerPlusOneView) ViewHolder.findView(convertView, R.id.item_finger_view);
        View commentLayout = ViewHolder.findView(convertView, R.id.item_reply_comment);
        ImageView commentIcon = (ImageView) ViewHolder.findView(convertView, R.id.item_reply_comment_icon);
        TextView commentCount = (TextView) ViewHolder.findView(convertView, R.id.item_reply_common_number);

        // position is the flat index across all sections with headers removed, so it indexes
        // straight into the reply list; a missing or shorter list returns the row without
        // rebinding.
        if (detailLogic.getReplyList() == null || detailLogic.getReplyList().getReplyMobVoList().size() <= position) {
            return convertView;
        }

        ReplyDto dto = detailLogic.getReplyList().getReplyMobVoList().get(position);

        if (singleReplyMode) {
            // In single mode position is 0, so the entry fetched above is replaced by the selected
            // reply.
            dto = detailLogic.getReplyList().getReplyById(singleReplyId);
        }

        time.setText(ForumUtil.formatTime(dto.getReplyTime()));
        content.setText(dto.getContent());
        finger.setVoteNumber(dto.getCountVote());
        commentCount.setText(ForumUtil.formatCount(dto.getCountComment()));

        // 设置finger的状态，是disable还是enable
        finger.updateFingerState(dto.getHasVoteUp(), detailLogic.isReplyBlocked());

        // 是否是匿名回复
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

        // 区分帖子评论可用与不可用
        if (detailLogic.isReplyBlocked()) {
            // While blocked, both views point at onClick, whose comment branch checks
            // isReplyBlocked and whose default branch ignores the finger, so taps have no effect.
            commentIcon.setImageResource(R.drawable.comment_disable_icon);
            finger.setOnClickListener(this);
            commentLayout.setOnClickListener(this);
        } else {
            try {
                // If the skin has no such drawable, the error is logged and the icon keeps
                // whatever drawable the view already held.
                commentIcon.setImageDrawable(SkinManager.getInstance().getDrawable2("comment_icon"));
            } catch (Resources.NotFoundException e) {
                NTLog.error("PostReplyAdapter",e.getMessage());
            }
            finger.setOnFingerPlusOneChangeListener(this);
            commentLayout.setOnClickListener(this);
        }

        // used as position when clicked
        finger.setTag(R.id.tag_two,position);
        commentLayout.setTag(R.id.tag_one,position);

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_reply_head_list, null);
        }
        TextView tag = (TextView) convertView.findViewById(R.id.item_reply_head_tag);

        // Single mode has zero sections, so isSectionHeaderPosition is never true and no header is
        // requested then.
        if (singleReplyMode) {
            tag.setVisibility(View.GONE);
            convertView = null;
        } else {
            tag.setVisibility(View.VISIBLE);
            if (detailLogic.isHotSection(section)) {
                tag.setVisibility(View.VISIBLE);
                tag.setText(R.string.forum_best_reply);
            } else {
                tag.setVisibility(View.VISIBLE);
                tag.setText(R.string.forum_newest_reply);
            }
        }

        return convertView;
    }

    @Override
    public int getSectionHeaderHeight() {
        // Each call inflates and measures a new header with no text bound, so the height reflects
        // the layout alone.
        View view = inflater.inflate(R.layout.item_reply_head_list, null);
        ViewMeasureUtil.measureView(view);
        return view.getMeasuredHeight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_reply_comment:
                if (!detailLogic.isReplyBlocked()) {
                    Object o = v.getTag(R.id.tag_one);
                    if(o != null) {
                        int position = (Integer)o;
                        // 单回复模式下按选中回复的id定位它在列表中的位置
                        if (singleReplyMode) {
                            for (int i = 0; i < detailLogic.getReplyList().getReplyMobVoList().size(); i++) {
                                if (detailLogic.getReplyList().getReplyMobVoList().get(i).getId() == singleReplyId) {
                                    position = i;
                                    break;
                                }
                            }
                        }
                        // The index opened is the clicked row's place in the reply list; in single
                        // mode it is the index found by the loop, or the tagged 0 when the id is
                        // absent.
                        ActivityReplyDetail.start(context, detailLogic.getReplyIds(), detailLogic.getPostId(), position, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onVoteChanged(boolean up, int position) {
        // A row bound while unblocked keeps this listener after recycling, so this check is what
        // stops votes once replies are blocked.
        if(detailLogic.isReplyBlocked()) {
            return;
        }

        if(up) {
            // The bounds check uses the full list even in single mode, where position is 0; the
            // last voteReply argument is 1 when up is true and 0 otherwise.
            if (!detailLogic.getReplyList().getReplyMobVoList().isEmpty() && position < detailLogic.getReplyList().getReplyMobVoList().size()) {
                if (singleReplyMode) {
                    // In single mode the vote targets the selected reply by id, not the list entry
                    // at position.
                    detailLogic.voteReply(singleReplyId, 2, 1);
                } else {
                    detailLogic.voteReply(detailLogic.getReplyList().getReplyMobVoList().get(position).getId(),2,1);
                }
            }
        } else {
            if (!detailLogic.getReplyList().getReplyMobVoList().isEmpty() && position < detailLogic.getReplyList().getReplyMobVoList().size()) {
                if (singleReplyMode) {
                    detailLogic.voteReply(singleReplyId, 2, 0);
                } else {
                    detailLogic.voteReply(detailLogic.getReplyList().getReplyMobVoList().get(position).getId(),2,0);
                }
            }
        }
    }
}
