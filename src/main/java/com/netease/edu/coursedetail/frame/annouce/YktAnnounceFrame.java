/*
 * Paged announcement tab frame. onCreateView builds the list and adapter at once, shows the empty
 * layout or the list for the current items, and asks the logic for a fresh first page. Results
 * arrive through handleMessage, which redraws the list or the empty layout and clears the loading
 * flag. Scrolling to the last row asks the logic for the next page, and the loading flag stops a
 * second such request from starting before a result message arrives.
 */
package com.netease.edu.coursedetail.frame.annouce;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.annouce.AnnounceItemBox;
import com.netease.edu.coursedetail.box.annouce.model.AnnouceItemData;
import com.netease.edu.coursedetail.frame.common.AbstractTabFrame;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.AdapterBase;

/**
 * Description: 公告frame - 支持分页
 */
public class YktAnnounceFrame extends AbstractTabFrame {

    private ListAdapter    adapter;

    private IAnnouceLogic logic;

    private LinearLayout emptyView;

    // 是否正在加载更多
    private boolean loading = false;

    /**
     * The logic stays null unless the activity implements IAnnouceLogicProvider, and onCreateView
     * uses it without a check, so this must run first.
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
        // The adapter and scroll listener are set up even for an empty list, so results that
        // arrive later only need updateEmptyView().
        adapter = new ListAdapter(getActivity(), logic);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ListOnScrollListener());

        updateEmptyView();
        // This fresh request does not set loading; with no items yet, the empty layout stays until
        // a result message arrives.
        logic.requestData(true);
        return wrapper;
    }

    /**
     * Chooses between the empty layout and the list from the logic's item count; only when items
     * exist is the adapter told to refresh.
     */
    private void updateEmptyView() {
        if (logic.getItems() == null || logic.getItems().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }

        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();

    }

    @Override
    public boolean handleMessage(Message msg) {

        // Code 513 is logged as a successful fetch and 514 as a failed one. Both refresh the views
        // only once the adapter exists, and both clear loading so that scrolling can request
        // again; every message, handled or not, returns true.
        switch (msg.what) {

        case 513:

            NTLog.log("YocAnnounceFrame", "MSG_GET_ANNOUNCE_SUCCEED");
            if (adapter != null) {
                updateEmptyView();
            }

            loading = false;

            break;

        case 514:

            NTLog.log("YocAnnounceFrame", "MSG_GET_ANNOUNCE_FAILED");

            if (adapter != null) {
                updateEmptyView();
            }

            loading = false;

            break;

        }
        return true;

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

            if (convertView == null || convertView.getTag() == null) {
                itemBox = new AnnounceItemBox(YktAnnounceFrame.this.getActivity());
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
            if (v != null && v.getTag(R.id.tag_obj_one) != null) {
                if (v.getTag(R.id.tag_obj_one) instanceof AnnouceItemData) {
                    itemData = (AnnouceItemData) v.getTag(R.id.tag_obj_one);
                } else {
                    NTLog.log("YocAnnounceFrame", "getTag不符合类型");
                }
            } else {
                NTLog.log("YocAnnounceFrame", "getTag获取失败");
            }

            if (itemData == null) {
                NTLog.log("YocAnnounceFrame", "itemData = null");
            } else {
                logic.handleItemClick(YktAnnounceFrame.this.getActivity(), itemData);
            }

        }
    }

    private class ListOnScrollListener implements AbsListView.OnScrollListener {

        /**
         * Scroll state changes are forwarded to the base frame's listener when one is set.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            // True when the last row is on screen: 10 first plus 5 visible equals 15 total. This
            // fires on every scroll callback at the end, and also for an empty list (0 + 0 == 0),
            // so loadMore filters repeats.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                loadMore();
            }
        }

        /**
         * Requests the next page only when no load is in flight, the logic exists, it reports
         * more, and it already holds at least one item; an empty list is left to the fresh
         * request.
         */
        private void loadMore() {
            // 如果正在加载,中段返回
            if (loading) {
                return;
            }

            // 走到这里,表示上一次请求完成, 可以进行下一次加载
            if (logic != null && logic.hasMore() && logic.getItems() != null && !logic.getItems().isEmpty()) {
                loading = true;
                logic.requestData(false);
            } else {
                NTLog.log("YocAnnounceFrame", "onScrollToEnd，mModel = null");
            }

        }

    }
}
