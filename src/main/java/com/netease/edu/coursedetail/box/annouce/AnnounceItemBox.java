/*
 * Shows one announcement row with a title, a time and an arrow, all taken from an inflated layout.
 * The model arrives through bindViewModel and the click target through bindCommandContainer.
 * Binding a model does not repaint; the caller must call update afterwards to push the title and
 * time into the views and to choose the title color from isView(). A click only does something
 * when the bound container holds a command.
 */
package com.netease.edu.coursedetail.box.annouce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.annouce.model.AnnouceItemData;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.log.NTLog;

public class AnnounceItemBox extends LinearLayout implements View.OnClickListener, IBox2 {
    private TextView titleView;
    private TextView timeView;
    private TextView arrowView;
    private AnnouceItemData itemData;
    private CommandContainer commandContainer;

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        // Any container other than AnnounceItemBox.CommandContainer throws ClassCastException
        // here, while null passes through and removes the click listener.
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        // Only stores the model; nothing on screen changes until update() runs.
        setItemData(((AnnouceItemData) viewModel));
    }

    public AnnounceItemBox(Context context) {
        this(context, null);
    }

    public AnnounceItemBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnounceItemBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the layout's children to this box, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.box_annouce_item, this);

        titleView = (TextView) findViewById(R.id.box_title);
        timeView = (TextView) findViewById(R.id.box_time);
        arrowView = (TextView) findViewById(R.id.box_arrow);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setItemData(AnnouceItemData itemData) {
        this.itemData = itemData;
    }

    /**
     * With no model this only logs an error and leaves whatever text and color a previous update
     * set.
     */
    public void update() {
        if (itemData != null) {
            titleView.setText(itemData.getTitle());
            timeView.setText(itemData.getTime());
            if(itemData.isView()) {
                titleView.setTextColor(getContext().getResources().getColor(R.color.color_8b8f97));
            }else{
                titleView.setTextColor(getContext().getResources().getColor(R.color.color_333740));
            }
        } else {
            NTLog.error("AnnouceItemBox", "Model为空");
        }

    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
        // The command is read at bind time. A command put into the container later gets no
        // listener until this method is called again.
        if(this.commandContainer == null || this.commandContainer.getCommand() == null){
            setOnClickListener(null);
        }else{
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Checked again on every click because the container's command field is package-visible
        // and can change after the listener was set.
        if (commandContainer != null && commandContainer.getCommand() != null) {
            commandContainer.getCommand().execute();
        }
    }

    /**
     * The command field has package access, so only code in this package can fill it.
     */
    public static class CommandContainer implements ICommandContainer {
        ICommand command;

        public ICommand getCommand() {
            return command;
        }
    }

}
