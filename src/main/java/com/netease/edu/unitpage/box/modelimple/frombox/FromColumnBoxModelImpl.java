/*
 * Exposes the column item view model held in its single field to the from-column box through
 * getItem.
 */
package com.netease.edu.unitpage.box.modelimple.frombox;

import com.netease.edu.unitpage.box.ColumnItemBox;
import com.netease.edu.unitpage.box.FromColumnBox;

public class FromColumnBoxModelImpl implements FromColumnBox.ViewModel {

    private ColumnItemBox.ViewModel itemModel;

    @Override
    public ColumnItemBox.ViewModel getItem() {
        return itemModel;
    }
}
