/*
 * Shows a featured-topic card with a title, a subtitle, one of four background images and an icon.
 * The model's BackgroundType decides the order of the background set and which icon view is
 * visible. backgroundIndex picks the entry, so cards with different indexes can get different
 * looks. The whole card is clickable, and a tap runs the container's click command and then the
 * model's own click command.
 */
package com.netease.edu.box.recommend.notrecommendstream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.autostat.NodeDataType;
import com.netease.autostat.annotation.Action;
import com.netease.autostat.annotation.AutoStat;
import com.netease.autostat.annotation.NodeData;
import com.netease.edu.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

@AutoStat
public class SelectedSpecialBox extends RelativeLayout implements
        View.OnClickListener, IBox2<SelectedSpecialBox.ViewModel, SelectedSpecialBox.CommandContainer>,
        NoProguard {

    private Context mContext;
    private ImageView vBackgroud;
    private TextView vTitle;
    private TextView vSubTitle;
    private View vIcon1;
    private ImageView vIcon2;

    /**
     * Refilled on every update to match the current BackgroundType; both lists hold only drawable
     * resource ids.
     */
    private List<Integer> mBackGroundIds = new ArrayList<Integer>();
    private List<Integer> mIconIds = new ArrayList<Integer>();

    private ViewModel mViewModel;

    private @Action CommandContainer mCommandContainer;

    /**
     * Maps a numeric type to a card variant; num is the value that fromInt matches and toInt
     * returns.
     */
    public enum BackgroundType {
        RECOMMEND(1),
        DISCOVER(2);

        private int num;

        BackgroundType(int num) {
            this.num = num;
        }

        /**
         * Linear search over the constants; an unknown number falls back to RECOMMEND. Example: 2
         * gives DISCOVER and 7 gives RECOMMEND.
         */
        public static BackgroundType fromInt(int num) {
            BackgroundType[] backgroundTypes = BackgroundType.values();
            for (int i = 0; i < backgroundTypes.length; i++) {
                if (backgroundTypes[i].num == num) {
                    return backgroundTypes[i];
                }
            }
            return RECOMMEND;
        }

        public int toInt() {
            return num;
        }
    }

    public SelectedSpecialBox(Context context) {
        this(context, null);
    }

    public SelectedSpecialBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedSpecialBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot true makes this view the parent, so initView can look up the children
        // directly.
        LayoutInflater.from(context).inflate(R.layout.edu_box_selected_special, this, true);
        initView();
    }


    private void initView() {
        vBackgroud = (ImageView) findViewById(R.id.selected_special_bg);
        vTitle = (TextView) findViewById(R.id.selected_special_title);
        vSubTitle = (TextView) findViewById(R.id.selected_special_sub_title);
        vIcon1 = findViewById(R.id.selected_special_icon1);
        vIcon2 = (ImageView) findViewById(R.id.selected_special_icon2);
        // One listener for the whole card; a click on a child that has no listener of its own
        // reaches it.
        setOnClickListener(this);
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void update() {
        // With no model, the card keeps its previous content.
        if (null != mViewModel) {
            doSetBackground();
            vTitle.setText(mViewModel.getTitle());
            vSubTitle.setText(mViewModel.getSubTitle());
            TextViewUtils.adaptLargeFontSize(vTitle, 14, 16);
        }
    }

    private void doSetBackground() {

        // A null type takes the else branch and is treated like RECOMMEND.
        if (mViewModel.getBackgroundType() == BackgroundType.DISCOVER) {
            vIcon1.setVisibility(View.GONE);
            vIcon2.setVisibility(View.VISIBLE);

            // DISCOVER swaps each pair of backgrounds (2, 1, 4, 3) and alternates the icon by
            // index parity: even gives white, odd gives green.
            mBackGroundIds.clear();
            mBackGroundIds.add(R.drawable.edu_bg_selected_special_2);
            mBackGroundIds.add(R.drawable.edu_bg_selected_special_1);
            mBackGroundIds.add(R.drawable.edu_bg_selected_special_4);
            mBackGroundIds.add(R.drawable.edu_bg_selected_special_3);

            mIconIds.clear();
            mIconIds.add(R.drawable.ico_selected_special_white);
            mIconIds.add(R.drawable.ico_selected_special_green);
            // backgroundIndex must be non-negative, since Java's % keeps the sign and a negative
            // remainder is not a valid list position.
            vIcon2.setImageDrawable(getResources().getDrawable(mIconIds.get(mViewModel.getBackgroundIndex() % 2)));
        } else {
            vIcon1.setVisibility(View.VISIBLE);
            vIcon2.setVisibility(View.GONE);
            mBackGroundIds.clear();
            mBackGroundIds.add(R.drawable.edu_bg_selected_special_1);
            mBackGroundIds.add(R.drawable.edu_bg_selected_special_2);
            mBackGroundIds.add(R.drawable.edu_bg_selected_special_3);
            mBackGroundIds.add(R.drawable.edu_bg_selected_special_4);

        }
        // Example: index 6 gives position 2, which is background 4 for DISCOVER and background 3
        // for RECOMMEND.
        vBackgroud.setImageDrawable(getResources().getDrawable(mBackGroundIds.get(mViewModel.getBackgroundIndex() % 4)));
    }

    @Override
    public void bindCommandContainer(CommandContainer commands) {
        mCommandContainer = commands;
    }

    @Override
    public void onClick(View v) {
        // Both commands may run for one tap, the container's first; either may be absent.
        if (mCommandContainer != null && mCommandContainer.getClickCommand() != null) {
            mCommandContainer.getClickCommand().execute();
        }
        if (mViewModel != null && mViewModel.getClickCommand() != null) {
            mViewModel.getClickCommand().execute();
        }
    }

    /**
     * Has no setters; backgroundIndex only matters modulo 4 for the background and modulo 2 for
     * the icon.
     */
    public static class ViewModel implements IViewModel {
        @NodeData
        private String title;

        private int backgroundIndex;

        private BackgroundType backgroundType;

        private String subTitle;

        private ICommand clickCommand;

        @NodeData
        private String nodeDataType = NodeDataType.Course.getValueStr();

        public int getBackgroundIndex() {
            return backgroundIndex;
        }

        public String getTitle() {
            return title;
        }

        public BackgroundType getBackgroundType() {
            return backgroundType;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public ICommand getClickCommand() {
            return clickCommand;
        }

    }

    /**
     * 各项命令
     */
    public static class CommandContainer implements ICommandContainer {
        /**
         * Separate from the model's clickCommand; onClick runs both.
         */
        private ICommand clickCommand;

        public ICommand getClickCommand() {
            return clickCommand;
        }
    }
}
