/*
 * Displays a lecturer column card with cover, title, description, price, struck-through original
 * price, optional label, enrolment count and divider. All of these come from its own nested
 * ViewModel rather than the shared item model. Callers bind a model with bindViewModel and then
 * call update(), because binding only stores the reference. update() hides the card when no model
 * is bound. A tap anywhere on the card runs the command the model carries, if any.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.NoProguard;

public class LectorColumnCardBox extends RelativeLayout implements View.OnClickListener, IBox<LectorColumnCardBox.ViewModel>, NoProguard
{

    private TextView mLectorPrice;
    private View     mDivider;
    private ImageView mLectorImg;
    private TextView  mLectorTitle;
    private TextView  mLectorDesc;
    private TextView  mTvLabel;
    private TextView mTvOriginalPrice;
    private TextView mTvEnrollCount;

    private ViewModel mViewModel;

    public LectorColumnCardBox(Context context)
    {
        this(context, null);
    }

    public LectorColumnCardBox(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LectorColumnCardBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
        // The click listener is set after inflation and covers the whole card. onClick checks for
        // a model and a command, so taps before binding do nothing.
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v)
    {
        if (mViewModel != null && mViewModel.getCommand() != null)
        {
            mViewModel.getCommand().execute();
        }
    }

    @Override
    public View asView()
    {
        return this;
    }

    @Override
    public void bindViewModel(ViewModel viewModel)
    {
        // Only stores the model; nothing on screen changes until update() is called.
        mViewModel = viewModel;
    }


    @Override
    public void update()
    {
        if (mViewModel == null)
        {
            this.setVisibility(GONE);
            return;
        } else
        {
            this.setVisibility(VISIBLE);
        }

        // A missing URL falls back to the bundled default image, so the image view is refreshed in
        // both cases.
        if (!TextUtils.isEmpty(mViewModel.getImageUrl()))
        {
            ImageLoaderManager.getImageLoader().load(getContext(), mViewModel.getImageUrl(), mLectorImg);
        } else
        {
            ImageLoaderManager.getImageLoader().loadResource(getContext(), R.drawable.default_img, mLectorImg);
        }

        // The title and description are reset to empty text when missing, so each update
        // overwrites what the card showed before.
        if (!TextUtils.isEmpty(mViewModel.getTitle()))
        {
            mLectorTitle.setText(mViewModel.getTitle());
        } else
        {
            mLectorTitle.setText("");
        }

        if (!TextUtils.isEmpty(mViewModel.getDesc()))
        {
            mLectorDesc.setText(mViewModel.getDesc());
        } else
        {
            mLectorDesc.setText("");
        }

        // INVISIBLE rather than GONE keeps the divider's space in the layout whether or not it is
        // shown.
        if (mViewModel.showDivider)
        {
            mDivider.setVisibility(VISIBLE);
        } else
        {
            mDivider.setVisibility(INVISIBLE);
        }

        mLectorPrice.setText(mViewModel.getPrice());
        // ORing the strike-through flag into the existing flags keeps the other paint flags. It
        // does no harm when an earlier update already set it.
        mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTvOriginalPrice.setText(mViewModel.getOriginalPrice());

        String label = mViewModel.getLabel();
        if (!TextUtils.isEmpty(label)) {
            mTvLabel.setText(label);
            mTvLabel.setVisibility(VISIBLE);
        } else {
            mTvLabel.setVisibility(GONE);
        }

        long enrollCount = mViewModel.getEnrollCount();
        // Zero or negative counts hide the view. A count of 1500 is shown as the plain digits
        // 1500, with no grouping.
        if (enrollCount <= 0) {
            mTvEnrollCount.setVisibility(GONE);
        } else {
            mTvEnrollCount.setText(String.valueOf(enrollCount));
            mTvEnrollCount.setVisibility(VISIBLE);
        }
    }


    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.edu_box_lector_column_card, this);
        mLectorImg = (ImageView) findViewById(R.id.lector_column_img);
        mLectorTitle = (TextView) findViewById(R.id.lector_column_title);
        mLectorDesc = (TextView) findViewById(R.id.lector_column_desc);
        mTvLabel = (TextView) findViewById(R.id.tv_label);
        mLectorPrice = (TextView) findViewById(R.id.lector_column_price);
        mTvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        mTvEnrollCount = (TextView) findViewById(R.id.tv_enroll_count);
        mDivider = findViewById(R.id.column_divider);
    }

    /**
     * A plain holder of the values the card shows. getCommand supplies the tap action, and
     * update() reads showDivider directly.
     */
    public static class ViewModel implements IViewModel
    {
        private String imageUrl;
        private String title;
        private String desc;
        private String price;
        private String originalPrice;
        private String label;
        private long enrollCount;
        private boolean showDivider;

        public ICommand getCommand()
        {
            return command;
        }

        private ICommand command;

        public String getImageUrl()
        {
            return imageUrl;
        }

        public String getTitle()
        {
            return title;
        }

        public String getDesc()
        {
            return desc;
        }

        public String getLabel() {
            return label;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginalPrice() { return originalPrice; }

        public long getEnrollCount() {
            return enrollCount;
        }
    }
}
