/*
 * Turns AbsListView scroll callbacks into one onDirectionScroll callback that carries the previous
 * and current top offset of the first visible child, so a subclass can compare lastTop with
 * currentTop to tell direction. Between calls it keeps the last first-visible position, that row's
 * height and the last offset, and it reports only moves of at least 6 pixels; when every item fits
 * on screen it reports 0 for both.
 */
package com.netease.framework.ui.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * 监听纵向滚动，记录滚到的位置，用户可以根据回调自行处理滚动
 */
public abstract class OnVerticalScrollDirectionListener implements AbsListView.OnScrollListener {

	private int lastFirstVisibleItem;
	private int lastItemHeight;
	private int accumulatedOffset;
	private ListenerArgs listenerArgs = new ListenerArgs();

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listenerArgs.listView = view;
		listenerArgs.firstVisibleItem = firstVisibleItem;
		listenerArgs.visibleItemCount = visibleItemCount;
		listenerArgs.totalItemCount = totalItemCount;
		if (totalItemCount > visibleItemCount) {
			View firstChild = view.getChildAt(0);
			if (firstChild != null) {
				int offset = firstChild.getTop();
				int itemHeight = firstChild.getHeight();
				// When rows leave the top, the old offset is moved down by the old row height for
				// each row passed: top -40, height 100, first item 3 then 4 gives 60, and a new
				// top of -10 differs by 70, so it is reported with currentTop below lastTop.
				if (firstVisibleItem > lastFirstVisibleItem) {
					accumulatedOffset += (firstVisibleItem - lastFirstVisibleItem) * lastItemHeight;
				} else if (firstVisibleItem < lastFirstVisibleItem) {
					// When rows come back in at the top, the new row's height is subtracted for
					// each row, so the old offset is expressed relative to the new first child.
					accumulatedOffset += (firstVisibleItem - lastFirstVisibleItem) * itemHeight;
				}

				// Moves under 6 pixels are not reported, and because the offset is reset below on
				// every call, a slow scroll of a few pixels per callback never reaches the
				// threshold.
				boolean isScrolling = Math.abs(offset - accumulatedOffset) >= 6;
				if (isScrolling) {
					listenerArgs.lastTop = accumulatedOffset;
					listenerArgs.currentTop = offset;
					onDirectionScroll(listenerArgs);
				}

				lastFirstVisibleItem = firstVisibleItem;
				accumulatedOffset = offset;
				lastItemHeight = itemHeight;
			}
		} else {
			// With everything on screen there is nothing to scroll, so both tops are reported as 0
			// on every callback.
			listenerArgs.lastTop = listenerArgs.currentTop = 0;
			onDirectionScroll(listenerArgs);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public abstract void onDirectionScroll(ListenerArgs listenerArgs);

	public static class ListenerArgs {

		public int firstVisibleItem;
		public int visibleItemCount;
		public int totalItemCount;
		public int lastTop;
		public int currentTop;
		public AbsListView listView;
	}
}
