/*
 * Shows an icon stacked above a hint text, both built in code by the constructor and filled from
 * the bound ViewModel when update() runs.
 */
package com.netease.edu.coursedetail.box.evaluate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

public class EvaluateEmptyView extends LinearLayout implements IBox2 {

    public static class ViewModel implements IViewModel {
        private String text;
        private Drawable icon;

        public String getText() {
            return text;
        }

        public Drawable getIcon() {
            return icon;
        }
    }

    public static class CommandContainer implements ICommandContainer {

    }

    private ViewModel viewModel;
    private CommandContainer commandContainer;

    private TextView hintView;
    private ImageView iconView;

    @Override
    public void bindViewModel(Object model) {
        setViewModel((ViewModel) model);
    }

    @Override
    public void bindCommandContainer(ICommandContainer container) {
        setCommandContainer((CommandContainer) container);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel model) {
        this.viewModel = model;
    }

    @Override
    public void update() {
        // A null model leaves both views unchanged; a model with null text or icon passes that
        // null to the views, which shows empty text and clears the image.
        if (viewModel == null) {
            return;
        }

        hintView.setText(viewModel.getText());
        iconView.setImageDrawable(viewModel.getIcon());
    }

    public void setCommandContainer(CommandContainer container) {
        this.commandContainer = container;
    }

    /**
     * Adds the icon first and the hint second, so vertical orientation places the icon on top, and
     * both views exist before update can reach them. The constructor is protected, so outside this
     * package only subclasses can create the view.
     */
    protected EvaluateEmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        iconView = new ImageView(context);
        addView(iconView);
        hintView = new TextView(context);
        addView(hintView);
    }

}
