/*
 * Lists shelf entries from a ViewModel in a vertical RecyclerView, adds a final new-folder row,
 * and reports taps to an OnShelfItemClickListener. setViewModel keeps a model only if its item
 * list is non-null. update resizes the box and hands the items to ShelfAdapter, which copies them
 * into its own list. Tapping the last row opens a dialog holding a NewFolderBox, and confirming it
 * inserts a new checked folder at the top of the adapter's list and calls onFolderCreated. Other
 * rows report onItemCheckedClick or onItemClick depending on their checked flag. Folders added
 * through the dialog live only in the adapter and are replaced on the next update.
 */
package com.netease.edu.unitpage.box;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.box.NewFolderBox;
import com.netease.edu.unitpage.R;
import com.netease.framework.box.IBox;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class UnitShelfBox extends LinearLayout implements IBox {

    private RecyclerView recyclerView;
    private ShelfAdapter adapter;
    private ViewModel viewModel;
    /**
     * Every callback is guarded by a null check, so the list works without a listener, but taps
     * then have no effect outside the dialog.
     */
    private OnShelfItemClickListener itemClickListener;

    @Override
    public void bindViewModel(Object dataModel) {
        setViewModel((ViewModel) dataModel);
    }

    public interface OnShelfItemClickListener {
        public void onNewFolderClick();
        public void onItemClick(long id, String name);
        public void onFolderCreated(String name);
        public void onNewFolderCancelled();
        public void onItemCheckedClick(long id, String name);
    }

    public static interface ViewModel {
        List<ShelfItemViewModel> getShelfItems();
    }

    /**
     * Fields are set only in the constructor and read directly by VH inside this class. Rows made
     * by the adapter use id -1, both the new-folder entry and folders created in the dialog.
     */
    public static class ShelfItemViewModel {
        private Long id;
        private String name;
        private boolean checked;
        public ShelfItemViewModel(Long id, String name, boolean checked) {
            this.id = id;
            this.name = name;
            this.checked = checked;
        }
    }

    public void setOnShelfItemClickListener(OnShelfItemClickListener listener){
        this.itemClickListener = listener;
    }

    public UnitShelfBox(Context context){
        this(context,null);
    }

    public UnitShelfBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnitShelfBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated before initViews, which looks up the recycler view inside the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.box_shelf, this);
        initViews();
    }

    private void initViews(){
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new ShelfAdapter(getContext());
        // Stable ids come from getItemId, which returns the position, so an id follows row order
        // rather than the item in it.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel){
        // A null model, or one whose list is null, is ignored, and the previously bound model
        // stays; update then keeps showing the older data.
        if(viewModel != null && viewModel.getShelfItems() != null) {
            this.viewModel = viewModel;
        }
    }

    @Override
    public void update() {
        if(viewModel != null && viewModel.getShelfItems() != null){
            ViewGroup.LayoutParams params = this.getLayoutParams();
            // With 6 items and existing params, the height is capped at 300dp and the list scrolls
            // inside it. With 5 or fewer, or with no params yet, the box gets new match-parent
            // width and wrap-content height params.
            if(viewModel.getShelfItems().size() > 5 && params != null){
                params.height = DensityUtils.dpToPx(300);
            } else {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            this.setLayoutParams(params);
            adapter.setItems(viewModel.getShelfItems());
        }
    }

    private class ShelfAdapter extends RecyclerView.Adapter<ShelfAdapter.VH>{

        /**
         * The adapter's own copy; it holds the model's items plus the new-folder row and any
         * folders confirmed in the dialog.
         */
        private List<ShelfItemViewModel> items = new ArrayList<ShelfItemViewModel>();

        private Context context;

        public ShelfAdapter(Context context){
            this.context = context;
        }

        // The last item is always the "new folder" entry
        public void setItems(List<ShelfItemViewModel> items) {

            // A null list keeps the current rows, but the view is still notified.
            if(items != null) {
                this.items.clear();
                this.items.addAll(items);
                // Example: 3 shelf items give 4 rows, with this entry at position 3, and
                // getItemCount counts it.
                ShelfItemViewModel createNewFolderItem = new ShelfItemViewModel(-1l,
                        ResourcesUtils.getString(R.string.unit_page_shelf_new), false);
                this.items.add(createNewFolderItem);
            }
            notifyDataSetChanged();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_shelf, parent, false);
            VH vh = new VH(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(VH holder, int position){

            // Guards against a position past the end of the list; such a holder keeps its old
            // content.
            if(holder != null && items != null && items.size() > position){
                ShelfItemViewModel item = items.get(position);
                holder.bind(item, position);
                holder.render();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class VH extends RecyclerView.ViewHolder implements View.OnClickListener{

            View rootView;
            TextView nameView;
            ShelfItemViewModel item;
            View dividerView;
            /**
             * The position is saved at bind time. render and onClick compare it with
             * getItemCount() - 1 to detect the new-folder row.
             */
            int position;

            public VH (View itemView){
                super(itemView);
                rootView = itemView;
                nameView = (TextView) itemView.findViewById(R.id.shelf_name);
                dividerView = itemView.findViewById(R.id.divider);
                rootView.setOnClickListener(this);
            }

            public void bind(ShelfItemViewModel item, int position){
                this.item = item;
                this.position = position;
            }

            public void render(){
                if(item != null) {
                    nameView.setText(item.name);
                    // Checked rows get a check icon on the right and highlight text; unchecked
                    // rows clear the icon so a recycled holder drops it.
                    if(item.checked) {
                        nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.drawable.ico_shelf_check), null);
                        nameView.setTextColor(getResources().getColor(R.color.color_2cc17b));
                    } else {
                        nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        nameView.setTextColor(getResources().getColor(R.color.color_1f2126));
                    }
                    // The last row, which is the new-folder entry, has no divider below it.
                    if(position == getItemCount() - 1) {
                        dividerView.setVisibility(GONE);
                    } else {
                        dividerView.setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void onClick(View v) {
                // The last row opens the create dialog instead of reporting an item, even though
                // its item also carries id -1.
                if(position == getItemCount() - 1) {
                    NewFolderBox newFolderBox = new NewFolderBox(getContext());
                    final AlertDialog dialog = new AlertDialog.Builder(getContext(),
                            R.style.EduCustomDialog).create();
                    // Touches outside do not dismiss the dialog; its buttons call dismiss.
                    dialog.setCanceledOnTouchOutside(false);
                    newFolderBox.setOnButtonClickListener(new NewFolderBox.OnButtonClickListener() {
                        @Override
                        public void onConfirm(String toFolderName) {
                            ShelfItemViewModel item =
                                    new ShelfItemViewModel(-1l, toFolderName, true);
                            // Inserting at 0 shifts every later position, so the whole list is
                            // redrawn to rebind positions and dividers. Example: 4 rows become 5,
                            // and the new-folder entry moves to position 4.
                            items.add(0, item);
                            ShelfAdapter.this.notifyDataSetChanged();
                            if(itemClickListener != null){
                                itemClickListener.onFolderCreated(toFolderName);
                            }
                            dialog.dismiss();
                        }
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                            if(itemClickListener != null) {
                                itemClickListener.onNewFolderCancelled();
                            }
                        }
                    });
                    // Asks for the soft keyboard to open with the dialog, for typing the folder
                    // name.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams
                            .SOFT_INPUT_STATE_VISIBLE);
                    dialog.setView(newFolderBox);
                    dialog.show();

                    // onNewFolderClick fires after the dialog is already showing.
                    if(itemClickListener != null) {
                        itemClickListener.onNewFolderClick();
                    }
                } else if(item.checked){
                    if(itemClickListener != null) {
                        itemClickListener.onItemCheckedClick(item.id, item.name);
                    }
                } else {
                    if(itemClickListener != null) {
                        itemClickListener.onItemClick(item.id, item.name);
                    }
                }
            }
        }
    }
}
