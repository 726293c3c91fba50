package com.netease.edu.coursedetail.box.courseware.model;

import com.netease.edu.coursedetail.box.courseware.Expandable;

/**
 * Section row that can be expanded or collapsed. Its position is kept apart from
 * ItemData.position.
 */
public class GroupItemData extends ItemData implements Expandable{

	/**
	 * Holds the inverse of the expanded state: true means collapsed. A new group therefore starts
	 * collapsed.
	 */
	private boolean expanded = true;

    /**
     * getPosition and setPosition use this field, so the inherited position field stays unused
     * here.
     */
    private int position2;

	public GroupItemData() {
		super(ItemStyle.GROUP);
	}

	@Override
	public boolean isExpanded() {
		return !expanded;
	}

	@Override
	public void collapse() {
		expanded = true;
	}

	@Override
	public void expand() {
		this.expanded = false;
	}

    @Override
    public int getPosition() {
        return position2;
    }

    @Override
    public void setPosition(int position) {
        this.position2 = position;
    }
}
