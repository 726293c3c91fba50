/*
 * Shows an optional title and a description, and runs the bound command when the box is tapped.
 * The framework binds a model and a command container through casts in the IBox2 methods. The
 * model is only stored there and reaches the screen when update is called. The click listener is
 * attached or cleared when the container is set, and onClick checks the command again before
 * running it.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IExposureCommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.StringUtil;

public class ContentDescriptionBox extends LinearLayout implements View.OnClickListener, IBox2 {

    private TextView tvTitle;

    private TextView tvDesc;

    private ViewModel viewModel;

    private CommandContainer commandContainer;

    protected ContentDescriptionBox() {
        super(null);
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        // A container of a different ICommandContainer type causes ClassCastException.
        this.setCommandContainer((CommandContainer)commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        this.setViewModel((ViewModel)viewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        // Only stores the model; update must be called afterwards to show it.
        this.viewModel = viewModel;
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;

        // The listener is attached only when both the container and its command exist; otherwise
        // any earlier listener is cleared.
        if(this.commandContainer != null && this.commandContainer.command != null){
            setOnClickListener(this);
        }else{
            setOnClickListener(null);
        }
    }

    @Override
    public void update() {
        if(viewModel != null){
            // The title goes through StringUtil.nullToEmpty and is hidden when empty.
            if(!TextUtils.isEmpty(viewModel.getTitle())){
                tvTitle.setVisibility(VISIBLE);
                String title = StringUtil.nullToEmpty(viewModel.getTitle());
                tvTitle.setText(title);
            }else{
                tvTitle.setVisibility(GONE);
            }

            // Unlike the title, the description is set even when null or empty and is never
            // hidden.
            tvDesc.setText(viewModel.getDesc());
        }
    }

    @Override
    public void onClick(View view) {
        // The check is repeated because the command field is package-visible and can change after
        // the listener was attached.
        if(commandContainer != null && commandContainer.command != null){
            commandContainer.command.execute();
        }
    }

    public static final class ViewModel implements IViewModel{

        private String title;

        private String desc;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

    }

    /**
     * Holds the single command run on tap; its field is package-private so classes in this package
     * assign it directly.
     */
    public static class CommandContainer implements ICommandContainer, IExposureCommandContainer {

        ICommand command;

    }

}
