/*
 * Shows four shortcut boxes on the home page and reports which one was tapped to the command
 * container as a type number. There is no data to bind: the view model is empty, and setViewModel
 * and update do nothing, so the layout alone decides what is shown.
 */
package com.netease.edu.study.enterprise.main.box.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.edu.box.ShortcutBox;
import com.netease.edu.study.enterprise.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;

public class HomeShortcutBox extends LinearLayout implements View.OnClickListener, IBox2
{
    public static final class ViewModel implements IHomeItemViewModel
    {

    }

    private ShortcutBox onlineBox;


    private ShortcutBox offlineBox;


    private ShortcutBox learnProjectBox;

    private ShortcutBox examBox;

    private IHomePageCommandContainer commandContainer;

    @Override
    public void bindCommandContainer(ICommandContainer container)
    {
        setCommandContainer((IHomePageCommandContainer) container);
    }

    @Override
    public void bindViewModel(Object data)
    {
        setViewModel((ViewModel) data);
    }

    @Override
    public void onClick(View v)
    {
        if (commandContainer != null)
        {
            // Stays 0 for an unknown id; because only the four shortcut boxes get this listener, a
            // tap yields 1 for online, 2 for offline, 3 for learn project or 4 for exam.
            int type = 0;
            switch (v.getId())
            {

                case R.id.sc_online:
                    type = 1;
                    break;

                case R.id.sc_offline:
                    type = 2;
                    break;

                case R.id.sc_learn_project:
                    type = 3;
                    break;

                case R.id.sc_exam:
                    type = 4;
                    break;

                default:
                    break;

            }
            // Sent once per tap while a container is bound.
            commandContainer.onShortcutClick(type);
        }
    }

    public void setCommandContainer(IHomePageCommandContainer commandContainer)
    {
        this.commandContainer = commandContainer;
    }

    public HomeShortcutBox(Context context)
    {
        this(context, null, 0);
    }

    public HomeShortcutBox(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.box_home_shortcut, this);

        initViews();
    }

    @Override
    public View asView()
    {
        return this;
    }

    public void setViewModel(ViewModel viewModel)
    {

    }

    @Override
    public void update()
    {

    }

    private void initViews()
    {
        onlineBox = (ShortcutBox) findViewById(R.id.sc_online);

        offlineBox = (ShortcutBox) findViewById(R.id.sc_offline);

        learnProjectBox = (ShortcutBox) findViewById(R.id.sc_learn_project);

        examBox = (ShortcutBox) findViewById(R.id.sc_exam);

        // All four boxes share this one listener, and onClick tells them apart by view id.
        onlineBox.setOnClickListener(this);
        offlineBox.setOnClickListener(this);
        learnProjectBox.setOnClickListener(this);
        examBox.setOnClickListener(this);
    }
}
