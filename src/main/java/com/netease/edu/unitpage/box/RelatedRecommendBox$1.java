package com.netease.edu.unitpage.box;

import com.netease.edu.box.recommend.AbstractItemBox;
import com.netease.edu.box.recommend.ItemViewModel;

/**
 * Passes a box click to the item listener first, then to tracking. Either one may be unset.
 */
class RelatedRecommendBox$1 implements AbstractItemBox.OnBoxClickListener {

    RelatedRecommendBox recommendBox;

    @Override
    public void onBoxClick(ItemViewModel item) {
        if(recommendBox.itemClickListener!=null){
            recommendBox.itemClickListener.onItemClick(item);
        }
        if(recommendBox.trackListener!=null){
            recommendBox.trackListener.onItemClick(item);
        }
    }
}
