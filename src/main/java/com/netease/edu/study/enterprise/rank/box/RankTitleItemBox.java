/*
 * Shows the title row of a rank list: a name, a description and a clickable label for the current
 * cycle that opens a popup list of cycles. setViewModel must run before update. It stores the
 * title view model and pushes the cycle list and selected position into the popup's own view
 * model. update then fills the texts, picks the arrow and refreshes the popup. When the user picks
 * a cycle, onRankCycleItemClick stores it, rewrites the label and passes the cycle value on to the
 * change listener. While the popup is open the label changes color and shows an up arrow, and the
 * popup's dismiss listener restores it.
 */
package com.netease.edu.study.enterprise.rank.box;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.rank.box.cycle.RankCycleWindowBox;
import com.netease.edu.study.enterprise.rank.model.RankTitleViewModel;
import com.netease.framework.box.IBox;
import com.netease.framework.util.ResourcesUtils;

public class RankTitleItemBox extends RelativeLayout implements View.OnClickListener, RankCycleWindowBox.OnRankCycleItemClickListener, IBox
{
    private RankTitleViewModel viewModel;

    private TextView nameView;

    private TextView cycleView;

    private TextView descView;

    /**
     * 周期名称
     */
    private String[] cycleNames = ResourcesUtils.getStringArray(R.array.enterprise_rank_cycle_array);

    /**
     * Filled by String.format with one cycle name in updateCycleText.
     */
    private String cycleFormat = ResourcesUtils.getString(R.string.enterprise_rank_cycle_format);

    private RankCycleWindowBox cycleWindow;

    /**
     * Static, so one drawable is shared by every instance. The static block gives it bounds once,
     * because setCompoundDrawables draws a drawable using its existing bounds.
     */
    private static final Drawable arrowUpIcon = ResourcesUtils.getDrawable(R.drawable.ic_filter_arrow_up);
    static
    {
        arrowUpIcon.setBounds(0, 0, arrowUpIcon.getMinimumWidth(), arrowUpIcon.getMinimumHeight());
    }

    private static final Drawable arrowDownIcon = ResourcesUtils.getDrawable(R.drawable.ic_filter_arrow_down);
    static
    {
        arrowDownIcon.setBounds(0, 0, arrowDownIcon.getMinimumWidth(), arrowDownIcon.getMinimumHeight());
    }

    public RankTitleItemBox(Context context)
    {
        super(context);

        initViews();
    }

    @Override
    public View asView()
    {
        return this;
    }

    @Override
    public void bindViewModel(Object viewModel)
    {
        // The cast fails for any object other than a RankTitleViewModel.
        setViewModel((RankTitleViewModel) viewModel);
    }

    public void setViewModel(RankTitleViewModel viewModel)
    {
        this.viewModel = viewModel;

        // 更新cycleWindow数据
        RankCycleWindowBox.ViewModel cycleViewModel = new RankCycleWindowBox.ViewModel();
        cycleViewModel.setCycles(viewModel.getCycles());
        // The popup needs the position of the selected cycle in the list, not the cycle value. For
        // cycles [1, 3] with cycle 3 selected, the index is 1. If the selected cycle is absent,
        // indexOf gives -1 and no popup row is disabled.
        cycleViewModel.setSelectedIndex(viewModel.getCycles().indexOf(viewModel.getSelectedCycle()));
        cycleWindow.setViewModel(cycleViewModel);
    }

    @Override
    public void update()
    {
        nameView.setText(viewModel.getTitle());
        descView.setText(viewModel.getDescription());

        // 多个周期，显示可点击样式
        if (viewModel.isMultiCycle())
        {
            // Only a multi-cycle title gets the arrow. onClick checks the same flag, so a
            // single-cycle label does nothing when tapped.
            cycleView.setCompoundDrawables(null, null, arrowDownIcon, null);
        }
        // 单周期，不显示箭头
        else
        {
            cycleView.setCompoundDrawables(null, null, null, null);
        }

        updateCycleText();

        cycleWindow.update();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_title_rank_cycle :
                if (viewModel.isMultiCycle())
                {
                    // Set before showAt so this showing of the window is focusable.
                    cycleWindow.setFocusable(true);
                    // Guards against a second showAt while the popup is already open.
                    if (!cycleWindow.isShowing())
                    {
                        showCycleWindow(v);
                    }
                }
                break;
        }
    }

    @Override
    public void onRankCycleItemClick(int selectedCycle)
    {
        // Receives the cycle value, not its list position, so updateCycleText can index cycleNames
        // with it.
        viewModel.setSelectedCycle(selectedCycle);
        updateCycleText();

        // 通知监听者
        if (changeListener != null)
        {
            changeListener.onRankCycleChanged(selectedCycle);
        }
    }

    /**
     * Optional. When null, a cycle pick only updates the label and the view model.
     */
    private OnRankCycleChangedListener changeListener;

    public interface OnRankCycleChangedListener
    {
        public void onRankCycleChanged(int selectedCycle);
    }

    public void setOnRankCycleChangedListener(OnRankCycleChangedListener listener)
    {
        this.changeListener = listener;
    }

    private void initViews()
    {
        // title
        LayoutInflater.from(getContext()).inflate(R.layout.box_rank_title, this);

        nameView = (TextView) findViewById(R.id.tv_title_name);

        cycleView = (TextView) findViewById(R.id.tv_title_rank_cycle);
        // onClick dispatches on the view id, so this listener only acts for the cycle label.
        cycleView.setOnClickListener(this);

        cycleWindow = new RankCycleWindowBox(getContext());
        cycleWindow.setItemClickListener(this);
        // Runs however the popup closes, by a row tap or an outside touch, so the label always
        // returns to its closed style.
        cycleWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                restoreTitleStyle();
            }
        });

        descView = (TextView) findViewById(R.id.tv_title_desc);
    }

    private void updateCycleText()
    {
        // If the selected cycle is 2, cycleNames[2] is inserted into cycleFormat.
        cycleView.setText(String.format(cycleFormat, cycleNames[viewModel.getSelectedCycle()]));
    }

    /**
     * 周期选择框弹出
     * 1. 文字变色
     * 2. 箭头朝上
     */
    private void showCycleWindow(View v)
    {
        // fc0 marks the open state. restoreTitleStyle puts back fc3 and the down arrow.
        cycleView.setTextColor(ResourcesUtils.getColor(R.color.fc0));
        cycleView.setCompoundDrawables(null, null, arrowUpIcon, null);

        cycleWindow.showAt(v);
    }

    private void restoreTitleStyle()
    {
        cycleView.setTextColor(ResourcesUtils.getColor(R.color.fc3));
        cycleView.setCompoundDrawables(null, null, arrowDownIcon, null);
    }

}
