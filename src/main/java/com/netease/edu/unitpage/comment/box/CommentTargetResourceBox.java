/*
 * Shows one tappable text view that runs the container's resourceClick command. It renders nothing
 * from data: update is empty and its ViewModel has no fields, so the text comes from the layout.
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

public class CommentTargetResourceBox extends LinearLayout implements View.OnClickListener, IBox2
{
    private ViewModel viewModel;

    private CommandContainer commandContainer;

    private TextView resourceView;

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

    public CommentTargetResourceBox(Context context)
    {
        this(context, null, 0);
    }

    public CommentTargetResourceBox(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        inflate(context, R.layout.box_comment_target_resource, this);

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
        this.commandContainer = commandContainer;
        // Whether the listener is attached is decided once, when the container is set. A
        // resourceClick assigned to the container after binding attaches no listener until
        // setCommandContainer is called again.
        if (this.commandContainer != null && this.commandContainer.getResourceClick() != null)
        {
            resourceView.setOnClickListener(this);
        }
        else
        {
            resourceView.setOnClickListener(null);
        }
    }

    /**
     * Empty because the ViewModel carries no data to render.
     */
    @Override
    public void update()
    {

    }

    @Override
    public void onClick(View v)
    {
        int resId = v.getId();
        if (resId == R.id.comment_show_resource)
        {
            // Checked again at tap time because the container's command can be cleared after the
            // listener was attached.
            if (commandContainer != null && commandContainer.getResourceClick() != null)
            {
                commandContainer.getResourceClick().execute();
            }
        }
    }

    private void initViews()
    {
        resourceView = (TextView) findViewById(R.id.comment_show_resource);
    }

    public static class CommandContainer implements ICommandContainer
    {

        ICommand resourceClick;

        public ICommand getResourceClick()
        {
            return resourceClick;
        }

        public void setResourceClick(ICommand resourceClick)
        {
            this.resourceClick = resourceClick;
        }

    }

    public static final class ViewModel implements IViewModel
    {
    }

}
