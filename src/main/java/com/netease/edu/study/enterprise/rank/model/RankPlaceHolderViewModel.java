/*
 * Stands in for a rank row with no score. It keeps a rank, a selection flag and a text made by
 * filling the chosen point format with a dash.
 */
package com.netease.edu.study.enterprise.rank.model;

import com.netease.framework.box.IViewModel;

public class RankPlaceHolderViewModel extends AbstractRankViewModel implements IViewModel {

    public int getRank() {
        return rank;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private int rank;
    private String text;
    private boolean selected;

    public RankPlaceHolderViewModel(int index, int rank) {
        super();
        this.rank = rank;
        // A dash takes the amount's place in the format, and the index must lie within
        // pointFormats.
        text = String.format(pointFormats[index], '-');
    }
}
