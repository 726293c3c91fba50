/*
 * Feeds a RecyclerView of comment-detail rows, where each row is a box view built from a
 * BoxModelAndCommands entry. The adapter keeps a reference to the caller's source list and shows a
 * separate copy in items, which changes only when refreshItems runs. getItemViewType maps each
 * entry's view model class to a type constant, createBox builds the matching box for that type,
 * and bindBox pushes the entry's model and commands into it before updating. Null entries and
 * unknown view models fall back to a NullBox.
 */
package com.netease.edu.unitpage.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.box.NullBox;
import com.netease.edu.unitpage.comment.box.CommentItemBox;
import com.netease.edu.unitpage.comment.box.CommentLikeListBox;
import com.netease.edu.unitpage.comment.box.CommentTargetResourceBox;
import com.netease.edu.unitpage.comment.box.ReplyModuleTitleBox;
import com.netease.framework.box.BoxModelAndCommands;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.IViewModel;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailAdapter extends RecyclerView.Adapter {

    /**
     * Rows actually displayed; getItemCount, getItemViewType and bindBox all read this list rather
     * than sourceItems.
     */
    private List<BoxModelAndCommands> items = new ArrayList<>();
    /**
     * Caller-owned list; changes to it appear only after refreshItems copies it into items.
     */
    private List<BoxModelAndCommands> sourceItems;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBox((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBox(parent, viewType);
    }

    public CommentDetailAdapter(List<BoxModelAndCommands> sources) {
        this.sourceItems = sources;
    }

    /**
     * A null or empty source leaves the current rows untouched, so this method can never empty the
     * list. Otherwise it clears the rows and notifies, then refills them from the source and
     * notifies again.
     */
    public void refreshItems() {
        if (sourceItems == null || sourceItems.isEmpty()) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
        items.addAll(sourceItems);
        notifyDataSetChanged();
    }

    /**
     * The viewType here is the value getItemViewType returned for the position. Any value without
     * a match gets a NullBox, the same as VIEW_TYPE_NULL.
     */
    public ViewHolder createBox(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == VIEW_TYPE_NULL) {
            holder = new ViewHolder(new NullBox(parent.getContext()));
        } else if (viewType == VIEW_TYPE_COMMENT_ITEM) {
            holder = new ViewHolder(new CommentItemBox(parent.getContext()));
        } else if (viewType == VIEW_TYPE_COMMENT_LIKE_LIST) {
            holder = new ViewHolder(new CommentLikeListBox(parent.getContext()));
        } else if (viewType == VIEW_TYPE_REPLY_MODULE_TITLE) {
            holder = new ViewHolder(new ReplyModuleTitleBox(parent.getContext()));
        } else if (viewType == VIEW_TYPE_COMMENT_TYPE) {
            holder = new ViewHolder(new CommentTargetResourceBox(parent.getContext()));
        } else {
            holder = new ViewHolder(new NullBox(parent.getContext()));
        }
        return holder;
    }

    /**
     * A holder built as a NullBox only gets update, with no model or commands. Other holders get
     * the model, then the commands, then update, so update sees the current entry.
     */
    public void bindBox(ViewHolder holder, int position) {
        if (holder.box instanceof NullBox) {
            holder.box.update();
        } else {
            BoxModelAndCommands boxModelAndCommands = items.get(position);
            if (boxModelAndCommands != null) {
                holder.box.bindViewModel(boxModelAndCommands.viewModel);
                holder.box.bindCommandContainer(boxModelAndCommands.commandContainer);
                holder.box.update();
            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The first matching instanceof test wins. The returned value comes back to createBox as
     * viewType, so both methods must use the same constants. For example, a CommentLikeListBox
     * model maps to 3, which creates a CommentLikeListBox.
     */
    @Override
    public int getItemViewType(int position) {
        BoxModelAndCommands boxModelAndCommands = items.get(position);
        int viewType;
        if (boxModelAndCommands == null) {
            viewType = VIEW_TYPE_NULL;
        } else {
            IViewModel viewModel = boxModelAndCommands.viewModel;
            if (viewModel instanceof CommentItemBox.ViewModel) {
                viewType = VIEW_TYPE_COMMENT_ITEM;
            } else if (viewModel instanceof CommentLikeListBox.ViewModel) {
                viewType = VIEW_TYPE_COMMENT_LIKE_LIST;
            } else if (viewModel instanceof ReplyModuleTitleBox.ViewModel) {
                viewType = VIEW_TYPE_REPLY_MODULE_TITLE;
            } else if (viewModel instanceof CommentTargetResourceBox.ViewModel) {
                viewType = VIEW_TYPE_COMMENT_TYPE;
            } else {
                viewType = VIEW_TYPE_NULL;
            }
        }
        return viewType;
    }

    /**
     * Casts the item view to IBox2, so only views that implement it can be passed in; createBox
     * passes only box classes.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        IBox2 box;

        public ViewHolder(View itemView) {
            super(itemView);
            box = (IBox2) itemView;
        }
    }

    /**
     * getItemViewType returns these values and createBox compares against them, so each must stay
     * distinct.
     */
    private static final int VIEW_TYPE_NULL = 0;
    private static final int VIEW_TYPE_COMMENT_ITEM = 1;
    private static final int VIEW_TYPE_REPLY_MODULE_TITLE = 2;
    private static final int VIEW_TYPE_COMMENT_LIKE_LIST = 3;
    //评论资源类型
    private static final int VIEW_TYPE_COMMENT_TYPE = 4;
}
