/*
 * Toggles up to three label views from three boolean flags in the model, and hides the whole box
 * when no model is bound. Labels one and two never show together, while label three is
 * independent. As in the other introduction boxes, update must run after binding.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;

public class CourseLabelBox extends LinearLayout implements IBox2 {

    private TextView tvLabelOne;

    private TextView tvLabelTwo;

    private TextView tvLabelThree;

    private ViewModel viewModel;

    protected CourseLabelBox() {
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

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {

        if (viewModel != null) {
            // The box is made visible again because a previous update with a null model may have
            // hidden it.
            this.setVisibility(View.VISIBLE);

            // The checks run in order, so when both flags are true the second check wins. Label
            // one is shown, then hidden again by the label-two branch, which leaves only label two
            // visible.
            if(viewModel.isLabelOne()){
                tvLabelOne.setVisibility(VISIBLE);
                tvLabelTwo.setVisibility(GONE);
            }else{
                tvLabelOne.setVisibility(GONE);
            }

            if(viewModel.isLabelTwo()){
                tvLabelTwo.setVisibility(VISIBLE);
                tvLabelOne.setVisibility(GONE);
            }else{
                tvLabelTwo.setVisibility(GONE);
            }

            // Label three does not depend on the other two flags.
            if(viewModel.isLabelThree()){
                tvLabelThree.setVisibility(VISIBLE);
            }else{
                tvLabelThree.setVisibility(GONE);
            }

        } else {
            setVisibility(View.GONE);
            NTLog.warn(CourseLabelBox.class.getSimpleName(), "mModel为null");
        }
    }

    public void setCommandContainer(CommandContainer commandContainer){

    }

    public static class CommandContainer implements ICommandContainer {

    }

    /**
     * All flags default to false, which shows the box with every label hidden.
     */
    public static class ViewModel implements IViewModel {

        private boolean labelOne = false;
        private boolean labelTwo = false;
        private boolean labelThree = false;

        public boolean isLabelOne() {
            return labelOne;
        }

        public boolean isLabelTwo() {
            return labelTwo;
        }

        public boolean isLabelThree() {
            return labelThree;
        }
    }

}
