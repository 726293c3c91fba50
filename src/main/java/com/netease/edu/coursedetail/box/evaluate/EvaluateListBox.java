/*
 * Lists course reviews under a header that holds the user's own review box, an overall summary and
 * an empty/error panel, and asks its model for more reviews as the user scrolls to the end.
 * setViewModel wraps the model in a ListAdapter, which keeps only reviews passing check() and
 * binds each to a recycled EvaluateItemBox. The internal scroll listener starts a load through
 * loadEvaluates(false) and sets loadingMore; the caller reports the outcome through
 * onLoadComplete, which clears the flag, picks the header state and refreshes the list. update()
 * does nothing, so all refreshing goes through onLoadComplete.
 */
package com.netease.edu.coursedetail.box.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;
import com.netease.framework.ui.view.AdapterBase;
import com.netease.skinswitch.SkinManager;

import java.util.Collection;

/**
 * 评论列表页，滚动到底部时加载更多
 *
 */
public class EvaluateListBox extends ListView implements IBox2 {

    /**
     * Supplies the header's models, the review items and paging; loadEvaluates(true) is the retry
     * from the error panel and loadEvaluates(false) the scroll-driven next page.
     */
    public interface ViewModel extends IViewModel {
        MyEvaluateBox.ViewModel getMyEvaluate();

        MyEvaluateBox.CommandContainer getMyEvaluateContainer();

        EvaluateOverall.ViewModel getOverall();

        Collection<EvaluateItemBox.ViewModel> getItems();

        boolean hasMore();

        void loadEvaluates(boolean withHeader);
    }

    public static class CommandContainer implements ICommandContainer {

    }

    private ViewModel viewModel;


    public EvaluateListBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registered through super because the override below only stores the caller's listener;
        // this keeps the internal paging listener in place while outside listeners receive
        // forwarded events.
        super.setOnScrollListener(new ListOnScrollListener());
        // The header is added here, before setViewModel ever sets an adapter.
        initHeader();
    }

    public EvaluateListBox(Context context) {
        this(context, null, 0);
    }

    public EvaluateListBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void bindViewModel(Object model) {
        setViewModel((ViewModel) model);
    }

    @Override
    public void bindCommandContainer(ICommandContainer contianer) {
        setCommandContainer((CommandContainer) contianer);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setCommandContainer(CommandContainer container) {
    }

    /**
     * Each call builds a new adapter from the model; a null model keeps the current adapter and
     * its items.
     */
    public void setViewModel(ViewModel model) {
        NTLog.debug("EvaluateListBox", "bindViewModel");
        this.viewModel = model;
        if (viewModel != null) {
            adapter = new ListAdapter(getContext(), viewModel);
            setAdapter(adapter);
        } else {
            NTLog.debug("EvaluateListBox", "bindViewModel，mModel = null");
        }
    }

    /**
     * Does nothing; the list refreshes through setViewModel and onLoadComplete.
     */
    @Deprecated
    @Override
    public void update() {
        // 弃用
    }

    /**
     * Holds the header's subviews, found once in initHeader and reused by every state change.
     */
    public static class HeaderViewBox {
        MyEvaluateBox evaluateBox;
        EvaluateOverall overallView;
        LinearLayout emptyLayout;
        ImageView emptyImage;
        TextView emptyText;
    }

    /**
     * Adapter，基于{@link AdapterBase}
     *
     */
    private class ListAdapter extends AdapterBase<EvaluateListBox.ViewModel> {

        public ListAdapter(Context context, EvaluateListBox.ViewModel model) {
            super(context, model);
        }

        @Override
        protected void rebuildItems() {
            // Only reviews whose check() passes are added, so getView never binds an invalid
            // model; a null or empty collection gives an empty list.
            Collection<EvaluateItemBox.ViewModel> vms = ((EvaluateListBox.ViewModel) data).getItems();
            if (vms != null && vms.size() > 0) {
                for (EvaluateItemBox.ViewModel vm : vms) {
                    if (vm.check()) {
                        items.add(vm);
                    }
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView passes positions relative to this adapter with the header excluded, so
            // position indexes the filtered items directly.
            EvaluateItemBox.ViewModel vm = (EvaluateItemBox.ViewModel) items.get(position);
            EvaluateItemBox item = obtainItemBox(convertView, vm);
            item.setViewModel(vm);
            item.update();
            return item;
        }

        private EvaluateItemBox obtainItemBox(View convertView, EvaluateItemBox.ViewModel vm) {
            EvaluateItemBox item;
            // A view is reused only when its tag is an EvaluateItemBox; setTag(item) below makes
            // every box carry itself as its tag, so the next recycle finds it.
            if (convertView == null
                    || convertView.getTag() == null
                    || !(convertView.getTag() instanceof EvaluateItemBox)) {
                item = new EvaluateItemBox(EvaluateListBox.this.getContext());
            } else {
                item = (EvaluateItemBox) convertView.getTag();
            }
            item.setTag(item);
            return item;
        }
    }

    // 列表滚动相关

    private AbsListView.OnScrollListener scrollListener;
    private ListAdapter adapter;
    private HeaderViewBox headerViews;
    private boolean loadingMore = false;

    /**
     * Must be called after every loadEvaluates, on success or failure, since it is the only place
     * loadingMore is reset; until then no further page is requested.
     */
    public void onLoadComplete(boolean success) {
        loadingMore = false;
        updateEmptyState(success);

        // On failure the adapter is not notified, so the list keeps its previous rows.
        if (success) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the caller's listener instead of replacing the internal one, which forwards every
     * event to it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }


    private class ListOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // True when the last item is visible; the header counts in totalItemCount, so > 1
            // skips a list holding only the header. For example, header plus 10 reviews gives 11,
            // and first 6 with 5 visible reaches it.
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 1) {
                loadMoreIfNeeded();
            }
        }

        private void loadMoreIfNeeded() {
            // onScroll fires repeatedly while the end is in view, so this flag keeps a single
            // request in flight.
            if (loadingMore) {
                return;
            }
            if (viewModel != null
                    && viewModel.hasMore()
                    && viewModel.getItems() != null
                    && !viewModel.getItems().isEmpty()) {
                loadingMore = true;
                viewModel.loadEvaluates(false);
            } else {
                NTLog.debug("EvaluateListBox", "onScrollToEnd，mModel = null");
            }
        }
    }

    private void initHeader() {
        headerViews = new HeaderViewBox();
        // Inflated without a parent and added as the only header; its ids must match the
        // HeaderViewBox fields or the casts and later calls fail.
        View header = inflate(getContext(), R.layout.list_item_evaluate_header, null);
        headerViews.evaluateBox = (MyEvaluateBox) header.findViewById(R.id.box_evaluate);
        headerViews.emptyLayout = (LinearLayout) header.findViewById(R.id.layout_empty);
        headerViews.overallView = (EvaluateOverall) header.findViewById(R.id.box_evaluate_overall);
        headerViews.emptyImage = (ImageView) header.findViewById(R.id.layout_empty_image);
        headerViews.emptyText = (TextView) header.findViewById(R.id.layout_empty_text);
        addHeaderView(header);
    }

    /**
     * 更新空状态显示
     *
     * @param success
     */
    private void updateEmptyState(boolean success) {
        // Success with items shows the list header, success without items the empty panel, failure
        // without items the error panel; failure with items changes nothing, keeping the loaded
        // reviews.
        if (viewModel == null) {
            return;
        }
        boolean empty = viewModel.getItems() == null || viewModel.getItems().isEmpty();
        if (success) {
            if (empty) {
                showEmptyView();
            } else {
                showListView();
            }
        } else if (empty) {
            showErrorView();
        }
    }

    /**
     * 展现空状态
     */
    private void showEmptyView() {
        NTLog.debug("EvaluateListBox", "showNoEvaluateView");
        this.setVisibility(View.VISIBLE);
        headerViews.evaluateBox.asView().setVisibility(View.VISIBLE);
        headerViews.evaluateBox.setViewModel(viewModel.getMyEvaluate());
        // The summary is hidden when there are no reviews, but the user's own review box stays
        // available.
        headerViews.overallView.asView().setVisibility(View.GONE);
        headerViews.evaluateBox.setCommandContainer(viewModel.getMyEvaluateContainer());
        headerViews.emptyLayout.setVisibility(View.VISIBLE);
        // Clears the retry listener that showErrorView may have set.
        headerViews.emptyLayout.setOnClickListener(null);
        headerViews.emptyText.setText(getResources().getString(R.string.no_content_hint));

        headerViews.emptyImage.setImageDrawable(
                SkinManager.getInstance().getDrawable2("edu_default_no_content"));
        headerViews.evaluateBox.update();
    }


    /**
     * 展示列表
     */
    private void showListView() {
        NTLog.debug("EvaluateListBox", "showEvaluateListView");
        this.setVisibility(View.VISIBLE);
        headerViews.evaluateBox.asView().setVisibility(View.VISIBLE);
        headerViews.evaluateBox.setViewModel(viewModel.getMyEvaluate());
        headerViews.evaluateBox.setCommandContainer(viewModel.getMyEvaluateContainer());
        headerViews.overallView.asView().setVisibility(View.VISIBLE);
        headerViews.overallView.setViewModel(viewModel.getOverall());
        headerViews.emptyLayout.setVisibility(View.GONE);
        headerViews.emptyLayout.setOnClickListener(null);
        headerViews.overallView.update();
        headerViews.evaluateBox.update();
    }

    /**
     * 展现错误页
     */
    private void showErrorView() {
        NTLog.debug("EvaluateListBox", "showErrorView");
        this.setVisibility(View.VISIBLE);
        headerViews.evaluateBox.setVisibility(View.GONE);
        headerViews.overallView.asView().setVisibility(View.GONE);
        headerViews.emptyLayout.setVisibility(View.VISIBLE);
        // Tapping the panel retries through loadEvaluates(true), the header variant of loading.
        headerViews.emptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.loadEvaluates(true);
            }
        });
        headerViews.emptyImage.setImageDrawable(
            SkinManager.getInstance().getDrawable2("ico_evaluate_unhappy"));
        headerViews.emptyText.setText(R.string.coursedetail_box_evaluate_load_error);
    }

}
