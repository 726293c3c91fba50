/*
 * Shows a row of star ImageViews whose drawables display a rating, with an optional half star,
 * optional editing by click and a change callback. Settings come from XML attributes in the
 * constructor or from a ViewModel copied in update(). Either way, initStars() rebuilds the star
 * list, setRating() picks each star's drawable, and layoutStars() removes all children and re-adds
 * the stars with their margins and sizes. Every change to size, count or selection runs this same
 * chain and replaces the child views.
 */
package com.netease.edu.box;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class RatingBarWithDividerWidth extends LinearLayout implements IBox {
    /**
     * Called from star clicks only while clickEnable is true.
     */
    private OnRatingChangeListener ratingChangeListener;

    /** 星星总数目 */
    private int starCount;
    /** 被选中的星星数目或者位置 */
    private int countSelected;
    private int stateResId;
    /** 是否允许点击编辑星星 */
    private boolean canEdit;
    /** 半星功能是否开启 */
    private boolean halfStarEnable;

    private Drawable halfStarDrawable;
    private Drawable fullStarDrawable;
    private Drawable emptyStarDrawable;

    /** 星星大小是否从两端向中间递增 */
    private boolean differentSize;
    /** 存放星星的集合 */
    private List<ImageView> starViews = new ArrayList<>();
    private Context context;
    /**
     * Side length of each star in pixels; 0 lets the stars wrap their content.
     */
    private float widthAndHeight;
    /**
     * Pixel margin put on each inner side of a star, so neighbouring stars end up twice this far
     * apart.
     */
    private float dividerWidth;
    /**
     * When true, the star with index 0 is placed rightmost. Star indices, click positions and
     * selection counts do not change.
     */
    private boolean rightToLeft;
    /**
     * Off by default, so the rating listener is not called until setClickEnable(true).
     */
    private boolean clickEnable = false;

    @Override
    public void bindViewModel(Object viewModel) {
        setViewModel((ViewModel) viewModel);
    }


    public RatingBarWithDividerWidth(Context context) {
        this(context, null);
    }

    public RatingBarWithDividerWidth(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBarWithDividerWidth(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        this.context = context;
        initAttributes(attrs);
        initStars();
    }

    @Override
    public View asView() {
        return this;
    }


    /**
     * 设置ViewModel
     */
    public void setViewModel(ViewModel vm) {
        this.viewModel = vm;
    }

    private ViewModel viewModel;


    /**
     * 刷新视图
     */
    @Override
    public void update() {
        // Without a view model the current stars are left as they are.
        if(viewModel==null)
            return ;
        // Copied even when unset, so the view model's default of -1, or 0, leaves the bar with no
        // stars after initStars.
        starCount = viewModel.getStarCount();
        // A null drawable keeps the one already in use, and initAttributes makes sure those are
        // non-null.
        if(viewModel.getHalfStarDrawable()!=null)
            halfStarDrawable = viewModel.getHalfStarDrawable();
        if(viewModel.getEmptyStarDrawable()!=null)
            emptyStarDrawable = viewModel.getEmptyStarDrawable();
        if(viewModel.getFullStarDrawable() !=null)
            fullStarDrawable = viewModel.getFullStarDrawable();
        // Also copied without a check. countSelected is an int, so this path can never show a half
        // star.
        countSelected = viewModel.getCountSelected();

        // -1 is the view model's "not set" value; it keeps the size and divider already in use.
        if(viewModel.getWidthAndHeight()!=-1)
            widthAndHeight = viewModel.getWidthAndHeight();
        if(viewModel.getDividerWidth()!=-1)
            dividerWidth = viewModel.getDividerWidth();
        rightToLeft = viewModel.isRightToLeft();
        differentSize = viewModel.isDifferentSize();
        halfStarEnable = viewModel.isHalfStarEnable();
        canEdit = viewModel.isCanEdit();
        // Rebuilds the stars so every copied field takes effect at once.
        initStars();
    }

    /**
     * Holds the settings that update() copies. Only starCount, countSelected, canEdit and
     * rightToLeft have setters, so update() keeps the view's own drawables and sizes.
     */
    public static class ViewModel implements IViewModel {
        private Drawable halfStarDrawable;
        private Drawable fullStarDrawable;
        private Drawable emptyStarDrawable;
        private int starCount = -1;
        private int countSelected = -1;
        private boolean canEdit;
        private float widthAndHeight = -1;
        private float dividerWidth = -1;
        private boolean differentSize;
        private boolean halfStarEnable;
        private boolean rightToLeft;
        public int getStarCount() {
            return starCount;
        }
        public void setStarCount(int starCount) {
            this.starCount = starCount;
        }
        public int getCountSelected() {
            return countSelected;
        }
        public void setCountSelected(int countSelected) {
            this.countSelected = countSelected;
        }
        public boolean isCanEdit() {
            return canEdit;
        }
        public void setCanEdit(boolean canEdit) {
            this.canEdit = canEdit;
        }
        public boolean isDifferentSize() {
            return differentSize;
        }
        public boolean isHalfStarEnable() {
            return halfStarEnable;
        }
        public Drawable getHalfStarDrawable() {
            return halfStarDrawable;
        }
        public Drawable getFullStarDrawable() {
            return fullStarDrawable;
        }
        public Drawable getEmptyStarDrawable() {
            return emptyStarDrawable;
        }
        public float getWidthAndHeight() {
            return widthAndHeight;
        }
        public float getDividerWidth() {
            return dividerWidth;
        }
        public boolean isRightToLeft() {
            return rightToLeft;
        }
        public void setRightToLeft(boolean isRightToLeft) {
            this.rightToLeft = isRightToLeft;
        }
    }


    /**
     * 获取星星总数目
     *
     * @return 星星总数目
     */
    public int getCountNum() { return starCount; }

    /**
     * 获取被选中的星星数目或者位置
     *
     * @return 被选中的星星数目或者位置
     */
    public int getCountSelected() { return countSelected; }

    /**
     * 设置被选中的星星数目或者位置
     *
     * @param countSelected 被选中的星星数目或者位置
     */
    public void setCountSelected(int countSelected) {
        // Values above starCount are ignored without notice. Negative values are accepted and
        // simply light no star.
        if (countSelected <= starCount) {
            this.countSelected = countSelected;
            initStars();
        }
    }

    /**
     * 初始化所有属性
     *
     * @param attributeSet 自定义属性设置
     */
    private void initAttributes(AttributeSet attributeSet) {
        // Every attribute has a default, so the view works with no XML attributes at all: 5 stars,
        // none selected, no editing, wrapped star size and no divider.
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.RatingBarWithDividerWidth);

        starCount = array.getInt(R.styleable.RatingBarWithDividerWidth_starCount, 5);
        countSelected = array.getInt(R.styleable.RatingBarWithDividerWidth_countSelected, 0);
        canEdit = array.getBoolean(R.styleable.RatingBarWithDividerWidth_canEdit, false);
        differentSize = array.getBoolean(R.styleable.RatingBarWithDividerWidth_differentSize, false);
        halfStarEnable = array.getBoolean(R.styleable.RatingBarWithDividerWidth_halfStarEnable, false);
        halfStarDrawable = array.getDrawable(R.styleable.RatingBarWithDividerWidth_halfStarDrawable);
        fullStarDrawable = array.getDrawable(R.styleable.RatingBarWithDividerWidth_fullStarDrawable);
        emptyStarDrawable = array.getDrawable(R.styleable.RatingBarWithDividerWidth_emptyStarDrawable);
        // Missing drawables become transparent, so setImageDrawable never receives null from these
        // fields later.
        if(emptyStarDrawable == null)
            emptyStarDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        if(fullStarDrawable == null)
            fullStarDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        if(halfStarDrawable == null)
            halfStarDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));

        // dpToPx(0) makes the default 0, which addStarView treats as wrap content.
        widthAndHeight = array.getDimension(R.styleable.RatingBarWithDividerWidth_widthAndHeight, DensityUtils.dpToPx(0));
        dividerWidth = array.getDimension(R.styleable.RatingBarWithDividerWidth_dividerWidth, DensityUtils.dpToPx(0));

        stateResId = array.getResourceId(R.styleable.RatingBarWithDividerWidth_stateResId, -1);
        rightToLeft = array.getBoolean(R.styleable.RatingBarWithDividerWidth_isRightToLeft, false);

        // The TypedArray must be recycled once all values have been read.
        array.recycle();
    }

    /**
     * 初始化所有星星视图
     */
    private void initStars() {
        // Old ImageViews are dropped from the list here but stay attached until layoutStars calls
        // removeAllViews.
        starViews.clear();
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = new ImageView(getContext());
            // A transparent placeholder shows until setRating, called just below, assigns the real
            // drawables.
            imageView.setImageDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each listener keeps the star's index, not its slot on screen, so a click means the
            // same in both directions.
            imageView.setOnClickListener(new OnItemClickListener(i));
            starViews.add(imageView);
        }
        // Passes the int countSelected, so an earlier fractional rating is redrawn as whole stars.
        setRating(countSelected, halfStarEnable);
    }

    /**
     * 根据星星数目重新布局星星
     */
    private void layoutStars() {
        // divPosition counts screen slots from the left while i picks the star; with rightToLeft
        // and 5 stars, slot 0 holds star 4.
        removeAllViews();
        int divPosition = 0;
        if(!rightToLeft){
            for (int i = 0; i < starCount; i++) {

                addStarView(i, divPosition);
                divPosition++;
            }
        }
        else{
            for (int i = starCount-1; i >= 0; i--) {

                addStarView(i, divPosition);
                divPosition++;
            }
        }
    }

    private void addStarView(int i, int divPosition) {
        if (starViews.get(i) != null) {
            LinearLayout.LayoutParams params = widthAndHeight==0?new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT):
                    new LinearLayout.LayoutParams((int)widthAndHeight,(int)widthAndHeight);
            //星星数为奇数时，按离中间的距离缩放星星大小
            if (differentSize && starCount % 2 != 0 && params.width > 0) {
                Log.e("xxx", "" + params.width);
                // For 5 stars at 30px, starCount/2 is 2. Indices 0 to 4 mirror to 0,1,2,1,0,
                // adding one gives 1,2,3,2,1, and dividing by 3 gives widths 10, 20, 30, 20 and
                // 10.
                int sizeIndex = i;
                if(sizeIndex > starCount/2) sizeIndex =starCount - 1 - sizeIndex;
                sizeIndex = sizeIndex + 1;
                params.width = (int) (params.width * ((float)sizeIndex / (float)(starCount/2+1)));
                params.height = params.width;
            }
            // Outer edges get no margin and inner sides get dividerWidth, so a 4px divider gives
            // 8px gaps between stars. A single star lands in slot 0 and gets only a right margin.
            if (divPosition == 0 || divPosition == starCount - 1) {
                if(divPosition == 0) {
                    params.rightMargin = (int)dividerWidth;
                }
                else if(divPosition == starCount - 1){
                    params.leftMargin = (int)dividerWidth;
                }
            } else {
                params.leftMargin = (int)dividerWidth;
                params.rightMargin = (int)dividerWidth;
            }
            addView(starViews.get(i), params);
        }
    }

    /**
     * 设置星星是否为可编辑状态
     *
     * @param canEdit 是否可以编辑状态
     */
    public void setEditEnable(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * 设置控件是否可以点击
     */
    public void setClickEnable(boolean clickEnableIn){
        clickEnable = clickEnableIn;
    }


    /**
     * 设置点亮的星星数目
     *
     * @param value 点亮的星星数目
     */
    public void setSelectedStarNum(double value){
        // Also turns half stars off. setRating stores that choice, so it holds for later initStars
        // calls.
        setRating(value, false);
    }


    /**
     * 当需要显示半星的时候，调用此方法设置评分
     */
    public void setRating(double value, boolean halfStarEnableTemp) {
        // Stored before the range check, so even a rejected value changes the half-star setting.
        halfStarEnable = halfStarEnableTemp;
        // A value is rejected only when it is above both starCount and the current child count;
        // with both at 5, 5.5 passes and 6 is refused.
        if(value > starCount && value > getChildCount()){
            Log.d("RatingBar","请选择小于总数的被选中数");
            return;
        }
        // j is each star's 1-based position. Stars up to the whole part of value are full and the
        // rest are empty, so 3.7 of 5 lights stars 1 to 3.
        int j = 1;
        for (ImageView view : starViews) {
            if (j > (int)value) {
                view.setImageDrawable(emptyStarDrawable);
            } else {
                view.setImageDrawable(fullStarDrawable);
            }
            j++;
        }
        if(halfStarEnableTemp){
            // For a fractional part below 0.5 (3.0, 3.2) the next star stays empty. From 0.5
            // upward (3.7) it shows the half drawable.
            if (value < (int)value + 0.5) {
                // Index (int)value is the star right after the last full one. The bound check
                // skips it when the value already covers every star, as with 5.0 of 5.
                if((int)value < starViews.size() && starViews.get((int)value) != null){
                    starViews.get((int)value).setImageDrawable(emptyStarDrawable);
                }
            } else {
                if((int)value < starViews.size() && starViews.get((int)value) != null){
                    starViews.get((int)value).setImageDrawable(halfStarDrawable);
                }
            }
        }
        // The drawables are set on starViews first and the views re-added afterwards, so the
        // layout shows the new picture.
        layoutStars();
    }


    public void setRatingSize(float ratingSize) {
        this.widthAndHeight = ratingSize;
        // Re-runs the whole build so the new size reaches each star's layout params.
        initStars();
    }


    public OnRatingChangeListener getOnRatingChangeListener() {
        return ratingChangeListener;
    }

    /**
     * 设置改变评星的监听事件
     *
     * @param onRatingChangeListener 改变评星的监听事件
     */
    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.ratingChangeListener = onRatingChangeListener;
    }

    /**
     * 点击监听事件
     */
    private class OnItemClickListener implements OnClickListener {
        int position;

        public OnItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Editing sets the rating to the clicked star, so clicking the third star selects 3 in
            // either direction.
            if (canEdit) {
                countSelected = position + 1;
                setRating(countSelected, halfStarEnable);
            }
            // The callback runs whether or not canEdit is set, but only with clickEnable on, and
            // it receives the 1-based star number.
            if (ratingChangeListener != null && clickEnable) {
                ratingChangeListener.onRatingChanged(position + 1);
            }
        }
    }

    /**
     * 评星监听事件接口
     */
    public interface OnRatingChangeListener {
        void onRatingChanged(int index);
    }
}
