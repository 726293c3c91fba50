/*
 * Feeds a RecyclerView from a list of resource view models pulled from an IDataProvider, showing
 * course items and project items each with their own holder and box. refresh() swaps in the
 * provider's list and redraws. getItemViewType maps each model's class to 0 or 1,
 * onCreateViewHolder turns that number into the matching holder, and onBindViewHolder binds only
 * when model and holder types agree. The adapter itself is handed to each holder, and its onClick
 * forwards the AbstractResourceItemViewModel found in a clicked view's tag to the item click
 * listener.
 */
package com.netease.edu.study.enterprise.main.adapter.listadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.edu.study.enterprise.main.box.resource.OnResourceItemClickListener;
import com.netease.edu.study.enterprise.resource.box.CourseItemBox;
import com.netease.edu.study.enterprise.resource.box.ProjectItemBox;
import com.netease.edu.study.enterprise.resource.viewholder.CourseItemViewHolder;
import com.netease.edu.study.enterprise.resource.viewholder.ProjectItemViewHolder;
import com.netease.edu.study.enterprise.resource.viewmodel.AbstractResourceItemViewModel;
import com.netease.edu.study.enterprise.resource.viewmodel.CourseItemViewModel;
import com.netease.edu.study.enterprise.resource.viewmodel.ProjectItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class ResourceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Source of the list that refresh() reads; the adapter keeps the returned list as it is and
     * does not copy it.
     */
    public static interface IDataProvider {
        public List<AbstractResourceItemViewModel> getItems();
    }

    private Context context;
    private IDataProvider dataProvider;
    private OnResourceItemClickListener itemClickListener;
    /**
     * Starts empty so getItemCount returns 0 before the first refresh().
     */
    private List<AbstractResourceItemViewModel> items = new ArrayList<AbstractResourceItemViewModel>();

    public ResourceListAdapter(Context context, IDataProvider dataProvider, OnResourceItemClickListener itemClickListener) {
        // With a null context or provider the constructor returns at once, and every field except
        // items stays null, including the click listener.
        if (context == null || dataProvider == null ) {
            return;
        }
        this.context = context;
        this.dataProvider = dataProvider;
        this.itemClickListener = itemClickListener;
    }

    public void refresh() {
        // The list is replaced, not merged, and notifyDataSetChanged rebinds every visible row
        // because no finer change is known.
        this.items = dataProvider.getItems();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The case numbers 0 and 1 must stay in step with what getItemViewType returns.
        switch (viewType){
            case 0:
                viewHolder = new CourseItemViewHolder(this,new CourseItemBox(context));
                break;
            case 1:
                viewHolder = new ProjectItemViewHolder(this,new ProjectItemBox(context));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object data = getItemAt(position);
        if (data == null) {
            return;
        }
        // Both the model and the holder are checked, so a row whose model class does not match its
        // holder is left unbound instead of being cast wrongly.
        if (data instanceof CourseItemViewModel && holder instanceof CourseItemViewHolder){
            CourseItemViewModel itemViewModel = (CourseItemViewModel) data;
            ((CourseItemViewHolder) holder).bind(itemViewModel);
        }else if (data instanceof ProjectItemViewModel && holder instanceof ProjectItemViewHolder){
            ProjectItemViewModel itemViewModel = (ProjectItemViewModel) data;
            ((ProjectItemViewHolder) holder).bind(itemViewModel);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object data = getItemAt(position);
        if (data instanceof CourseItemViewModel) {
            return 0;
        }else if (data instanceof ProjectItemViewModel){
            return 1;
        }
        // Models of any other class fall back to the default type from RecyclerView.Adapter.
        return super.getItemViewType(position);
    }

    /**
     * Bounds-checked lookup: a negative or too-large position gives null instead of throwing, e.g.
     * position 3 with 3 items returns null.
     */
    private Object getItemAt(int position) {
        Object obj = null;
        if (position >= 0 && items.size() > position) {
            obj = items.get(position);
        }
        return obj;
    }

    @Override
    public void onClick(View v) {
        // The instanceof test also rejects a null tag, so views without a model are ignored.
        if (itemClickListener != null && v.getTag() instanceof AbstractResourceItemViewModel){
            itemClickListener.onItemClick((AbstractResourceItemViewModel)v.getTag());
        }
    }
}
