/*
 * Tab frame that lists the announcements held by the host activity's logic object. initLogic()
 * takes the logic from the activity, and onCreateView() either shows the empty layout or wires up
 * an adapter fed from the logic's items. Each row click goes back to the logic with that row's
 * item data. The list is built once from items already loaded, because this frame never calls
 * requestData.
 */
package com.netease.edu.coursedetail.frame.annouce;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.annouce.AnnounceItemBox;
import com.netease.edu.coursedetail.box.annouce.model.AnnouceItemData;
import com.netease.edu.coursedetail.frame.common.AbstractTabFrame;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.AdapterBase;

public class AnnouceFrame extends AbstractTabFrame {

    private ListAdapter    adapter;

    private IAnnouceLogic logic;

    private LinearLayout emptyView;

    /**
     * The logic stays null unless the activity implements IAnnouceLogicProvider, and onCreateView
     * dereferences it, so this must run before the view is created.
     */
    @Override
    public void initLogic() {
        if (this.getActivity() != null && this.getActivity() instanceof IAnnouceLogicProvider) {
            logic = ((IAnnouceLogicProvider) getActivity()).getLogic();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup wrapper = (ViewGroup) inflater.inflate(R.layout.frame_annouce, container, false);

        listView = (ListView) wrapper.findViewById(R.id.list_item);
        emptyView = (LinearLayout) wrapper.findViewById(R.id.layout_empty);

        // A null or empty list shows the empty layout and returns early, leaving the list with no
        // adapter or scroll listener.
        if (logic.getItems() == null || logic.getItems().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return wrapper;
        }

        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);


        adapter = new ListAdapter(getActivity(), logic);
        listView.setAdapter(adapter);
        // Scroll events go to the listener field held by the base frame.
        listView.setOnScrollListener(scrollListener);

        adapter.notifyDataSetChanged();

        return wrapper;
    }


    private class ListAdapter extends AdapterBase<IAnnouceLogic> implements View.OnClickListener {

        public ListAdapter(Context context, IAnnouceLogic data) {
            super(context, data);
        }

        @Override
        protected void rebuildItems() {
            items.addAll(data.getItems());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AnnouceItemData itemData = (AnnouceItemData) items.get(position);

            AnnounceItemBox itemBox = null;

            // The box kept as the recycled view's tag is reused when present, and otherwise a new
            // one is built; tag_obj_one then gets this row's data for onClick.
            if (convertView == null || convertView.getTag() == null) {
                itemBox = new AnnounceItemBox(AnnouceFrame.this.getActivity());
            } else {
                itemBox = (AnnounceItemBox) convertView.getTag();
            }

            itemBox.setTag(R.id.tag_obj_one, itemData);
            itemBox.setOnClickListener(this);
            itemBox.setItemData(itemData);
            itemBox.update();

            return itemBox;

        }

        @Override
        public void onClick(View v) {
            AnnouceItemData itemData = null;
            // A missing or wrongly typed tag is logged and the click is dropped; a valid one is
            // passed to the logic with the activity as context.
            if (v != null && v.getTag(R.id.tag_obj_one) != null) {
                if (v.getTag(R.id.tag_obj_one) instanceof AnnouceItemData) {
                    itemData = (AnnouceItemData) v.getTag(R.id.tag_obj_one);
                } else {
                    NTLog.log("AnnouceFrame", "getTag不符合类型");
                }
            } else {
                NTLog.log("AnnouceFrame", "getTag获取失败");
            }

            if (itemData == null) {
                NTLog.log("AnnouceFrame", "itemData = null");
            } else {
                logic.handleItemClick(AnnouceFrame.this.getActivity(), itemData);
            }

        }
    }
}
