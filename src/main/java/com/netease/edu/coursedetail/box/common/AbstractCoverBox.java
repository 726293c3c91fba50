/*
 * Base for a cover view that is its own LinearLayout, shown through IBox2. bindViewModel casts the
 * given object to the nested ViewModel and stores it in the protected field that
 * MicroSpecialCoverBox reads in update. The ViewModel carries an image URL, label, title,
 * progress, a micro flag and a description, exposed only through getters. bindCommandContainer
 * casts to the inner CommandContainer and hands it to setCommandContainer.
 */
package com.netease.edu.coursedetail.box.common;

import android.view.View;
import android.widget.LinearLayout;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;

public abstract class AbstractCoverBox extends LinearLayout implements IBox2 {

    protected ViewModel viewModel;

    public static class ViewModel implements IViewModel {
        private String imageUrl;
        private String label;
        private String title;
        private int progress;
        private boolean micro;
        private String description;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLabel() {
            return label;
        }

        public String getTitle() {
            return title;
        }

        public int getProgress() {
            return progress;
        }

        public boolean getMicro() {
            return micro;
        }

        public String getDescription() {
            return description;
        }
    }

    public class CommandContainer implements ICommandContainer {

    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer)commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        // A model of any other type makes this cast throw ClassCastException, while null passes
        // through and is stored.
        setViewModel((ViewModel)viewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel model) {
        this.viewModel = model;
    }

    public void setCommandContainer(CommandContainer container) {
    }

    protected AbstractCoverBox() {
        super(null);
    }
}
