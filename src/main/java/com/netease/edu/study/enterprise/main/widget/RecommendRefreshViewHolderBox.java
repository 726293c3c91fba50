/*
 * A pull-to-refresh header and a load-more footer for the HT refresh recycler view. The header
 * holds a status text and a dot spinner, and the footer holds two views that take turns being
 * shown. The refresh framework calls startRefresh and stopRefresh to run the spinner, and
 * showLoadMoreView to switch the footer's state. The view fields are filled only by
 * createHeaderView and createFooterView, so those must run before the other callbacks. Pull
 * progress, load start and load end are left empty, so they change nothing on screen.
 */
package com.netease.edu.study.enterprise.main.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.edu.box.recommend.DotSpinProgressBar;
import com.netease.edu.study.enterprise.R;
import com.netease.framework.util.ResourcesUtils;
import com.netease.hearttouch.htrefreshrecyclerview.base.HTBaseViewHolder;
import com.netease.hearttouch.htrefreshrecyclerview.base.HTViewHolderTracker;

public class RecommendRefreshViewHolderBox extends HTBaseViewHolder {
  /**
   * Loaded once when the class is initialized and shared by every instance. It must hold at least
   * one message, because pickRandomMessage always indexes into it.
   */
  private static final String[] refreshMessages = ResourcesUtils.getStringArray(R.array.enterprise_refresh_message);
  private TextView refreshStatusText;
  private DotSpinProgressBar refreshArrow;
  private View loadMoreView;
  private View noMoreView;
  public RecommendRefreshViewHolderBox(Context context) {
    super(context);
  }

  @Override
  public View createHeaderView(ViewGroup container) {
    View headerView = View.inflate(mContext, R.layout.view_recommend_refresh, container);
    refreshStatusText = (TextView) headerView.findViewById(R.id.refresh_status);
    refreshArrow = (DotSpinProgressBar) headerView.findViewById(R.id.refresh_arrow);
    // The header starts with a random message. stopRefresh() picks a new one each time the spinner stops.
    refreshStatusText.setText(pickRandomMessage());
    return headerView;
  }

  @Override
  public View createFooterView(ViewGroup container) {
    View footerView = View.inflate(mContext, R.layout.footer_loadmore, container);
    loadMoreView = footerView.findViewById(R.id.view_more);
    noMoreView = footerView.findViewById(R.id.view_no_more);
    return footerView;
  }

  /**
   * Left empty, so the flag passed in has no effect on this header or footer.
   */
  @Override
  public void setRefreshEnabled(boolean showLoadMoreButton) {

  }

  @Override
  public void showLoadMoreView(boolean mHasMore) {
    // Exactly one of the two footer views is visible at a time. createFooterView must have run first,
    // or both fields are still null.
    if (mHasMore) {
      loadMoreView.setVisibility(View.VISIBLE);
      noMoreView.setVisibility(View.GONE);
    } else {
      loadMoreView.setVisibility(View.GONE);
      noMoreView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void stopRefresh() {
    // show a new random message and stop the spinner
    refreshStatusText.setText(pickRandomMessage());
    refreshArrow.stop();
  }

  @Override
  public void startRefresh() {
    // The dot count is set again on every start, before the spinner runs.
    refreshArrow.setDotCount(8);
    refreshArrow.start();
  }

  @Override
  public void onLoadStart() {

  }

  @Override
  public void onLoadEnd() {

  }

  /**
   * Empty, so the header looks the same however far the list is dragged.
   */
  @Override
  public void onPullProgress(float LastDragOffset, float scrollDis, int firstVisibleItem, HTViewHolderTracker tracker) {

  }

  private String pickRandomMessage() {
    // Math.random() is in [0,1), so the truncated product is always in 0..length-1. For example,
    // with 5 messages, 0.99 * 5 = 4.95 gives index 4.
    return refreshMessages[(int)(Math.random() * (refreshMessages.length))];
  }
}
