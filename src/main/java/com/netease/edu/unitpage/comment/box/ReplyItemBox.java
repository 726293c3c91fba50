/*
 * Renders one reply as a single line of styled text and offers copy, share and optional delete
 * actions on long press. update() joins the author name, an optional reply-to marker and name, and
 * the content into one string, then lays click spans over the author, the reply-to name and the
 * content, each tied to a command from the bound CommandContainer. onLongClick() builds the action
 * list from the same container and shows it in a lazily created HorizontalPopupWindowBox anchored
 * to the text. The long-press handler is attached only once update() has drawn text.
 */
package com.netease.edu.unitpage.comment.box;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复
 */
public class ReplyItemBox extends LinearLayout implements View.OnLongClickListener, IBox2 {

    /**
     * The single text view that carries all spans; it is looked up after inflation in initViews().
     */
    private TextView replyInfo;
    private ViewModel viewModel;
    private CommandContainer commandContainer;

    /**
     * Created on the first long press and reused afterwards, with fresh models set on each press.
     */
    private HorizontalPopupWindowBox popupWindow;

    /**
     * userCommand, nameCommand and contentCommand back the three text spans; copyCommand,
     * shareCommand and deleteCommand back the long-press menu entries.
     */
    public static class CommandContainer implements ICommandContainer {
        ICommand userCommand;
        ICommand nameCommand;
        ICommand contentCommand;
        ICommand deleteCommand;
        ICommand shareCommand;
        ICommand copyCommand;

        public ICommand getUserCommand() {
            return userCommand;
        }

        public void setUserCommand(ICommand userCommand) {
            this.userCommand = userCommand;
        }

        public ICommand getNameCommand() {
            return nameCommand;
        }

        public void setNameCommand(ICommand nameCommand) {
            this.nameCommand = nameCommand;
        }

        public ICommand getContentCommand() {
            return contentCommand;
        }

        public void setContentCommand(ICommand contentCommand) {
            this.contentCommand = contentCommand;
        }

        public ICommand getDeleteCommand() {
            return deleteCommand;
        }

        public void setDeleteCommand(ICommand deleteCommand) {
            this.deleteCommand = deleteCommand;
        }

        public ICommand getShareCommand() {
            return shareCommand;
        }

        public void setShareCommand(ICommand shareCommand) {
            this.shareCommand = shareCommand;
        }

        public ICommand getCopyCommand() {
            return copyCommand;
        }

        public void setCopyCommand(ICommand copyCommand) {
            this.copyCommand = copyCommand;
        }
    }

    public static final class ViewModel implements IViewModel {
        String authorName;
        String replyToName;
        String content;

        /**
         * Decides whether the long-press menu gets a third, delete entry.
         */
        boolean deletable;

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public String getReplyToName() {
            return replyToName;
        }

        public void setReplyToName(String replyToName) {
            this.replyToName = replyToName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isDeletable() {
            return deletable;
        }

        public void setDeletable(boolean deletable) {
            this.deletable = deletable;
        }
    }

    public ReplyItemBox(Context context) {
        this(context, null, 0);
    }

    public ReplyItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.box_reply_item, this);
        initViews();
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public void setViewModel(final ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setCommandContainer(final CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    @Override
    public void update() {
        // Without an author name or content nothing is drawn and the previous text stays; a
        // missing reply-to name only switches to the shorter layout.
        if (viewModel == null || TextUtils.isEmpty(viewModel.getAuthorName()) || TextUtils.isEmpty(viewModel.getContent())) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(viewModel.getAuthorName());
        int firstPartEnd = viewModel.getAuthorName().length();
        int firstContentEnd;
        // -1 marks the reply-to span bounds as unset; they are only read when a reply-to name
        // exists.
        int secondPartStart = -1;
        int secondPartEnd = -1;

        if (!TextUtils.isEmpty(viewModel.getReplyToName())) {
            String replyStr = getContext().getString(R.string.comment_reply_user);
            builder.append(replyStr);
            // Offsets track positions in the built string. Example: author "ab", a marker of
            // length r, reply-to "cd" and content "xy": the author span covers 0 to 2, the
            // reply-to span covers 2+r to 6+r and so includes ": ", and the content span runs from
            // 6+r to the end at 8+r. The marker between 2 and 2+r gets no span.
            secondPartStart = firstPartEnd + replyStr.length();

            builder.append(viewModel.getReplyToName());
            builder.append(": ");
            firstContentEnd = secondPartStart + viewModel.getReplyToName().length() + ": ".length();
            secondPartEnd = firstContentEnd;
            builder.append(viewModel.getContent());

        } else {
            // Example: author "ab" and content "xy" give "ab: xy"; firstContentEnd is 4 and
            // firstPartEnd is moved to 4 too, so the author span covers 0 to 4 and the content
            // span 4 to 6.
            builder.append(": ");
            firstContentEnd = firstPartEnd + ": ".length();
            builder.append(viewModel.getContent());
            // 没有被回复人时，作者名的点击范围包含冒号
            firstPartEnd = firstContentEnd;
        }

        int finalContentEnd = builder.toString().length();

        ICommand userCommand = null;
        ICommand nameCommand = null;
        ICommand contentCommand = null;
        // With no container bound the spans are still created, with null commands; what a tap does
        // then depends on CommentClickSpan.
        if (commandContainer != null) {
            userCommand = commandContainer.getUserCommand();
            nameCommand = commandContainer.getNameCommand();
            contentCommand = commandContainer.getContentCommand();
        }

        SpannableString spannableString = new SpannableString(builder.toString());

        int nameColor = getContext().getResources().getColor(R.color.color_59a682);
        int contentColor = getContext().getResources().getColor(R.color.color_2a2a2a);
        // Both names share one colour and the content uses another; the author span always starts
        // at 0.
        spannableString.setSpan(
                new CommentClickSpan(userCommand, nameColor),
                0,
                firstPartEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );

        if (!TextUtils.isEmpty(viewModel.getReplyToName())) {
            spannableString.setSpan(
                    new CommentClickSpan(nameCommand, nameColor),
                    secondPartStart,
                    secondPartEnd,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
        }

        spannableString.setSpan(
                new CommentClickSpan(contentCommand, contentColor),
                firstContentEnd,
                finalContentEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        replyInfo.setText(spannableString);
        // LinkMovementMethod is the standard way for a TextView to dispatch taps to ClickableSpan
        // objects in its text.
        replyInfo.setMovementMethod(LinkMovementMethod.getInstance());
        replyInfo.setOnLongClickListener(this);
    }

    private void initViews() {
        replyInfo = (TextView)findViewById(R.id.reply_info);
    }

    @Override
    public boolean onLongClick(final View view) {
        // Returning false leaves the long press unconsumed when either model is missing.
        if (viewModel == null || commandContainer == null) {
            return false;
        }

        if (popupWindow == null) {
            popupWindow = new HorizontalPopupWindowBox(getContext());
        }
        // texts and commands are parallel lists: entry i of one pairs with entry i of the other,
        // in the order copy, share, then delete when the reply is deletable. A command may be null
        // if the container never set it.
        List<String> texts = new ArrayList<>();
        List<ICommand> commands = new ArrayList<>();

        texts.add(ResourcesUtils.getString(R.string.unit_page_action_copy));
        commands.add(commandContainer.getCopyCommand());
        texts.add(ResourcesUtils.getString(R.string.unit_page_action_share));
        commands.add(commandContainer.getShareCommand());

        if(viewModel.isDeletable()){
            texts.add(ResourcesUtils.getString(R.string.comment_delete));
            commands.add(commandContainer.getDeleteCommand());
        }

        HorizontalPopupWindowBox.ViewModel vm = new HorizontalPopupWindowBox.ViewModel();
        HorizontalPopupWindowBox.CommandContainer cc = new HorizontalPopupWindowBox.CommandContainer();

        vm.setItems(texts);
        cc.setItemCommands(commands);
        popupWindow.setViewModel(vm);
        popupWindow.setCommandContainer(cc);

        // Follows the same box order as the rest of this code: models first, then update(), then
        // showing the popup anchored to replyInfo.
        popupWindow.update();
        popupWindow.showAtView(replyInfo);
        replyInfo.setTag("longClick");
        return true;
    }


}
