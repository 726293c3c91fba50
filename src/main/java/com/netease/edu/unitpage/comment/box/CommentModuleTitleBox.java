/*
 * Shows the comment section title, with the comment count put into a format string. When the count
 * is zero or less, it also shows a tappable description that runs the container's descClick
 * command. Callers set the view model and container, then call update.
 */
package com.netease.edu.unitpage.comment.box;

import android.content.Context;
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

public class CommentModuleTitleBox extends LinearLayout implements View.OnClickListener, IBox2
{
    private ViewModel viewModel;

    private CommandContainer commandContainer;

    private TextView descText;

    private TextView titleText;

    @Override
    public void bindViewModel(Object viewModel)
    {
        setViewModel((ViewModel) viewModel);
    }

    @Override
    public void bindCommandContainer(ICommandContainer viewCommandContainer)
    {
        setCommandContainer((CommandContainer) viewCommandContainer);
    }

    public CommentModuleTitleBox(Context context)
    {
        this(context, null, 0);
    }

    public CommentModuleTitleBox(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        inflate(context, R.layout.box_comment_module_title, this);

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
        // Only stores the container; the description's listener is set in update, and onClick
        // reads the container at tap time, so binding order does not matter.
        this.commandContainer = commandContainer;
    }

    @Override
    public void update()
    {
        if (viewModel != null)
        {
            // The count is passed as a long into the format arguments, so the format string must
            // accept a whole number.
            titleText.setText(ResourcesUtils.getFormattedString(R.string.unit_page_comment_title_count_format, new Object[]{viewModel.getCount()}));
            // A count of 0 or less shows the description and enables its tap; a positive count
            // hides it and removes the listener so the hidden view takes no taps.
            if (viewModel.getCount() <= 0)
            {
                descText.setVisibility(VISIBLE);
                descText.setText(viewModel.getDescription());
                descText.setOnClickListener(this);
            }
            else
            {

                descText.setVisibility(GONE);
                descText.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        int resId = v.getId();
        if (resId == R.id.unit_page_comment_title_desc)
        {
            // Both the container and its command may be null, and either one turns the tap into a
            // no-op.
            if (commandContainer != null && commandContainer.getDescClick() != null)
            {
                commandContainer.getDescClick().execute();
            }
        }
    }

    private void initViews()
    {
        titleText = (TextView) findViewById(R.id.unit_page_comment_title);
        descText = (TextView) findViewById(R.id.unit_page_comment_title_desc);
    }

    public static class CommandContainer implements ICommandContainer
    {

        /**
         * Optional command run when the description is tapped.
         */
        ICommand descClick;

        public ICommand getDescClick()
        {
            return descClick;
        }

        public void setDescClick(ICommand descClick)
        {
            this.descClick = descClick;
        }

    }

    public static final class ViewModel implements IViewModel
    {
        long count;

        String description;

        public long getCount()
        {
            return count;
        }

        public void setCount(long count)
        {
            this.count = count;
        }

        public String getDescription()
        {
            return description;
        }

        public void setDescription(String description)
        {
            this.description = description;
        }
    }

}
