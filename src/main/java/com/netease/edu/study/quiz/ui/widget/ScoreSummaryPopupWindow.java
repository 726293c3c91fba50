/*
 * Drop-down list popup for score summaries, overriding initViews, initWidth and addItemView from
 * AbstractListPopupWindow to build its rows. Each row is tagged with its index. A tap stores that
 * index as selectedIndex, restyles every row through updateSelection, reports the index to
 * itemClickListener and dismisses the popup. The selected row uses highlight colour keys and the
 * other rows a skinned selector drawable. show also attaches a dismiss listener that forwards to
 * ScoreSummaryPopupWindowDismissListener.
 */
package com.netease.edu.study.quiz.ui.widget;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.quiz.R;
import com.netease.edu.widgets.AbstractListPopupWindow;
import com.netease.framework.util.Util;
import com.netease.skinswitch.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩汇总的列表弹窗
 */
public class ScoreSummaryPopupWindow extends AbstractListPopupWindow {
    public ScoreSummaryPopupWindow(Context context) {
        // The context and inflater are set before initViews, which inflates the content layout
        // with them.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * Parallel lists: entry i in itemViews and entry i in itemTextViews belong to the same row,
     * and updateSelection relies on the two having equal sizes.
     */
    private List<View> itemViews = new ArrayList<View>();
    private List<TextView> itemTextViews = new ArrayList<TextView>();

    /**
     * Index of the highlighted row, set by setItemsWithSelection and by taps.
     */
    private int selectedIndex;

    private ScoreSummaryPopupWindowDismissListener dismissListener;
    public void setDismissListener(ScoreSummaryPopupWindowDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // addItemView later adds the rows into this layout.
        contentLayout = (LinearLayout) inflater.inflate(R.layout.view_scoresummary_popupwindow, null);
    }

    @Override
    protected void initWidth() {
        // Fixed popup width of 100dp, converted to pixels for the current screen density.
        width = Util.dpToPx(context, 100.0f);
    }

    /**
     * selection is a row index; a value outside the list highlights no row.
     */
    public void setItemsWithSelection(String[] items, int selection) {
        super.setItems(items);
        this.selectedIndex = selection;
    }

    @Override
    protected void addItemView(int i, String item, int totalCount) {
        RelativeLayout popupItem = (RelativeLayout) inflater.inflate(R.layout.item_scoresummary_popupwindow, null);

        TextView itemText = (TextView) popupItem.findViewById(R.id.item_text);
        itemText.setText(item);
        // The tag carries the row index, which the click handler reads back.
        popupItem.setTag(i);
        popupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes only when an item listener is set, but the popup is
                // dismissed on every tap either way.
                if (itemClickListener != null) {
                    selectedIndex = (Integer) v.getTag();
                    updateSelection();

                    itemClickListener.onItemClick((Integer) v.getTag());
                }

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // The initial styling uses the same colour keys and drawable as updateSelection.
        if (selectedIndex == i) {
            popupItem.setBackgroundColor(
                    SkinManager.getInstance().getColor2("color_192196f3"));
            itemText.setTextColor(SkinManager.getInstance().getColor2("color_2196f3"));
        } else {
            // View.setBackground exists only from API 16, so older versions use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT>=16) {
                popupItem.setBackground(SkinManager.getInstance().getDrawable2(
                        "selector_popupwindow_item"));
            } else {
                popupItem.setBackgroundDrawable(SkinManager.getInstance().getDrawable2(
                        "selector_popupwindow_item"));
            }
            itemText.setTextColor(SkinManager.getInstance().getColor2("color_70788c"));
        }

        // Index 0 starts a fresh build, so the lists from an earlier item set are replaced instead
        // of growing; rebuilding three rows leaves both lists with three entries.
        if (i == 0 || itemTextViews == null || itemViews == null) {
            // 初始化
            itemTextViews = new ArrayList<TextView>();
            itemViews = new ArrayList<View>();
        }

        itemViews.add(popupItem);
        itemTextViews.add(itemText);

        // Each row is inserted at position i, so rows appear in item order.
        contentLayout.addView(popupItem, i);
    }

    /**
     * 更新选中状态
     */
    public void updateSelection() {
        // Skipped when there are no rows or when the two lists are out of step.
        if (itemTextViews != null && itemTextViews.size() > 0 && itemViews != null
                && itemViews.size() > 0 && itemTextViews.size() == itemViews.size()) {
            for (int i = 0; i < itemViews.size(); i++) {
                View item = itemViews.get(i);
                TextView itemText = itemTextViews.get(i);

                if (i == selectedIndex) {
                    item.setBackgroundColor(
                            SkinManager.getInstance().getColor2("color_192196f3"));
                    itemText.setTextColor(SkinManager.getInstance().getColor2("color_2196f3"));
                } else {
                    if (Build.VERSION.SDK_INT>=16) {
                        item.setBackground(SkinManager.getInstance().getDrawable2(
                                "selector_popupwindow_item"));
                    } else {
                        item.setBackgroundDrawable(SkinManager.getInstance().getDrawable2(
                                "selector_popupwindow_item"));
                    }
                    itemText.setTextColor(SkinManager.getInstance().getColor2("color_70788c"));
                }
            }
        }
    }

    @Override
    public void show(View anchor, int left, int top) {
        super.show(anchor, left, top);

        // The listener is attached after super.show, and only if popupWindow exists; otherwise no
        // dismiss notification is sent.
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (dismissListener != null) {
                        dismissListener.onPopupDismiss();
                    }
                }
            });
        }
    }

    public interface ScoreSummaryPopupWindowDismissListener {
        void onPopupDismiss();
    }
}
