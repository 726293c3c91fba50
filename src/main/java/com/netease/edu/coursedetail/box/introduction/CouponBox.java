/*
 * Shows a coupon title and subtitle with a button that can notify two receivers: an
 * OnBoxClickListener, which gets the current model, and the command from the bound container.
 * update both fills the text and decides whether the button listens. A listener or container set
 * after the last update therefore changes nothing until update runs again. A null model hides the
 * whole box.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;

public class CouponBox extends LinearLayout implements View.OnClickListener, IBox2 {

    private OnBoxClickListener boxClickListener;

    private TextView tvTitle;

    private TextView tvSubtitle;

    private TextView button;

    private ViewModel viewModel;
    
    private CommandContainer commandContainer;

    protected CouponBox() {
        super(null);
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer)commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        this.setViewModel((ViewModel)viewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    /**
     * Only stores the model; update applies it and refreshes the button wiring.
     */
    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (viewModel != null) {
            this.setVisibility(View.VISIBLE);
            tvTitle.setText(viewModel.getTitle());
            tvSubtitle.setText(viewModel.getSubtitle());
        } else {
            this.setVisibility(View.GONE);
            NTLog.warn(CouponBox.class.getSimpleName(), "mModel为空");
        }
        
        // Button wiring is refreshed here rather than in the setters, and the button listens when
        // either receiver is present.
        if(boxClickListener != null || commandContainer != null){
            button.setOnClickListener(this);
        }else{
            button.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view with id box_button is handled, and that button is the only view this box
        // wires to itself.
        int viewId = v.getId();
        if (viewId == R.id.box_button) {
            
            // The listener runs first and then the command, so both run when both are set. The
            // listener receives the model even when it is null.
            if(boxClickListener != null){
                boxClickListener.onBoxClick(viewModel);
            }else{
                NTLog.warn(CouponBox.class.getSimpleName(), "未设置OnBoxClickListener");
            }
            
            // The getter returns the same command field that the other boxes read directly.
            if(this.commandContainer != null && this.commandContainer.getCommand() != null){
                this.commandContainer.getCommand().execute();
            }
        }
    }

    /**
     * Takes effect on the button only at the next update.
     */
    public void setOnBoxClickListenner(OnBoxClickListener clickListener) {
        this.boxClickListener = clickListener;
    }

    public void setCommandContainer(CommandContainer commandContainer){
        this.commandContainer = commandContainer;
    }

    /**
     * Receives the model that is bound at the moment of the click.
     */
    public interface OnBoxClickListener {
        void onBoxClick(CouponBox.ViewModel viewModel);
    }

    public static class ViewModel implements IViewModel {

        private String title;

        private String subtitle;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

    }
    
    /**
     * Exposes its command through getCommand, which the click handler uses.
     */
    public static class CommandContainer implements ICommandContainer{

        ICommand command;

        public ICommand getCommand() {
            return command;
        }
    
    }

}
