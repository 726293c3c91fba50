/*
 * Shows a row of avatars for users who liked a comment, one inflated item per user with a crown
 * shown when the user's vip level is nonzero. Tapping an avatar runs the command at the same index
 * in the CommandContainer's list. update rebuilds the row only when the user list is non-empty and
 * exactly as long as the command list. Otherwise it leaves whatever row was last built.
 */
package com.netease.edu.unitpage.comment.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.edu.box.image.RoundedImageView;
import com.netease.edu.unitpage.R;
import com.netease.edu.unitpage.comment.model.User;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.ImageLoaderManager;

import java.util.List;

public class CommentLikeListBox extends LinearLayout implements IBox2
{
    private ViewModel viewModel;

    private CommandContainer commandContainer;

    private LinearLayout likeListContainer;

    @Override
    public void bindViewModel(Object viewModel)
    {
        // Throws ClassCastException for a view model of another type.
        setViewModel((ViewModel) viewModel);
    }

    @Override
    public void bindCommandContainer(ICommandContainer viewCommandContainer)
    {
        setCommandContainer((CommandContainer) viewCommandContainer);
    }

    public CommentLikeListBox(Context context)
    {
        this(context, null, 0);
    }

    public CommentLikeListBox(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        inflate(context, R.layout.box_comment_like_list, this);

        initViews();
    }

    @Override
    public View asView()
    {
        return this;
    }

    public void setViewModel(ViewModel viewModel)
    {
        this.viewModel = viewModel;
    }

    public void setCommandContainer(CommandContainer commandContainer)
    {
        // Unlike the comment item box, no listeners are attached here; each avatar gets its own
        // listener when update builds the row.
        this.commandContainer = commandContainer;
    }

    @Override
    public void update()
    {
        // All conditions must hold before the row is rebuilt; for example, 3 users with 2
        // commands, or an empty user list, leave the previous avatars in place rather than
        // clearing them.
        if (viewModel != null && viewModel.getUsers() != null && !viewModel.getUsers().isEmpty() && commandContainer != null
                && commandContainer.getItemCommands() != null && viewModel.getUsers().size() == commandContainer.getItemCommands().size())
        {
            // Old items are removed first so that repeated updates do not add duplicate avatars.
            likeListContainer.removeAllViews();
            for (int i = 0; i < viewModel.getUsers().size(); i++)
            {
                User user = viewModel.getUsers().get(i);
                String photo = user.getImgUrl();
                // Inflated with no parent, so the item root's layout_* attributes are dropped and
                // addView gives it the container's default LinearLayout params.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.box_comment_like_list_item, null, false);
                RoundedImageView itemPhotoView = (RoundedImageView) itemView.findViewById(R.id.item_photo);
                ImageView itemUserCrownView = (ImageView) itemView.findViewById(R.id.item_vip_crown);
                ImageLoaderManager.getImageLoader().load(getContext(), photo, itemPhotoView);
                // Level 0 is no vip, so only vip users get the crown.
                if (user.getVipLevel() != 0)
                {
                    itemUserCrownView.setVisibility(View.VISIBLE);
                }
                else
                {
                    itemUserCrownView.setVisibility(View.GONE);
                }
                // Captured as final per index so each listener runs its own user's command; a null
                // entry makes that avatar's tap do nothing.
                final ICommand itemCommand = commandContainer.getItemCommands().get(i);
                itemView.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (itemCommand != null)
                        {
                            itemCommand.execute();
                        }
                    }
                });
                likeListContainer.addView(itemView);
            }
        }
    }

    private void initViews()
    {
        likeListContainer = (LinearLayout) findViewById(R.id.box_like_list_photo_container);
    }

    /**
     * The list is paired with the view model's users by index and must have the same size.
     */
    public static class CommandContainer implements ICommandContainer
    {
        List<ICommand> itemCommands;

        public List<ICommand> getItemCommands()
        {
            return itemCommands;
        }

        public void setItemCommands(List<ICommand> itemCommands)
        {
            this.itemCommands = itemCommands;
        }
    }

    public static final class ViewModel implements IViewModel
    {
        List<User> users;

        public List<User> getUsers()
        {
            return users;
        }

        public void setUsers(List<User> users)
        {
            this.users = users;
        }
    }

}
