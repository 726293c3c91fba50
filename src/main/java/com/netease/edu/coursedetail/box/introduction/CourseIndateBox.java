/*
 * Shows a validity-period text and hides itself when the model is null or the text is empty. It
 * accepts a command container to satisfy IBox2, but the container type has no members and the
 * setter stores nothing.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;

public class CourseIndateBox extends LinearLayout implements IBox2 {

    private TextView tvIndate;

    private ViewModel viewModel;

    protected CourseIndateBox() {
        super(null);
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        // The cast still requires this box's own CommandContainer type even though the setter
        // ignores it.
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
        // A null model and empty text both take the hiding branch, so the same warning is logged
        // for either.
        if(viewModel != null && !TextUtils.isEmpty(viewModel.getIndate())){
            this.setVisibility(View.VISIBLE);
            tvIndate.setText(viewModel.getIndate());
        }else{
            setVisibility(View.GONE);
            NTLog.warn(CourseIndateBox.class.getSimpleName(), "mModel为null");
        }
    }

    /**
     * Ignores its argument; this box has no click behaviour.
     */
    public void setCommandContainer(CommandContainer commandContainer){

    }

    public static class CommandContainer implements ICommandContainer{

    }

    public static class ViewModel implements IViewModel{
        private String indate;

        public String getIndate() {
            return indate;
        }
    }
}
