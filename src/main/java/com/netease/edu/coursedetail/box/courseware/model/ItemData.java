/*
 * Base node for courseware list rows: an id, a parent link, a set of children, a style, a position
 * and a text. Subclasses pass their style to the constructor. The children set keeps insertion
 * order and drops an item equal to one already added.
 */
package com.netease.edu.coursedetail.box.courseware.model;

import com.netease.framework.box.IViewModel;
import com.netease.framework.util.StringUtil;

import java.util.LinkedHashSet;

public class ItemData implements IViewModel {

	protected long itemId;

	protected ItemData parent;

	/**
	 * LinkedHashSet keeps children in insertion order for display and skips re-adding an equal
	 * child.
	 */
	protected LinkedHashSet<ItemData> children = new LinkedHashSet<ItemData>();

	protected ItemStyle style = ItemStyle.LABEL;
	
	protected int position;

	protected String text = "";

	public static enum ItemStyle {

		GROUP,

		LABEL,

		CONTENT;
	}

	/**
	 * The style argument replaces the LABEL initializer, so a null argument leaves style null.
	 */
	public ItemData(ItemStyle style){
		this.style = style;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public ItemData getParent() {
		return parent;
	}

	public void setParent(ItemData parent) {
		this.parent = parent;
	}

	/**
	 * Goes through StringUtil.nullToEmpty because setText stores whatever value it is given.
	 */
	public String getText() {

		return StringUtil.nullToEmpty(text);
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getPosition() {
		return this.position;
	}

	public void setPosition(int position) {

		this.position = position;
	}
}
