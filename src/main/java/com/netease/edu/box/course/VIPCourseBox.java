/*
 * Shows a small vertical VIP course card: an image with only its top corners rounded, a title, and
 * a price area made of a current price, a struck-through original price and a VIP price row.
 * update sends the model through the free-flag price method, which falls through to the
 * three-price method, and then sets the title and image. A click on the card runs the model's
 * click command if it is set. Binding a command container has no effect.
 */
package com.netease.edu.box.course;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommand;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.imagemodule.transformation.RoundedCornersTransformation;
import com.netease.framework.util.DensityUtils;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.ResourcesUtils;

public class VIPCourseBox extends RelativeLayout implements View.OnClickListener,IBox2<VIPCourseBox.ViewModel,ICommandContainer>,NoProguard {

    private static final String TAG ="VIPCourseBox";

    protected ViewModel    mViewModel;

    protected ImageView mCourseImageView;
    protected LinearLayout mCoursePriceLayout;
    /**
     * These hold the current price, the struck-through original price and the VIP price, in that
     * order.
     */
    protected TextView mCoursePrice, mCourseOriginPrice, mCourseVipPrice;
    protected TextView mCourseTitle;

    /**
     * Wraps the VIP price, so the whole VIP row is shown or hidden as one unit.
     */
    protected RelativeLayout mCourseVipLayout;

    private DisplayImageConfig mDisplayImageOptions;

    private Context mContext;

    public VIPCourseBox(Context context) {
        this(context, null, 0);
    }

    public VIPCourseBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VIPCourseBox(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.edu_item_course_card_vertical_small_vip, this, true);
        findViewById();
        setOnClickListener(this);
        // The TOP corner type rounds only the top two corners, with a radius of 3dp in pixels.
        mDisplayImageOptions = new DisplayImageConfig.Builder().setTransformation(new RoundedCornersTransformation(DensityUtils.dpToPx(3), 0, RoundedCornersTransformation.CornerType.TOP)).build();
    }


    @Override
    public void onClick(View v) {
        if (mViewModel != null && mViewModel.clickCommand != null) {
            mViewModel.clickCommand.execute();
        }

    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
    }

    private void findViewById(){
        mCourseImageView =  (ImageView)findViewById(R.id.course_image);
        mCourseTitle =  (TextView)findViewById(R.id.course_title_vertical);
        mCoursePriceLayout = (LinearLayout) findViewById(R.id.course_price_layout);
        mCoursePrice = (TextView) findViewById(R.id.course_price_vertical);
        mCourseOriginPrice = (TextView) findViewById(R.id.course_origin_price_vertical);
        mCourseVipLayout= (RelativeLayout) findViewById(R.id.course_vip_layout);
        mCourseVipPrice = (TextView) findViewById(R.id.course_vip_price_vertical);
    }

    /**
     * Each empty string hides its own view, and an empty price shows the literal free label. The
     * original price hidden in the first branch comes back in the second block whenever
     * originPrice is non-empty. Example: price "99", originPrice "", vipPrice "79" shows the
     * formatted 99, hides the original price and shows the VIP row with 79.
     */
    void setPriceTextView(String price,String originPrice,String vipPrice) {

        if(TextUtils.isEmpty(price)){
            mCourseOriginPrice.setVisibility(GONE);
            mCoursePrice.setText("免费");
        }else{
            mCoursePrice.setVisibility(VISIBLE);
            mCoursePrice.setText(ResourcesUtils.getFormattedString(R.string.boxes_price_format, price));
        }

        if(TextUtils.isEmpty(originPrice)){
            mCourseOriginPrice.setVisibility(GONE);
        }else {
            mCourseOriginPrice.setVisibility(VISIBLE);
            // The strike-through flag is ORed into the existing paint flags, so other flags on the
            // view are kept.
            mCourseOriginPrice.setPaintFlags(mCourseOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mCourseOriginPrice.setText(ResourcesUtils.getFormattedString(R.string.boxes_price_format, originPrice));
        }

        if(TextUtils.isEmpty(vipPrice)){
            mCourseVipLayout.setVisibility(GONE);
        }else {
            mCourseVipLayout.setVisibility(VISIBLE);
            mCourseVipPrice.setText(ResourcesUtils.getFormattedString(R.string.boxes_price_format, vipPrice));
        }

    }

    /**
     * isFree wins over any price strings: it hides the VIP row and the original price and shows
     * the free label. Otherwise both are made visible first, and the three-argument method then
     * hides each one again if its string is empty.
     */
    void setPriceTextView(boolean isFree,String price,String originPrice,String vipPrice){
        if(isFree){
            mCourseVipLayout.setVisibility(GONE);
            mCourseOriginPrice.setVisibility(GONE);
            mCoursePrice.setText("免费");
        }else{
            mCourseVipLayout.setVisibility(VISIBLE);
            mCourseOriginPrice.setVisibility(VISIBLE);
            setPriceTextView(price, originPrice, vipPrice);
        }
    }

    /**
     * Returns without loading when no model is bound, even though the URL is passed in as an
     * argument.
     */
    void setCourseImageView(String imageUrl) {
        if (mViewModel == null)
            return;

        ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), imageUrl, mCourseImageView,mDisplayImageOptions);
    }

    void setTitleTextView(String title) {
        // An empty title clears the previous text.
        if (!TextUtils.isEmpty(title)) {
            mCourseTitle.setText(title);
        } else {
            mCourseTitle.setText("");
        }

    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(ViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public void update() {
        // A null model returns early without clearing anything, so the card keeps showing the last
        // bound values.
        if(mViewModel==null) return;
        // Prices are set first, then the title, then the image.
        setPriceTextView(mViewModel.isFree(),mViewModel.getPrice(), mViewModel.getOriginPrice(), mViewModel.getVipPrice());
        setTitleTextView(mViewModel.getTitle());
        setCourseImageView(mViewModel.getImageUrl());
    }


    /**
     * Callers can only read the values, through the getters. The package-private clickCommand is
     * read directly by onClick.
     */
    public static class ViewModel  implements IViewModel{

        private String price;

        private String originPrice;

        private String vipPrice;

        /**
         * When set, this overrides all three price strings in update.
         */
        private boolean isFree;

        public String getPrice() {
            return price;
        }

        public String getOriginPrice() {
            return originPrice;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public boolean isFree() {
            return isFree;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        private String title;

        private String imageUrl;

        ICommand clickCommand;

    }

}
