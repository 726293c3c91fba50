/*
 * Shows one string from a list between a previous arrow and a next arrow, and steps through the
 * list when an arrow is tapped. The state is the item list and selectedIndex, and every change to
 * either goes through updateViews. updateViews sets the text and switches each arrow between its
 * normal and disabled drawable, based on hasNext and hasPrevious. selectNext, selectPrevious and
 * setSelection notify the listener only for an in-range target, and onClick sends arrow taps to
 * the first two.
 */
package com.netease.edu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 *选择ui控件（左右两个箭头，中间一个文本）
 *
 */
@Deprecated
public class HoriSelectorView extends LinearLayout implements View.OnClickListener {
    private ImageButton previousButton;

    private TextView selectedText;

    private ImageButton nextButton;

    private OnSelectionChangeListener selectionListener;

    /**
     * This starts at 0 even when the list is empty. getSelected and updateViews check hasItems
     * before they use it as an index.
     */
    private int selectedIndex = 0;

    private ArrayList<String> items;

    /**
     * The buttons and text are bound in initView right after the layout is inflated, so the view
     * also works when created in code.
     */
    public HoriSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HoriSelectorView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.d("HoriSelectorView", "onFinishInflate");
        // Looks up the same ids that initView already bound, then sets the click listeners again.
        nextButton = (ImageButton) findViewById(R.id.next_select_btn);
        previousButton = (ImageButton) findViewById(R.id.previous_select_btn);
        selectedText = (TextView) findViewById(R.id.selected_text);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * This must run after any change to items or selectedIndex. With no items, the text is cleared
     * and both arrows show their disabled drawables.
     */
    private void updateViews() {
        if (!hasItems()) {
            selectedText.setText("");
            previousButton.setImageResource(getPreviousDiableDrawableResource());
            nextButton.setImageResource(getNextDiableDrawableResource());
        } else {
            selectedText.setText(items.get(selectedIndex));
            if (hasNext()) {
                nextButton.setImageResource(getNextDrawableResource());
            } else {
                nextButton.setImageResource(getNextDiableDrawableResource());
            }
            if (hasPrevious()) {
                previousButton.setImageResource(getPreviousDrawableResource());
            } else {
                previousButton.setImageResource(getPreviousDiableDrawableResource());
            }
        }
    }

    private void initView(Context context) {
        items = new ArrayList<String>();
        // With attachToRoot set to true, the layout's views are added as children of this
        // LinearLayout before they are looked up below.
        LayoutInflater.from(context).inflate(R.layout.widget_hori_selector, this, true);
        nextButton = (ImageButton) findViewById(R.id.next_select_btn);
        previousButton = (ImageButton) findViewById(R.id.previous_select_btn);
        selectedText = (TextView) findViewById(R.id.selected_text);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    public void addItems(String[] items) {
        // Appends the new items and keeps selectedIndex. For example, adding {"A","B"} to an empty
        // list shows A, with next enabled and previous disabled.
        this.items.addAll(Arrays.asList(items));
        updateViews();
    }

    public boolean hasNext() {
        // With 3 items and index 1, 2 < 3, so this returns true. At index 2 it returns false.
        return selectedIndex + 1 < items.size();
    }

    public boolean hasPrevious() {
        return selectedIndex - 1 >= 0;
    }

    public boolean hasItems() {
        return items.size() > 0;
    }

    public int getPreviousDrawableResource() {
        return R.drawable.ic_selector_arrow_left;
    }

    public int getPreviousDiableDrawableResource() {
        return R.drawable.ic_arrow_left_disabled;
    }

    public int getNextDrawableResource() {
        return R.drawable.ic_selector_arrow_right;
    }

    public int getNextDiableDrawableResource() {
        return R.drawable.ic_arrow_right_disabled;
    }

    public final void selectNext() {
        if (hasNext()) {
            selectedIndex++;
            updateViews();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(this, selectedIndex, getSelected());
            }
        }
    }

    public final void selectPrevious() {
        if (hasPrevious()) {
            selectedIndex--;
            updateViews();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(this, selectedIndex, getSelected());
            }
        }
    }

    public final void setSelection(int index) {
        // An out-of-range index is ignored without notifying, and that includes any index on an
        // empty list. An in-range index notifies the listener even when it equals the current
        // index.
        if (index < 0 || index >= items.size()) {
            return;
        }
        selectedIndex = index;
        updateViews();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(this, selectedIndex, getSelected());
        }
    }

    public final String getSelected() {
        // Returns null when the list is empty.
        return hasItems() ? items.get(selectedIndex) : null;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v.equals(nextButton)) {
            selectNext();
        } else if (v.equals(previousButton)) {
            selectPrevious();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public static interface OnSelectionChangeListener {
        void onSelectionChanged(View view, int selectedIndex, String selectedText);
    }
}
