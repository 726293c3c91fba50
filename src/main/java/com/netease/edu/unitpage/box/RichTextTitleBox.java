/*
 * Title bar with a back button, a title and a share button, all driven by a ViewModel that update
 * applies. Back finishes the hosting Activity directly, while share runs the command held in the
 * CommandContainer; this box's single onClick handles both and tells them apart by view id. The
 * model and container are stored when set and read later, in update and on tap respectively.
 */
package com.netease.edu.unitpage.box;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

public class RichTextTitleBox extends LinearLayout implements View.OnClickListener, IBox2 {

    public void bindCommandContainer(ICommandContainer commandContainer) {
        // Unchecked cast; another container type throws ClassCastException.
        setCommandContainer((CommandContainer) commandContainer);
    }

    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    public static interface ViewModel extends IViewModel {
        boolean isBackVisible();
        String getTitle();
        boolean isShareVisible();
    }

    public static class CommandContainer implements ICommandContainer {
        ICommand command;

        public ICommand getCommand() {
            return command;
        }

        public void setCommand(ICommand command) {
            this.command = command;
        }
    }

    private ViewModel viewModel;
    private CommandContainer commandContainer;

    private ImageView backButton;
    private TextView titleView;
    private ImageView shareButton;

    public RichTextTitleBox(Context context) {
        this(context, null, 0);
    }

    public RichTextTitleBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes attributes and style through, then builds the children right after the superclass
     * constructor.
     */
    public RichTextTitleBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        // Null is allowed and makes the next update hide the whole bar.
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (viewModel == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            // The title follows the back flag: it is shown only while back is visible and set to
            // an empty string otherwise, whatever getTitle returns.
            if (viewModel.isBackVisible()) {
                backButton.setVisibility(VISIBLE);
                titleView.setText(viewModel.getTitle());
            } else {
                backButton.setVisibility(GONE);
                titleView.setText("");
            }

            if (viewModel.isShareVisible()) {
                shareButton.setVisibility(VISIBLE);
            } else {
                shareButton.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_box_backview_container) {
            // Finishes the screen only when the context is an Activity; with any other context the
            // tap does nothing.
            if (getContext() != null && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (v.getId() == R.id.title_box_share) {
            // Container and command are looked up at tap time, so they can be set after the view
            // is built.
            if (commandContainer != null && commandContainer.getCommand() != null) {
                commandContainer.getCommand().execute();
            }
        }
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.box_rich_text_title, this);
        backButton = (ImageView) findViewById(R.id.title_box_backview);
        titleView = (TextView) findViewById(R.id.title_box_titleview);
        shareButton = (ImageView) findViewById(R.id.title_box_share);
        // onClick compares against this container's id, not the back icon's id, so the back tap is
        // taken from the container.
        findViewById(R.id.title_box_backview_container).setOnClickListener(this);//设置后退按钮的点击范围
        shareButton.setOnClickListener(this);
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        // Only stores the container; the share button's listener was already set in initViews.
        this.commandContainer = commandContainer;
    }
}
