/*
 * A group row in the courseware list, built with the GROUP style. It tracks expanded state through
 * a collapsed flag and keeps its own position field.
 */
package com.netease.edu.coursedetail.box.courseware.model;

import com.netease.edu.coursedetail.box.courseware.Expandable;

public class GroupItemData extends ItemData implements Expandable{

	/**
	 * A new group starts collapsed.
	 */
	private boolean collapsed = true;

    /**
     * getPosition and setPosition are overridden to use this field, so for a group the inherited
     * position field is never read or written by these methods.
     */
    private int position2;

	public GroupItemData() {
		super(ItemStyle.GROUP);
	}

	@Override
	public boolean isExpanded() {
		// Expanded state is stored inverted: the flag starts true, so a new group reports false
		// here until expand is called.
		return !collapsed;
	}

	@Override
	public void collapse() {
		collapsed = true;
	}

	@Override
	public void expand() {
		this.collapsed = false;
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
