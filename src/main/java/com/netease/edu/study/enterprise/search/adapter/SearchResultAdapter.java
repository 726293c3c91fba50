/*
 * Feeds a RecyclerView of mixed search results, mapping course view models to view type 0 and
 * project view models to type 1, then creating and binding the matching holders. The adapter
 * itself is every row's click listener: holders tag their views with the bound model, and onClick
 * reads that tag to open the detail page and log a statistics event. setViewModels swaps in the
 * caller's list and tracks lastCount so that appended pages can be announced as insertions instead
 * of a full refresh.
 */
package com.netease.edu.study.enterprise.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.enterprise.main.module.MainInstance;
import com.netease.edu.study.enterprise.main.statistics.EnterpriseMainStatistics;
import com.netease.edu.study.enterprise.resource.box.CourseItemBox;
import com.netease.edu.study.enterprise.resource.box.ProjectItemBox;
import com.netease.edu.study.enterprise.resource.viewholder.CourseItemViewHolder;
import com.netease.edu.study.enterprise.resource.viewholder.ProjectItemViewHolder;
import com.netease.edu.study.enterprise.resource.viewmodel.AbstractResourceItemViewModel;
import com.netease.edu.study.enterprise.resource.viewmodel.CourseItemViewModel;
import com.netease.edu.study.enterprise.resource.viewmodel.ProjectItemViewModel;
import com.netease.framework.box.IViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<IViewModel> viewModels = new ArrayList<IViewModel>();
    /**
     * Row count after the last setViewModels, compared with the next list's size to choose the
     * change notification.
     */
    private int lastCount = 0;

    public SearchResultAdapter(Context context) {
        this.context = context;
        // The list is empty at this point, so this starts at 0 and the first setViewModels takes
        // the full refresh path.
        lastCount = getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;


        // Cases mirror getItemViewType: 0 gets a course box and 1 gets a project box, and each
        // holder is built with this adapter as its click listener.
        switch (viewType){
            case 0:
                // 课程
                viewHolder = new CourseItemViewHolder(this, new CourseItemBox(context));
                break;
            case 1:
                // 项目
                viewHolder = new ProjectItemViewHolder(this, new ProjectItemBox(context));
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions and null entries are ignored, which leaves the holder's previous
        // content in place.
        if (holder == null || viewModels == null || viewModels.size() <= position || position < 0) {
            return;
        }

        Object viewModel = viewModels.get(position);

        if (viewModel == null) {
            return;
        }

        //根据不同类型填充数据
        if (viewModel instanceof CourseItemViewModel && holder instanceof CourseItemViewHolder) {
            CourseItemViewModel courseItemViewModel = (CourseItemViewModel) viewModel;
            ((CourseItemViewHolder) holder).bind(courseItemViewModel);
        } else if (viewModel instanceof ProjectItemViewModel && holder instanceof ProjectItemViewHolder) {
            ProjectItemViewModel projectItemViewModel = (ProjectItemViewModel) viewModel;
            ((ProjectItemViewHolder) holder).bind(projectItemViewModel);
        }
    }


    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // Null entries and positions outside the list get -1, and so does any model that is
        // neither a course nor a project.
        if (position < 0 || viewModels == null || position >= viewModels.size() ||
                viewModels.get(position) == null) {
            return type;
        }

        IViewModel viewModel = viewModels.get(position);

        if (viewModel instanceof CourseItemViewModel) {
            type = 0;
        } else if (viewModel instanceof ProjectItemViewModel) {
            type = 1;
        }

        return type;
    }

    @Override
    public int getItemCount() {
        return viewModels == null ? 0 : viewModels.size();
    }

    /**
     * A null list is ignored and the current data is kept.
     */
    public void setViewModels(List<IViewModel> viewModels) {
        if (viewModels == null) {
            return;
        }

        int oldCount = lastCount;

        this.viewModels = viewModels;

        int diff = this.viewModels.size() - oldCount;

        // Growth from a non-empty list calls notifyItemRangeInserted with the old count and the number added. For
        // example, 20 old and 30 new gives notifyItemRangeInserted(20, 10). A first load, same size or shrink calls notifyDataSetChanged.
        if (oldCount == 0 || diff <= 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(oldCount, diff);
        }

        // Recorded after notifying, so the next call compares against this list's size.
        lastCount = getItemCount();
    }

    @Override
    public void onClick(View view) {
        // The tag is set only in each holder's bind, so a click on a row with no model tag does
        // nothing.
        if (view.getTag() instanceof AbstractResourceItemViewModel) {
            AbstractResourceItemViewModel viewModel = (AbstractResourceItemViewModel) view.getTag();
            // Courses and projects both open through the course detail module, using the resource
            // id and the item id.
            MainInstance.getInstance().getScope().getCourseDetailsModule().launchCourseDetail(
                    context,
                    viewModel.getResourceId(),
                    viewModel.getItemId());

            Map<String, String> statisticsMap = new HashMap<String, String>(1);
            statisticsMap.put("pageName", "search_result");
            statisticsMap.put("itemId", Long.toString(viewModel.getItemId()));
            // Any model that is not a course is logged as a program.
            statisticsMap.put("itemType", viewModel instanceof CourseItemViewModel ? "course" : "program");
            statisticsMap.put("itemName", viewModel.getName());
            EnterpriseMainStatistics.getInstance().recordStatisticsWithParam(
                    1942, "-", statisticsMap);
        }
    }

    /**
     * Clears the list in place without notifying, which also empties the list last passed to
     * setViewModels; with lastCount at 0, the next set goes to notifyDataSetChanged.
     */
    public void reset() {
        lastCount = 0;
        viewModels.clear();
    }
}
