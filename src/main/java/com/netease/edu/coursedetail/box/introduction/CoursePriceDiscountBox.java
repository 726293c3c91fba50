/*
 * Displays one of four price layouts: free, plain price, limited-time discount or VIP price,
 * chosen from flags in the model. It hides the box when no flag is set or a required price is
 * missing. update checks the flags in a fixed order (free, price, discount, VIP), so the first
 * true flag wins and later ones are ignored. Text views inside the price and discount layouts are
 * looked up on each update, and original prices are drawn struck through. The model is stored on
 * bind and reaches the screen only through update.
 */
package com.netease.edu.coursedetail.box.introduction;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox2;
import com.netease.framework.box.ICommandContainer;
import com.netease.framework.box.IViewModel;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.Util;

public class CoursePriceDiscountBox extends LinearLayout implements IBox2 {

    private RelativeLayout layoutFree;
    private RelativeLayout layoutPrice;
    private RelativeLayout layoutDiscount;
    private RelativeLayout layoutVip;

    private TextView tvPrice;
    private TextView tvDiscountRemainTime;
    private TextView tvDiscountStartTime;
    private TextView tvDiscountQuantity;
    private TextView tvOriginalPrice;

    private TextView tvVipPrice;
    private TextView tvVipOriginalPrice;

    private ViewModel viewModel;

    protected CoursePriceDiscountBox() {
        super(null);
    }

    @Override
    public void bindCommandContainer(ICommandContainer commandContainer) {
        setCommandContainer((CommandContainer)commandContainer);
    }

    @Override
    public void bindViewModel(Object viewModel) {
        this.setViewModel((ViewModel)viewModel);
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {

        // The box is first made visible here, and a branch below may hide it again when required
        // data is missing.
        if (viewModel == null) {
            setVisibility(View.GONE);
            NTLog.warn("CoursePricediscountBox", "mModel为null");
            return;
        } else {
            setVisibility(View.VISIBLE);
        }

        // The free layout wins over every other flag; for example, free and vip both true shows
        // only the free layout.
        if (viewModel.isFree()) { // 免费
            layoutFree.setVisibility(View.VISIBLE);
            layoutPrice.setVisibility(View.GONE);
            layoutDiscount.setVisibility(View.GONE);
            layoutVip.setVisibility(View.GONE);
            NTLog.info("CoursePricediscountBox", "显示免费");

        } else if (viewModel.isPriceLabel()) { // 价格
            layoutFree.setVisibility(View.GONE);
            layoutPrice.setVisibility(View.VISIBLE);
            layoutDiscount.setVisibility(View.GONE);
            layoutVip.setVisibility(View.GONE);

            // tvPrice is reassigned in each branch: in price mode it points at price_num inside
            // layoutPrice, and in discount mode at discount_num inside layoutDiscount.
            tvPrice = (TextView)layoutPrice.findViewById(R.id.price_num);

            // An empty price hides the whole box, not just the price layout.
            if (!Util.isEmpty(viewModel.getPrice())) {
                tvPrice.setText(viewModel.getPrice());
            } else {
                NTLog.info("CoursePricediscountBox", "价格为空，不显示价格标签");
                setVisibility(View.GONE);
            }

        } else if (viewModel.isDiscount()) { // 限时优惠
            layoutFree.setVisibility(View.GONE);
            layoutPrice.setVisibility(View.GONE);
            layoutVip.setVisibility(View.GONE);
            layoutDiscount.setVisibility(View.VISIBLE);

            // These lookups are scoped to layoutDiscount, so each reference is the child of the
            // discount layout.
            tvPrice = (TextView)layoutDiscount.findViewById(R.id.discount_num);
            tvDiscountRemainTime = (TextView)layoutDiscount.findViewById(R.id.discount_remain_time);
            tvDiscountStartTime = (TextView)layoutDiscount.findViewById(R.id.discount_start_time);
            tvDiscountQuantity = (TextView)layoutDiscount.findViewById(R.id.discount_quantity);
            // Discount mode needs both the current and the original price; if either is empty, the
            // whole box is hidden.
            if (!Util.isEmpty(viewModel.getPrice()) && !Util.isEmpty(viewModel.getOriginalPrice())) {
                tvPrice.setText(viewModel.getPrice());

                tvOriginalPrice.setText(viewModel.getOriginalPrice());
                // OR-ing keeps the existing paint flags and adds strikethrough, so repeated
                // updates leave it set only once.
                tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                if (!Util.isEmpty(viewModel.getRemainTime())) {
                    tvDiscountRemainTime.setText(viewModel.getRemainTime());
                    tvDiscountRemainTime.setVisibility(VISIBLE);
                } else {
                    tvDiscountRemainTime.setVisibility(GONE);
                }

                // A start time takes precedence over the remaining time. With both non-empty, the
                // remaining-time view set visible above is hidden again and only the start time
                // shows.
                if (!TextUtils.isEmpty(viewModel.getStartTime())) {
                    tvDiscountRemainTime.setVisibility(GONE);
                    tvDiscountStartTime.setVisibility(VISIBLE);
                    tvDiscountStartTime.setText(viewModel.getStartTime());
                } else {
                    tvDiscountStartTime.setVisibility(GONE);
                }
                // The quantity is set without an empty check.
                tvDiscountQuantity.setText(viewModel.getQuantity());
            } else {
                setVisibility(View.GONE);
            }

        } else if (viewModel.isVip()) {// 显示vip标签

            layoutFree.setVisibility(View.GONE);
            layoutPrice.setVisibility(View.GONE);
            layoutDiscount.setVisibility(View.GONE);
            layoutVip.setVisibility(View.VISIBLE);

            // The icon is fetched on each update and given explicit bounds, because
            // setCompoundDrawables uses the drawable's own bounds. Top 1 and bottom at the
            // intrinsic height make it one pixel shorter than its intrinsic size.
            Drawable icon = getResources().getDrawable(R.drawable.icon_course_vip);
            icon.setBounds(0, 1, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            tvVipPrice.setCompoundDrawables(icon, null, null, null);

            // An empty VIP price hides the box, but execution continues and still fills the
            // original-price view.
            if (!Util.isEmpty(viewModel.getPrice())) {
                tvVipPrice.setText(viewModel.getPrice());
            } else {
                NTLog.info("CoursePricediscountBox", "价格为空，不显示价格标签");
                setVisibility(View.GONE);
            }

            // The VIP original price is optional and is simply hidden when empty.
            if (!Util.isEmpty(viewModel.getOriginalPrice())) {
                tvVipOriginalPrice.setVisibility(VISIBLE);
                tvVipOriginalPrice.setText(viewModel.getOriginalPrice());
                tvVipOriginalPrice.setPaintFlags(tvVipOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tvVipOriginalPrice.setVisibility(GONE);
            }
        } else {
            // No display flag is set, so there is nothing to show.
            setVisibility(View.GONE);
            NTLog.info("CoursePricediscountBox", "没有价格标签");
        }
    }

    /**
     * Returns the stored model, which the views may not reflect yet if update has not run since
     * the last bind.
     */
    public ViewModel getViewModel() {
        return viewModel;
    }

    public void setCommandContainer(CommandContainer commandContainer){

    }


    public static class CommandContainer implements ICommandContainer {

    }

    /**
     * When several flags are true, the order of checks in update decides which layout shows.
     */
    public static class ViewModel implements IViewModel {

        private boolean free;
        private boolean priceLabel;
        private boolean discount;
        private boolean vip;

        /**
         * The price is shared by the plain, discount and VIP modes, and all these strings are
         * shown as given.
         */
        private String price;

        private String remainTime;
        private String originalPrice;
        private String startTime;
        private String quantity;

        public boolean isFree() {
            return free;
        }

        public boolean isPriceLabel() {
            return priceLabel;
        }

        public boolean isDiscount() {
            return discount;
        }

        public String getPrice() {
            return price;
        }

        public String getRemainTime() {
            return remainTime;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getQuantity() {
            return quantity;
        }

        public boolean isVip(){
            return  vip;
        }
    }

}
