/*
 * Contract that a comment section's logic offers its view: the box items and edit box to draw,
 * loading and paging by target id, product info, the comment total, and resetting and releasing
 * its state.
 */
package com.netease.edu.unitpage.comment.logic;

import com.netease.edu.unitpage.comment.box.CommentEditBox;
import com.netease.framework.box.BoxModelAndCommands;

import java.util.List;

public interface ICommentLogic {

    boolean hasMore();

    List<BoxModelAndCommands> getBoxes();

    BoxModelAndCommands<CommentEditBox.ViewModel, CommentEditBox.CommandContainer> getEditBox();

    void loadTarget(long targetId);

    void refresh();

    void loadMore(long targetId);

    void setProductInfo(final String title, final String coverUrl, final String qrCode,
                        final String ownerName, final long ownerId);

    long getCommentCount();

    void release();

    void resetState();
}
