/*
 * Renders one ranking row: a rank number or award icon, name and description texts, a spanned
 * points text, an avatar and a divider. The adapter binds a RankContentViewModel with setViewModel
 * and then calls update(), which reads every field from that model. update must therefore not run
 * before a model is set. The avatar box keeps one view model for the row's whole life and refills
 * it on each update.
 */
package com.netease.edu.study.enterprise.rank.box;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.box.AvatarBox;
import com.netease.edu.study.enterprise.R;
import com.netease.edu.study.enterprise.rank.model.RankContentViewModel;
import com.netease.framework.box.IBox;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.ResourcesUtils;

public class RankContentItemBox extends ConstraintLayout implements IBox {

    private RankContentViewModel viewModel;
    private AvatarBox.ViewModel avatarViewModel = new AvatarBox.ViewModel();
    private AvatarBox avatarBox;
    private TextView rankText;
    private ImageView topRankIcon;
    private TextView nameText;
    private TextView descText;
    private TextView pointText;
    private View divider;

    /**
     * Colors handed to the avatar box together with the avatar background shape.
     */
    private static final int[] avatarColors = {R.color.enterprise_avatar_color_1, R.color.enterprise_avatar_color_2, R.color.enterprise_avatar_color_3, R.color.enterprise_avatar_color_4};
    /**
     * Indexed directly by rank: ranks 1, 2 and 3 pick award1, award2 and award3, and index 0
     * repeats award1.
     */
    private static final int[] awardIcons = {R.drawable.ic_rank_award1, R.drawable.ic_rank_award1, R.drawable.ic_rank_award2, R.drawable.ic_rank_award3};

    public RankContentItemBox(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.box_rank_content, this);
        rankText = (TextView) findViewById(R.id.tv_board_rank);
        topRankIcon = (ImageView) findViewById(R.id.iv_board_top_rank);
        nameText = (TextView) findViewById(R.id.tv_board_name);
        descText = (TextView) findViewById(R.id.tv_board_desc);
        pointText = (TextView) findViewById(R.id.tv_board_point);
        divider = findViewById(R.id.divider);
        avatarBox = (AvatarBox) findViewById(R.id.iv_board_avatar);
        avatarBox.setViewModel(avatarViewModel);
        avatarBox.setAvatarColors(avatarColors, R.drawable.shape_bg_avatar_format);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((RankContentViewModel) viewModel);
    }

    public void setViewModel(RankContentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        int rank = viewModel.getRank();
        // A rank of 3 or less counts as top three.
        boolean isTopThree = rank <= 3;
        // Only type 1 rows show the award icon for top-three ranks. For example, rank 2 of type 1
        // shows award2 with blank rank text, while rank 2 of another type shows "2".
        if (viewModel.getType() == 1 && isTopThree) {
            topRankIcon.setVisibility(VISIBLE);
            topRankIcon.setImageResource(awardIcons[rank]);
            rankText.setText("");
        } else {
            topRankIcon.setVisibility(GONE);
            rankText.setText(Integer.toString(rank));
        }

        // The subtitle fills the name text and the lector fills the description.
        nameText.setText(viewModel.getSubtitle());
        descText.setText(viewModel.getLector());
        pointText.setText(viewModel.getSpannedText());

        // The avatar view model receives the model's name as its URL and the subtitle as its
        // displayed name, then the avatar box redraws.
        avatarViewModel.setAvatarUrl(viewModel.getName());
        avatarViewModel.setName(viewModel.getSubtitle());
        avatarBox.update();

        // Type 0 rows get fs6 text and a 42 dp square avatar with a 34 dp left margin; other types
        // leave the layout params as they are.
        if (viewModel.getType() == 0) {
            // 调整头像尺寸、边距和文字大小
            avatarBox.setTextSize(ResourcesUtils.getDimension(R.dimen.fs6));
            final ConstraintLayout.LayoutParams params = (LayoutParams) avatarBox.getLayoutParams();
            params.width = DensityUtils.dpToPx(42);
            params.height = DensityUtils.dpToPx(42);
            params.leftMargin = DensityUtils.dpToPx(34);
            avatarBox.setLayoutParams(params);
        }
        // Selected rows hide the divider.
        divider.setVisibility(viewModel.isSelected() ? GONE : VISIBLE);
    }
}
