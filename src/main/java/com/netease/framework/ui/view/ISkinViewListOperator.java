package com.netease.framework.ui.view;

import android.view.View;

/*
 * used to apply skin to View in a list(eg. listview/gridview)
 */
public interface ISkinViewListOperator {
	
	/**
	 * Applies the current skin to a single item view of a list or grid.
	 */
	public void applySkin(View view);
}
