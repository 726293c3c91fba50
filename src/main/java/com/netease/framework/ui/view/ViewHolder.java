/*
 * Caches child lookups per row view in a SparseArray stored as that view's tag, so findView
 * searches the hierarchy once for each id and returns the cached view afterwards; ensureHolderTag
 * only creates the cache. The tag must hold nothing else, since it is cast to SparseArray.
 */
package com.netease.framework.ui.view;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View holder, int viewId) {
		SparseArray<View> viewHolder = (SparseArray<View>) holder.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			holder.setTag(viewHolder);
		}

		View view = viewHolder.get(viewId);
		if (view == null) {
			view = holder.findViewById(viewId);
			viewHolder.put(viewId, view);
		}
		return (T) view;
	}

	@SuppressWarnings("unchecked")
	public static void ensureHolderTag(View holder) {
		SparseArray<View> viewHolder = (SparseArray<View>) holder.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			holder.setTag(viewHolder);
		}
	}

}
