/*
 * Renders one recommended resource as a list item with two halves: a text half (title,
 * description, type icon and tags) and an image half with an optional centred icon and caption
 * over the picture. A subclass supplies the layout in inflateLayout. The constructor runs that
 * before initViews looks up the shared view ids, so every layout must contain them. Each update
 * rebinds from mItemData: bindContent fills the text half, bindCenter sets up the overlay and then
 * loads the image, and updateBrowsed recolours the title. The nested Builder picks which concrete
 * subclass to create.
 */
package com.netease.edu.box.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.box.R;
import com.netease.framework.imagemodule.ImageLoaderManager;

import java.util.List;

/**
 * 普通资源的盒子
 */
public abstract class NormalResourceItemBox extends AbstractItemBox {

    protected TextView  titleView, descView, tagView;
    protected ImageView iconView, imageView, centerIconView;
    protected TextView  centerDescView;
    protected View blurView,labelContainer;
    protected int       titleColor;
    protected View      itemPartA;
    protected View itemPartB;

    protected NormalResourceItemBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Must come before initViews, which finds children by id and would get null for views not
        // yet inflated. This runs inside the superclass constructor chain, before any subclass
        // field initialisers, so an override must not depend on fields the subclass itself
        // initialises.
        inflateLayout();
        initViews();
    }

    abstract protected void inflateLayout();

    @Override
    public void update() {
        super.update();
        // With no data the whole box is hidden and none of the bind methods run, so they may
        // assume mItemData is non-null.
        if (mItemData == null) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            bindContent();
            bindCenter();
            // The item's selected flag counts as browsed: true draws the title grey, false
            // restores titleColor.
            updateBrowsed(mItemData.isSelected());
        }
    }

    @Override
    protected void updateBrowsed(boolean browsed) {
        if (browsed) {
            titleView.setTextColor(AbstractItemBox.COLOR_999999);
        } else {
            titleView.setTextColor(titleColor);
        }
    }

    private void initViews() {
        itemPartA = findViewById(R.id.edu_box_single_pic_item_part_a);
        titleView = (TextView) findViewById(R.id.edu_box_single_pic_item_part_a_title);
        descView = (TextView) findViewById(R.id.edu_box_single_pic_item_part_a_desc);
        iconView = (ImageView) findViewById(R.id.edu_box_single_pic_item_part_a_ico);
        tagView = (TextView) findViewById(R.id.edu_box_single_pic_item_part_a_tag);
        labelContainer = findViewById(R.id.edu_box_single_pic_item_part_label_container);
        // Read once, before any update changes it, so updateBrowsed can return the title to its
        // layout colour after drawing it grey.
        titleColor = titleView.getCurrentTextColor();
        itemPartB = findViewById(R.id.edu_box_single_pic_item_part_b);
        centerDescView = (TextView) findViewById(R.id.edu_box_single_pic_item_part_b_center_desc);
        centerIconView = (ImageView) findViewById(R.id.edu_box_single_pic_item_part_b_center_ico);
        imageView = (ImageView) findViewById(R.id.edu_box_single_pic_item_part_b_image);
        blurView = findViewById(R.id.edu_box_single_pic_item_part_b_blur);
        // The box itself receives clicks on its whole area, which requires it to be a
        // View.OnClickListener.
        setOnClickListener(this);
    }

    /** 绑定标题、描述与标签 */
    protected void bindContent() {
        // getRange().second sets the minimum height of part A here, and it is also the height that
        // loadImage passes to applySize.
        if (mItemData.getRange() != null) {
            itemPartA.setMinimumHeight(mItemData.getRange().second);
        }
        String title = mItemData.getTitle();
        // A null or empty title hides the view instead of leaving a blank line; the description
        // below follows the same rule.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        String desc = mItemData.getDesc();
        if (!TextUtils.isEmpty(desc)) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(desc);
        } else {
            descView.setVisibility(View.GONE);
        }

        // 图标
        bindIcon();
        // 标签
        bindTag();
        // bindIcon must run before bindTag, because bindTag reads the icon's visibility. The row
        // holding both is hidden only when neither is shown.
        if (tagView.getVisibility()==View.GONE && iconView.getVisibility()==View.GONE){
            labelContainer.setVisibility(View.GONE);
        }else {
            labelContainer.setVisibility(View.VISIBLE);
        }
    }

    private void bindTag() {
        // Tags come from getImages and are joined with two spaces into one line. The line is
        // capped at 16 characters when a type icon shares the row and at 20 otherwise.
        List<String> tagList = mItemData.getImages();
        if (tagList == null || tagList.size() <= 0) {
            tagView.setVisibility(View.GONE);
        } else {
            StringBuilder builder = new StringBuilder();
            boolean hasIcon = iconView.getVisibility() == View.VISIBLE;
            for (String tag : tagList) {
                // Empty entries are skipped and add no separator.
                if (!TextUtils.isEmpty(tag)) {
                    builder.append(tag);
                    if (hasIcon) {
                        // The cap counts trailing separators, and the tag that crosses it is
                        // removed before the loop stops. Example with an icon and tags Java,
                        // Android, Kotlin: Java plus separator gives 6 and Android plus separator
                        // gives 15. Kotlin brings the length to 21, which is over 16, so the line
                        // is cut back to 15 characters: Java and Android with a trailing
                        // separator.
                        if (builder.length() > 16) {
                            builder = builder.delete(builder.length() - tag.length(), builder.length());
                            break;
                        }
                    } else {
                        if (builder.length() > 20) {
                            builder = builder.delete(builder.length() - tag.length(), builder.length());
                            break;
                        }
                    }
                    builder.append("  ");
                }
            }
            String tagData = builder.toString();
            // If the first non-empty tag alone exceeds the cap, nothing is left and the tag view
            // is hidden.
            if (!TextUtils.isEmpty(tagData)) {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(tagData);
            } else {
                tagView.setVisibility(View.GONE);
            }

        }
    }

    // 来源、类型标识
    private void bindIcon() {
        ItemViewModel.IconType iconType = mItemData.getIconType();
        // A null or NONE type hides the icon. Any other type shows it and the switch picks the
        // drawable, falling back to hidden for types it does not list.
        if (iconType == null || iconType == ItemViewModel.IconType.NONE) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            switch (iconType) {
                case LIVE_UPCOMING:// 直播预告
                    iconView.setImageResource(R.drawable.edu_label_recommend_live_coming);
                    break;
                case LIVE_END: // 回看
                    iconView.setImageResource(R.drawable.edu_label_recommend_live_end);
                    break;
                case VIDEO:// 视频
                    iconView.setImageResource(R.drawable.edu_label_recommend_video);
                    break;
                case AUDIO: // 音频
                    iconView.setImageResource(R.drawable.edu_label_recommend_audio);
                    break;
                case LIVE_WAITING: // 等待直播
                    iconView.setImageResource(R.drawable.edu_label_recommend_live_waiting);
                    break;
                case LIVE: // 直播中
                    iconView.setImageResource(R.drawable.edu_label_live);
                    break;
                default:
                    iconView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /** 绑定中部视图 */
    protected void bindCenter() {
        ItemViewModel.IconType iconType = mItemData.getIconType();
        // hasIconType decides whether the overlay is used at all, and subclasses override it. Here
        // only null hides the overlay: NONE and LIVE show it first and then reach the default
        // branch, which hides it again.
        if (!hasIconType(iconType)) {
            hideCenter();
        } else {
            showCenter();
            switch (iconType) {
                case VIDEO:
                    centerIconView.setImageResource(R.drawable.edu_ico_image_recommend_video);
                    // The centre caption is the text from getCoverUrl.
                    centerDescView.setText(mItemData.getCoverUrl());
                    break;
                case AUDIO:
                    centerIconView.setImageResource(R.drawable.edu_ico_image_recommend_audio);
                    centerDescView.setText(mItemData.getCoverUrl());
                    break;
                // The three non-live states share one live icon.
                case LIVE_UPCOMING:
                case LIVE_END:
                case LIVE_WAITING:
                    centerIconView.setImageResource(R.drawable.edu_ico_image_recommend_live);
                    centerDescView.setText(mItemData.getCoverUrl());
                    break;
                default:
                    hideCenter();
                    break;
            }
        }
        // The image is loaded whatever the overlay branch did.
        loadImage(false);
    }

    protected boolean hasIconType(ItemViewModel.IconType iconType) {
        return iconType != null;
    }

    private void hideCenter() {
        centerIconView.setVisibility(View.GONE);
        centerDescView.setVisibility(View.GONE);
        blurView.setVisibility(View.GONE);
    }

    private void showCenter() {
        centerIconView.setVisibility(View.VISIBLE);
        centerDescView.setVisibility(View.VISIBLE);
        // The blur layer stays hidden whether the overlay is shown or hidden.
        blurView.setVisibility(View.GONE);
    }

    /** 加载图片 */
    private void loadImage(boolean isBlur) {
        // Without an image URL the whole image half is hidden. With one, it is resized to the
        // getRange() width and height, when a range is given, before loading.
        if (!TextUtils.isEmpty(getImageUrl())) {
            itemPartB.setVisibility(View.VISIBLE);
            Pair<Integer, Integer> sizeRang = mItemData.getRange();
            if (sizeRang != null) {
                applySize(sizeRang.first, sizeRang.second);
            }

            if (isBlur) {
                ImageLoaderManager.getImageLoader().loadWithPlaceholder(getContext(), getImageUrl(), imageView, 20);
            } else {
                // Loads with the inherited display configuration mDisplayImageConfig.
                ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), getImageUrl(), imageView, mDisplayImageConfig);
            }
        } else {
            itemPartB.setVisibility(View.GONE);
        }
    }

    protected void applySize(int width, int height) {
        // Sizes are written only when part B and the image both have layout params, which they get
        // once attached to a parent. The blur view gets the same width and height, so all three
        // layers overlap exactly.
        if (itemPartB != null && itemPartB.getLayoutParams() != null && imageView != null && imageView.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = itemPartB.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;

            layoutParams = imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;

            layoutParams = blurView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
        }
    }

    public static class Builder {
        private boolean isRight      = true;
        private boolean isSecondStyle       = false;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns the builder so calls chain, as in new Builder(context).setSecondStyle().build().
         */
        public Builder setSecondStyle(){
            isSecondStyle=true;
            return this;
        }

        /** 新建一个盒子 */
        public NormalResourceItemBox build() {
            // isRight picks between right- and left-hand layouts. For the right side,
            // setSecondStyle selects NormalResourceRightItemBox2 instead of
            // NormalResourceRightItemBox.
            if (isRight) {
                if (isSecondStyle){
                    return new NormalResourceRightItemBox2(context);
                }else {
                    return new NormalResourceRightItemBox(context);
                }
            } else {
                return new NormalResourceLeftItemBox(context);
            }
        }
    }

}
