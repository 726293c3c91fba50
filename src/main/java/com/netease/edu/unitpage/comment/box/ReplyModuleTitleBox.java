/*
 * Shows a fixed title section from its own layout, and its only runtime behaviour is visibility:
 * update() shows the box when a ViewModel is bound and sets it GONE when none is. The ViewModel
 * and CommandContainer carry no fields, so whether a ViewModel object is present is the whole
 * signal.
 */
package com.netease.edu.unitpage.comment.box;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

/**
 * 评论列表标题
 */
public class ReplyModuleTitleBox extends LinearLayout implements IBox2 {
    private ViewModel viewModel;
    private CommandContainer commandContainer;

    /**
     * Carries no commands; it exists so the box fits the IBox2 binding calls, which cast to this
     * type.
     */
    public static class CommandContainer implements ICommandContainer {

    }

    public static final class ViewModel implements IViewModel {

    }

    public ReplyModuleTitleBox(Context context) {
        this(context, null, 0);
    }

    public ReplyModuleTitleBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.box_reply_module_title, this);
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
        // Calling update() before any bindViewModel, or after binding null, hides the box.
        if (viewModel != null) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }
}
