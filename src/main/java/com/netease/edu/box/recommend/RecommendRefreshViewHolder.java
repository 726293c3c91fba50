/*
 * Supplies the pull-to-refresh header and the load-more footer for a refresh-capable list built on
 * HTBaseViewHolder. createHeaderView has to run before startRefresh or stopRefresh, and
 * createFooterView before showLoadMoreView, because those methods use the views looked up there.
 * The header shows a random tip, and a new random tip is picked each time a refresh stops. Pull
 * progress is passed on as a percent to an optional position listener.
 */
package com.netease.edu.box.recommend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.hearttouch.htrefreshrecyclerview.base.HTBaseViewHolder;
import com.netease.hearttouch.htrefreshrecyclerview.base.HTViewHolderTracker;

public class RecommendRefreshViewHolder extends HTBaseViewHolder {

    private View loadMoreView;

    private View noMoreView;

    private DotSpinProgressBar arrowProgress;

    private TextView statusText;

    /**
     * The pool that randomTip picks from, one entry per call.
     */
    private static final String[] tips = {"学如逆水行舟，不进则退", "百尺竿头，更进一步",
            "一日不书，百事荒芜", "每天进步一点点"};

    protected RecommendRefreshViewHolder() {
        super(null);
    }

    @Override
    public View createHeaderView(ViewGroup parent) {
        // With a non-null parent, View.inflate attaches the layout to parent and returns parent
        // itself, so the lookups below search inside parent.
        View headerView = View.inflate(mContext, R.layout.view_recommend_refresh, parent);

        statusText = (TextView) headerView.findViewById(R.id.refresh_status);
        arrowProgress = (DotSpinProgressBar) headerView.findViewById(R.id.refresh_arrow);

        statusText.setText(randomTip());

        return headerView;
    }

    @Override
    public View createFooterView(ViewGroup parent) {
        View footerView = View.inflate(mContext, R.layout.footer_loadmore, parent);

        loadMoreView = footerView.findViewById(R.id.view_more);
        noMoreView = footerView.findViewById(R.id.view_no_more);

        return footerView;
    }

    @Override
    public void setRefreshEnabled(boolean enable) {

    }

    @Override
    public void showLoadMoreView(boolean showLoadMore) {
        // Exactly one of the two footer views is visible: the loading view while more data can
        // load, and the no-more view otherwise.
        if (showLoadMore) {
            loadMoreView.setVisibility(View.VISIBLE);
            noMoreView.setVisibility(View.GONE);
        } else {
            loadMoreView.setVisibility(View.GONE);
            noMoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startRefresh() {
        // The dot count is set again before every start, so the spinner always animates with 8
        // dots.
        arrowProgress.setDotCount(8);
        arrowProgress.start();
    }

    @Override
    public void stopRefresh() {
        // A new tip is picked when a refresh stops, so the next pull may show a different line.
        // The pick can repeat the current tip.
        statusText.setText(randomTip());
        arrowProgress.stop();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public void onPullProgress(float height, float percent, int touchSlop, HTViewHolderTracker holderTracker) {
            // The listener is optional; when none is set, pull progress is simply dropped.
            if (positionListener != null) {
                positionListener.onPositionChanged(percent);
            }
    }

    private String randomTip() {
        // Math.random() returns a value in [0, 1), so the index always falls between 0 and
        // tips.length - 1. For example, 0.99 * 4 = 3.96, which truncates to 3, the last tip.
        int i = (int) (tips.length * Math.random());

        return tips[i];
    }

    private RefreshPositionChangeListener positionListener;

    public interface RefreshPositionChangeListener {
        void onPositionChanged(float percent);
    }

}
