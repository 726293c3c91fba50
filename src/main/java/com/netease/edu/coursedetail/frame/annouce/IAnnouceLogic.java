/*
 * Data source and click handler for the announcement frames: it loads items, fresh or as a next
 * page, exposes the loaded list, and reports whether more can be fetched.
 */
package com.netease.edu.coursedetail.frame.annouce;

import android.content.Context;

import com.netease.edu.coursedetail.box.annouce.model.AnnouceItemData;

import java.util.List;

public interface IAnnouceLogic {

    public void requestData(boolean isFresh);

    public boolean handleItemClick(Context context, AnnouceItemData itemData);

    public List<AnnouceItemData> getItems();

    public boolean hasMore();
}
