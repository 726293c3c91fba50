/*
 * Shows a list of cycles in a wrap-content PopupWindow placed near an anchor view. Its ViewModel
 * holds the cycle values and the selected position. The same object is given to the list adapter,
 * so a change made in the row click handler shows up in the next redraw. A tap stores the
 * position, redraws the list, dismisses the window and reports the tapped cycle value to the item
 * listener. setViewModel must be called before rows can be tapped, because the click handler reads
 * the view model. showAt puts the window below the anchor, or above it when the estimated height
 * does not fit below.
 */
package com.netease.edu.study.enterprise.rank.box.cycle;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.box.IBox;
import com.netease.framework.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RankCycleWindowBox extends PopupWindow implements IBox
{
    private ViewModel viewModel;
    private RankCycleWindowListAdapter adapter;

    /**
     * Read once when the class loads and reused for every placement.
     */
    private static final int screenHeight = DensityUtils.getScreenHeight();
    /**
     * This constant and itemHeight give an estimated popup height in calculateLocation; the window
     * is not measured.
     */
    private static final int verticalPadding = DensityUtils.dpToPx(22);
    private static final int xOffset = DensityUtils.dpToPx(110);
    private static final int itemHeight = DensityUtils.dpToPx(40);

    public RankCycleWindowBox(Context context)
    {
        super(LayoutInflater.from(context).inflate(R.layout.box_rank_cycle, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setupList();
    }

    @Override
    public void bindViewModel(Object viewModel)
    {
        setViewModel((ViewModel) viewModel);
    }

    private void setupList()
    {
        setTouchable(true);
        setOutsideTouchable(true);
        // A transparent background is set so that, with outside touch on, a tap outside can
        // dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0));

        // The adapter starts without a view model until setViewModel supplies the shared one.
        adapter = new RankCycleWindowListAdapter(getContentView().getContext(), null);
        ListView list = (ListView) getContentView().findViewById(R.id.lv_cycle);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // i is a row position. The listener receives the cycle value at that position. The
                // selection is stored and redrawn before dismiss, and the listener is called last.
                viewModel.setSelectedIndex(i);

                adapter.notifyDataSetChanged();

                dismiss();

                if (itemClickListener != null)
                {
                    itemClickListener.onRankCycleItemClick(viewModel.getCycles().get(i));
                }
            }
        });
    }

    public void showAt(View parent)
    {
        // Leaves an 8 dp gap between the anchor and the window.
        int[] location = calculateLocation(parent, DensityUtils.dpToPx(8));

        int gravity = Gravity.TOP | Gravity.START;

        showAtLocation(parent, gravity, location[0], location[1]);
    }

    @Override
    public View asView()
    {
        return null;
    }

    public static class ViewModel
    {
        /**
         * 当前选中的周期index
         */
        int selectedIndex = 0;

        List<Integer> cycles = new ArrayList<Integer>();

        int getSelectedIndex()
        {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex)
        {
            this.selectedIndex = selectedIndex;
        }

        List<Integer> getCycles()
        {
            return cycles;
        }

        public void setCycles(List<Integer> cycles)
        {
            this.cycles = cycles;
        }
    }

    public void setViewModel(ViewModel viewModel)
    {
        this.viewModel = viewModel;
        // Hands the adapter the same object, so selection changes are visible to it without
        // another call.
        adapter.setViewModel(this.viewModel);
    }

    private OnRankCycleItemClickListener itemClickListener;

    public interface OnRankCycleItemClickListener
    {
        public void onRankCycleItemClick(int selectedCycle);
    }

    public void setItemClickListener(OnRankCycleItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 1。 item总高度小于anchor bottom到屏幕底部的距离
     *      popup窗口显示在anchor底部
     * 2。 否则，窗口显示在anchor上方
     */
    private int[] calculateLocation(View anchor, int offsetVertical)
    {
        int[] location = new int[2];

        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);

        // The height estimate is verticalPadding plus itemHeight times the row count, so it grows
        // with the number of cycles.
        int anchorHeight = anchor.getHeight();
        int anchorWidth = anchor.getWidth();

        // 1。所有item 计算出浮层总高度
        int contentHeight = verticalPadding + itemHeight * adapter.getCount();

        // 2。 x坐标 控件的右侧 向左偏移一定距离
        location[0] = anchorLocation[0] + anchorWidth - xOffset;

        // 3。 浮窗在下方能显示
        location[1] = anchorLocation[1] + anchorHeight + offsetVertical;

        // Example in pixels: padding 66, item 120, 4 rows gives a height of 546. The anchor is at
        // y=1700 with height 60 and an offset of 24, so below means y=1784. The screen is 1920,
        // which leaves 136 < 546, so the window moves to 1700 - (546 + 24) = 1130. x is always the
        // anchor's right edge minus xOffset.
        if (screenHeight - location[1] < contentHeight)
        {
            location[1] = anchorLocation[1] - (contentHeight + offsetVertical);
        }

        return location;
    }
}
