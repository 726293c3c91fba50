/*
 * Title bar that holds share, evaluate and tutorial icon items and drives them from one view
 * model. update() copies the title and the three visibility flags onto the bar and its items, then
 * asks each present item to refresh its own icon. The click setters pass listeners straight to the
 * matching item.
 */
package com.netease.edu.coursedetail.box.title;

import android.view.View;

import com.netease.framework.activity.TitleBar;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;

public class TitleBarBox extends TitleBar implements IBox {

    private ViewModel viewModel;

    private ShareIconBox     shareIcon;
    private EvaluateIconBox  evaluateIcon;
    private TutorialBox      tutorialIcon;

    protected TitleBarBox() {
        super(null);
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

    /**
     * With no model bound, the title and flags are left untouched, but each present item still
     * reapplies its last flag to its icon.
     */
    @Override
    public void update() {
        if (this.viewModel != null) {
            setTitle(viewModel.title);

            evaluateIcon.setVisible(viewModel.evaluateVisible);
            shareIcon.setVisible(viewModel.shareVisible);
            tutorialIcon.setVisible(viewModel.tutorialVisible);
        }

        if (evaluateIcon != null) {
            evaluateIcon.update();
        }

        if (shareIcon != null) {
            shareIcon.update();
        }

        if (tutorialIcon != null) {
            tutorialIcon.update();
        }
    }

    /**
     * Each listener setter is ignored when its item is absent.
     */
    public void setOnEvaluateClickListener(IBtnOnClickListener listener) {
        if (evaluateIcon != null) {
            evaluateIcon.setClickListener(listener);
        }
    }

    public void setOnShareClickListener(IBtnOnClickListener listener) {
        if (shareIcon != null) {
            shareIcon.setClickListener(listener);
        }
    }

    public void setOnTutorialClickListener(IBtnOnClickListener listener) {
        if (tutorialIcon != null) {
            tutorialIcon.setClickListener(listener);
        }
    }

    /**
     * The title is private and has no setter here, while the three flags are public fields that
     * the caller writes directly.
     */
    public static class ViewModel implements IViewModel {

        private String  title;

        public boolean evaluateVisible;

        public boolean shareVisible;

        public boolean tutorialVisible;

    }
}
