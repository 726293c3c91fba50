/*
 * Renders one comment row (avatar, name, like state, content with an optional reply-to prefix,
 * time, reply count and delete button) and turns taps into commands held by a CommandContainer.
 * Callers bind a ViewModel and a CommandContainer, either directly or through the bind methods,
 * and then call update, which reads the view model and repaints every subview. Setting the view
 * model alone repaints nothing. The content text is a SpannableString carrying two
 * CommentClickSpans: one over the replied-to user's name and one over the comment body. A long
 * press on the content opens a lazily created HorizontalPopupWindowBox that offers copy and share,
 * wired to the container's copy and share commands in that order.
 */
package com.netease.edu.unitpage.comment.box;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentItemBox extends LinearLayout implements View.OnClickListener, IBox2, View.OnLongClickListener
{
    private ViewModel viewModel;

    private CommandContainer commandContainer;

    private ImageView userPhoto;

    private TextView userName;

    private ImageView likeIcon;

    private TextView likeCount;

    private TextView likeDesc;

    private TextView content;

    private TextView createTime;

    private TextView replyButton;

    private TextView deleteButton;

    private ImageView vipCrown;

    private HorizontalPopupWindowBox popupWindow;

    @Override
    public void bindViewModel(Object viewModel)
    {
        // The cast throws ClassCastException for any other view model type, while null passes the
        // cast and clears the stored model, so the next update then changes nothing.
        setViewModel((ViewModel) viewModel);
    }

    @Override
    public void bindCommandContainer(ICommandContainer viewCommandContainer)
    {
        // Goes through setCommandContainer so that binding also attaches or removes the click
        // listeners; a container of another type throws ClassCastException.
        setCommandContainer((CommandContainer) viewCommandContainer);
    }

    public CommentItemBox(Context context)
    {
        this(context, null, 0);
    }

    public CommentItemBox(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Inflates the layout as children of this LinearLayout; it must come before initViews,
        // whose findViewById calls search these children.
        inflate(context, R.layout.box_comment_item, this);

        initViews();
    }

    @Override
    public View asView()
    {
        return this;
    }

    public void setViewModel(ViewModel viewModel)
    {
        // Only stores the model; the views change on the next update call.
        this.viewModel = viewModel;
    }

    public void setCommandContainer(CommandContainer commandContainer)
    {
        this.commandContainer = commandContainer;
        // With a container, this box becomes the listener for every tappable subview and onClick
        // tells them apart by view id; with null, the listeners are removed so those views stop
        // taking taps.
        if (this.commandContainer != null)
        {
            userPhoto.setOnClickListener(this);
            userName.setOnClickListener(this);
            likeIcon.setOnClickListener(this);
            likeCount.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            content.setOnLongClickListener(this);
            replyButton.setOnClickListener(this);
            createTime.setOnClickListener(this);
        }
        else
        {
            userPhoto.setOnClickListener(null);
            userName.setOnClickListener(null);
            likeIcon.setOnClickListener(null);
            likeCount.setOnClickListener(null);
            deleteButton.setOnClickListener(null);
            content.setOnLongClickListener(null);
            replyButton.setOnClickListener(null);
            createTime.setOnClickListener(null);
        }

    }

    @Override
    public void update()
    {
        // A null view model leaves every subview as it was last rendered.
        if (viewModel != null)
        {
            ImageLoaderManager.getImageLoader().load(getContext(), viewModel.getAvatarUrl(), userPhoto);

            userName.setText(viewModel.getNickname());

            if (viewModel.isLikeVisible())
            {
                likeIcon.setVisibility(View.VISIBLE);

                likeCount.setVisibility(View.VISIBLE);
                // likeDesc is made visible here and then shown or hidden again below, depending on
                // whether there is description text.
                likeDesc.setVisibility(View.VISIBLE);
                // Caps the shown count: 1500 shows "999+", 42 shows "42", and 0 or a negative
                // total shows the zero-likes string.
                if (viewModel.getLikeTotal() > 999)
                {
                    likeCount.setText("999+");
                }
                else if (viewModel.getLikeTotal() > 0)
                {
                    likeCount.setText(viewModel.getLikeTotal() + "");
                }
                else
                {
                    likeCount.setText(ResourcesUtils.getString(R.string.unit_page_comment_like_zero));
                }

                // The liked flag picks both the icon and the count colour, so the two always
                // change together.
                if (!viewModel.isLiked())
                {
                    likeIcon.setImageResource(R.drawable.btn_like_gray);
                    likeCount.setTextColor(getResources().getColor(R.color.color_999999));
                }
                else
                {
                    likeIcon.setImageResource(R.drawable.btn_like_selected);
                    likeCount.setTextColor(getResources().getColor(R.color.color_ff4400));
                }
                // Top padding depends on the like area: 8dp when a like description is shown, 36dp
                // when it is not. Bottom padding is 0 in both cases, and 8dp only when likes are
                // hidden.
                if (!TextUtils.isEmpty(viewModel.getLikeDescText()))
                {
                    likeDesc.setVisibility(View.VISIBLE);
                    likeDesc.setText(viewModel.getLikeDescText());
                    setPadding(0, DensityUtils.dpToPx(8), 0, 0);
                }
                else
                {
                    likeDesc.setVisibility(View.GONE);
                    setPadding(0, DensityUtils.dpToPx(36), 0, 0);
                }
            }
            else
            {
                likeIcon.setVisibility(View.GONE);

                likeCount.setVisibility(View.GONE);
                likeDesc.setVisibility(View.GONE);
                setPadding(0, DensityUtils.dpToPx(20), 0, DensityUtils.dpToPx(8));
            }

            vipCrown.setVisibility(viewModel.isVipCrownVisible() ? View.VISIBLE : View.GONE);

            // -1 means no reply prefix, in which case the body starts at index 0 of the built
            // text.
            int indexStart = -1;
            int indexEnd = -1;
            int contentIndexStart = 0;
            StringBuilder stringBuilder = new StringBuilder();
            // With a prefix string of length 2 and a reply name "Ann", indexStart is 2 and
            // indexEnd is 5, ": " follows, and the body starts at 7.
            if (!TextUtils.isEmpty(viewModel.getReplyUserName()))
            {
                String replyMsg = getContext().getString(R.string.comment_reply_user);
                stringBuilder.append(replyMsg);
                indexStart = replyMsg.length();
                stringBuilder.append(viewModel.getReplyUserName());
                indexEnd = indexStart + viewModel.getReplyUserName().length();
                stringBuilder.append(": ");
                // The 2 is the length of the ": " separator appended just above.
                contentIndexStart = indexEnd + 2;
            }
            // Skipped when null because StringBuilder.append would otherwise insert the text
            // "null".
            if (viewModel.getContentText() != null)
            {
                stringBuilder.append(viewModel.getContentText());
            }

            // Total text length, used as the end of the body span.
            int pos = stringBuilder.toString().length();

            ICommand replyUsercommand = null;
            ICommand commentCommand = null;
            // Without a container both commands stay null, but the spans below are still attached
            // with those null commands.
            if (commandContainer != null)
            {
                replyUsercommand = commandContainer.getReplyUserClick();
                commentCommand = commandContainer.getReplyClick();
            }

            int contentGreenColor = getContext().getResources().getColor(R.color.color_59a682);
            int contentTextColor = getContext().getResources().getColor(R.color.color_333333);
            SpannableString spannableString = new SpannableString(stringBuilder.toString());
            // The name span covers only the replied-to name, not the prefix or the ": " after it,
            // and it is added only when a name exists.
            if (!TextUtils.isEmpty(viewModel.getReplyUserName()))
            {
                CommentClickSpan commentSpan = new CommentClickSpan(replyUsercommand, contentGreenColor);
                spannableString.setSpan(commentSpan, indexStart, indexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            }

            // The body span runs from contentIndexStart to the end: the whole text when there is
            // no reply name, and an empty range 0 to 0 when the text is empty.
            CommentClickSpan headerSpan = new CommentClickSpan(commentCommand, contentTextColor);
            spannableString.setSpan(headerSpan, contentIndexStart, pos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            content.setText(spannableString);
            // A LinkMovementMethod is what lets taps on the text reach the spans set above.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            // The long-click listener is set on every update even when no container is bound;
            // onLongClick then returns false.
            content.setOnLongClickListener(this);

            createTime.setText(viewModel.getCreateTimeText());

            // A positive reply total is shown through the format string; zero or less shows the
            // plain reply label instead.
            if (viewModel.getReplyTotal() > 0)
            {
                replyButton.setText(ResourcesUtils.getFormattedString(R.string.unit_page_comment_reply_count_format, new Object[]{viewModel.getReplyTotal()}));
            }
            else
            {
                replyButton.setText(ResourcesUtils.getString(R.string.comment_reply_user));
            }

            if (viewModel.isDeletable())
            {
                deleteButton.setVisibility(View.VISIBLE);
            }
            else
            {
                deleteButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v)
    {
        // Taps are ignored until a container is bound.
        if (commandContainer == null)
        {
            return;
        }

        int resId = v.getId();
        // Some views share a command: photo and name run the user command, like icon and count run
        // the like command, and time and reply button run the reply command, which the body span
        // also uses.
        if (resId == R.id.comment_user_photo || resId == R.id.comment_user_name)
        {
            if (commandContainer.getUserClick() != null)
            {
                commandContainer.getUserClick().execute();
            }
        }
        else if (resId == R.id.comment_like_icon || resId == R.id.comment_like_count)
        {
            if (commandContainer.getLikeClick() != null)
            {
                commandContainer.getLikeClick().execute();
            }
        }
        else if (resId == R.id.comment_delete)
        {
            if (commandContainer.getDeleteClick() != null)
            {
                commandContainer.getDeleteClick().execute();
            }
        }
        else if (resId == R.id.comment_create_time || resId == R.id.comment_reply)
        {
            if (commandContainer.getReplyClick() != null)
            {
                commandContainer.getReplyClick().execute();
            }
        }
    }

    @Override
    public boolean onLongClick(View view)
    {
        // Returning false leaves the long press unconsumed when no container is bound.
        if (commandContainer == null)
        {
            return false;
        }
        // The popup is built once and reused for later long presses; its update rebuilds the items
        // each time.
        if (popupWindow == null)
        {
            popupWindow = new HorizontalPopupWindowBox(getContext());
        }
        // This local viewModel, and the local commandContainer below, shadow the fields of the
        // same names; the box's own container is reached through this.commandContainer.
        HorizontalPopupWindowBox.ViewModel viewModel = new HorizontalPopupWindowBox.ViewModel();
        List<String> items = new ArrayList<String>();
        items.add(ResourcesUtils.getString(R.string.unit_page_action_copy));
        items.add(ResourcesUtils.getString(R.string.unit_page_action_share));
        viewModel.setItems(items);

        HorizontalPopupWindowBox.CommandContainer commandContainer = new HorizontalPopupWindowBox.CommandContainer();
        List<ICommand> commands = new ArrayList<ICommand>();
        // Commands are added in the same order as the labels (copy at index 0, share at 1) because
        // the popup pairs labels and commands by index and draws nothing when the two list sizes
        // differ.
        commands.add(this.commandContainer.getCopyCommand());
        commands.add(this.commandContainer.getShareCommand());
        commandContainer.setItemCommands(commands);

        popupWindow.setViewModel(viewModel);
        popupWindow.setCommandContainer(commandContainer);
        popupWindow.update();
        // Places the popup centred above the content view.
        popupWindow.showAtView(content);
        content.setTag("longClick");
        return true;
    }

    /**
     * Looks up the subviews by id; it must run after the layout is inflated in the constructor.
     */
    private void initViews()
    {
        userPhoto = (ImageView) findViewById(R.id.comment_user_photo);
        userName = (TextView) findViewById(R.id.comment_user_name);
        likeIcon = (ImageView) findViewById(R.id.comment_like_icon);
        likeCount = (TextView) findViewById(R.id.comment_like_count);
        likeDesc = (TextView) findViewById(R.id.comment_like_desc);
        content = (TextView) findViewById(R.id.comment_content);
        createTime = (TextView) findViewById(R.id.comment_create_time);
        replyButton = (TextView) findViewById(R.id.comment_reply);
        deleteButton = (TextView) findViewById(R.id.comment_delete);
        vipCrown = (ImageView) findViewById(R.id.comment_vip_crown);
    }

    /**
     * Each command is optional; onClick checks it for null before running it, and the span
     * commands may also be null.
     */
    public static class CommandContainer implements ICommandContainer
    {
        ICommand userClick;

        ICommand replyUserClick;

        ICommand likeClick;

        ICommand replyClick;

        ICommand deleteClick;

        ICommand shareCommand;

        ICommand copyCommand;

        public ICommand getUserClick()
        {
            return userClick;
        }

        public void setUserClick(ICommand userClick)
        {
            this.userClick = userClick;
        }

        public ICommand getReplyUserClick()
        {
            return replyUserClick;
        }

        public void setReplyUserClick(ICommand replyUserClick)
        {
            this.replyUserClick = replyUserClick;
        }

        public ICommand getLikeClick()
        {
            return likeClick;
        }

        public void setLikeClick(ICommand likeClick)
        {
            this.likeClick = likeClick;
        }

        public ICommand getReplyClick()
        {
            return replyClick;
        }

        public void setReplyClick(ICommand replyClick)
        {
            this.replyClick = replyClick;
        }

        public ICommand getDeleteClick()
        {
            return deleteClick;
        }

        public void setDeleteClick(ICommand deleteClick)
        {
            this.deleteClick = deleteClick;
        }

        public ICommand getShareCommand()
        {
            return shareCommand;
        }

        public void setShareCommand(ICommand shareCommand)
        {
            this.shareCommand = shareCommand;
        }

        public ICommand getCopyCommand()
        {
            return copyCommand;
        }

        public void setCopyCommand(ICommand copyCommand)
        {
            this.copyCommand = copyCommand;
        }
    }

    /**
     * Plain data read by update; nothing in it is validated, and strings may be null.
     */
    public static final class ViewModel implements IViewModel
    {
        boolean likeVisible;

        String avatarUrl;

        String nickname;

        String replyUserName;

        String likeDescText;

        long likeTotal;

        boolean liked;

        String contentText;

        String createTimeText;

        long replyTotal;

        boolean deletable;

        boolean vipCrownVisible;

        public String getAvatarUrl()
        {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl)
        {
            this.avatarUrl = avatarUrl;
        }

        public String getNickname()
        {
            return nickname;
        }

        public void setNickname(String nickname)
        {
            this.nickname = nickname;
        }

        public String getReplyUserName()
        {
            return replyUserName;
        }

        public void setReplyUserName(String replyUserName)
        {
            this.replyUserName = replyUserName;
        }

        public String getLikeDescText()
        {
            return likeDescText;
        }

        public void setLikeDescText(String likeDescText)
        {
            this.likeDescText = likeDescText;
        }

        public long getLikeTotal()
        {
            return likeTotal;
        }

        public void setLikeTotal(long likeTotal)
        {
            this.likeTotal = likeTotal;
        }

        public boolean isLiked()
        {
            return liked;
        }

        public void setLiked(boolean liked)
        {
            this.liked = liked;
        }

        public String getContentText()
        {
            return contentText;
        }

        public void setContentText(String contentText)
        {
            this.contentText = contentText;
        }

        public String getCreateTimeText()
        {
            return createTimeText;
        }

        public void setCreateTimeText(String createTimeText)
        {
            this.createTimeText = createTimeText;
        }

        public long getReplyTotal()
        {
            return replyTotal;
        }

        public void setReplyTotal(long replyTotal)
        {
            this.replyTotal = replyTotal;
        }

        public boolean isDeletable()
        {
            return deletable;
        }

        public void setDeletable(boolean deletable)
        {
            this.deletable = deletable;
        }

        public boolean isLikeVisible()
        {
            return likeVisible;
        }

        public void setLikeVisible(boolean likeVisible)
        {
            this.likeVisible = likeVisible;
        }

        public boolean isVipCrownVisible()
        {
            return vipCrownVisible;
        }

        public void setVipCrownVisible(boolean vipCrownVisible)
        {
            this.vipCrownVisible = vipCrownVisible;
        }
    }

}
