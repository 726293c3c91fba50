/*
 * Shows a horizontally scrolling row of project items on the home page by wrapping a
 * HorizontalRecycleViewBox from its layout. setViewModel turns the list of project view models
 * into a list model that renders each item with ProjectItemBox, and setCommandContainer wraps the
 * home page command container for that inner list. update() refreshes the inner list only after a
 * model has been accepted, so setViewModel must come first for anything to appear.
 */
package com.netease.edu.study.enterprise.main.box.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.edu.box.HorizontalRecycleViewBox;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.resource.box.ProjectItemBox;
import com.netease.edu.study.enterprise.resource.viewmodel.ProjectItemViewModel;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.util.DensityUtils;

import java.util.List;

public class HomeHorizontalProjectBox extends LinearLayout implements IBox2{
    public HomeHorizontalProjectBox(Context context) {
        this(context, null, 0);
    }

    public HomeHorizontalProjectBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context,R.layout.box_home_horizontal_project,this);
        setBackgroundResource(R.color.bg4);
        initViews();
    }

    @Override
    public View asView() {
        return this;
    }

    private IHomePageCommandContainer commandContainer;
    public void setCommandContainer(IHomePageCommandContainer commandContainer) {
        this.commandContainer = commandContainer;
        // The container is wrapped in a new HorizontalRecycleViewBox.CommandContainer each time it
        // is set; recycleBox is already found by the constructor.
        recycleBox.bindCommandContainer(new HorizontalRecycleViewBox.CommandContainer(this.commandContainer));
    }

    @Override
    public void bindCommandContainer(ICommandContainer iCommandContainer) {
        setCommandContainer((IHomePageCommandContainer) iCommandContainer);
    }

    private ViewModel viewModel;
    public void setViewModel(ViewModel viewModel){
        // A null model, or one whose project list is null, is ignored entirely, and the model
        // bound before stays in place.
        if (viewModel != null && viewModel.projects != null) {
            this.viewModel = viewModel;
            HorizontalRecycleViewBox.ViewModel listViewModel = new HorizontalRecycleViewBox.ViewModel(this.viewModel.projects,ProjectItemBox.class);
            // No gap between items and only a 3dp left padding, converted to pixels.
            listViewModel.setDividerWidth(0);
            listViewModel.setPadding(DensityUtils.dpToPx(3),0,0,0);
            recycleBox.bindViewModel(listViewModel);
        }
    }

    @Override
    public void bindViewModel(Object o) {
        setViewModel((ViewModel) o);
    }

    @Override
    public void update() {
        // Skipped until a valid model has been set, so calling update before setViewModel leaves
        // the list untouched.
        if (viewModel != null){
            recycleBox.update();
        }
    }

    private HorizontalRecycleViewBox recycleBox;
    private void initViews(){
        recycleBox = (HorizontalRecycleViewBox) findViewById(R.id.horizontal_list_view);
    }

    /**
     * Wraps the project list for this box; setViewModel reads the private projects list directly.
     */
    public static final class ViewModel implements IHomeItemViewModel {
        private List<ProjectItemViewModel> projects;

        public ViewModel(List<ProjectItemViewModel> projects) {
            this.projects = projects;
        }

        /**
         * Two models are equal only when both lists are non-null, the same size and equal element
         * by element in order. Two null lists compare unequal. For example, [a,b] against [a,b] is
         * true and [a,b] against [b,a] is false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ViewModel) {
                if (obj != null) {
                    List<ProjectItemViewModel> items = ((ViewModel) obj).projects;

                    if (items != null && this.projects != null && items.size() == this.projects.size()) {
                        for (int i = 0; i < items.size(); i++) {
                            if (!items.get(i).equals(this.projects.get(i))) {
                                return false;
                            }
                        }

                        return true;
                    }
                }
            }
            return false;
        }
    }
}
