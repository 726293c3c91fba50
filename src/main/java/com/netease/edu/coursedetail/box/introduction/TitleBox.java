/*
 * Shows a single title line. The constructor adds one TextView to this LinearLayout, and the bind
 * methods store the view model and command container passed in by the box framework. update copies
 * the model's title into the text view.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

public class TitleBox extends LinearLayout implements IBox2 {
    private CommandContainer commandContainer;
    private ViewModel viewModel;

    private TextView titleView;


    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        // The cast throws ClassCastException if any other container type is passed; bindViewModel
        // behaves the same way for view models.
        setCommandContainer((CommandContainer) commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        // A null or empty title leaves whatever text was shown before.
        if (titleView != null && viewModel != null && !TextUtils.isEmpty(viewModel.getTitle())) {
            titleView.setText(viewModel.getTitle());
        }
    }

    public void setCommandContainer(CommandContainer commandContainer) {
        this.commandContainer = commandContainer;
    }

    protected TitleBox(Context context){
        super(context);
        titleView = new TextView(context);
        addView(titleView);
    }


    public static class ViewModel implements IViewModel {


        private String title;

        public String getTitle(){
            return title;
        }
    }

    public static class CommandContainer implements ICommandContainer {
        public CommandContainer() {
        }
    }

}
