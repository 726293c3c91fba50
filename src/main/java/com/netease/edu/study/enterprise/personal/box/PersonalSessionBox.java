/*
 * Renders one course or project card. A caller binds a ViewModel through bindViewModel or
 * setViewModel and then calls update, which clears old text and then fills the cover, download
 * icon, learn line, process badge, tags, title and graduation label in turn. initView looks up the
 * child views once after inflating the layout, and every instance shares one image config through
 * a static field. Several setters read viewModel.hasGraduateStatus, so a model must be bound
 * before update or those setters run. When graduation status exists, the learn line is hidden, and
 * so is a process badge whose text contains the finished string.
 */
package com.netease.edu.study.enterprise.personal.box;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.edu.widgets.AspectRatioImageView;
import com.netease.framework.box.IBox;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.Util;
import com.netease.skinswitch.SkinManager;

import java.util.List;

/**
 * 开课卡片基础模板
 */

public class PersonalSessionBox extends RelativeLayout implements IBox{

    /**
     * Built by the first card's initView and then reused by every later card; it sets the error
     * and placeholder drawables for the cover image.
     */
    private static DisplayImageConfig defaultImageConfig = null;

    protected Context context;

    // views
    private AspectRatioImageView termImage;
    private ImageView termDownloadIcon;
    private RelativeLayout termCardInfoLayout;
    private TextView termCardTitle;
    private LinearLayout tagLayout;
    private TextView termProcessStatus;
    private TextView termLearnStatus;
    private TextView graduateStatus;


    private int imageSize;
    private int itemSpacing;

    /**
     * Source of all data for update; it is read without a null check, so it must be set before
     * update or before setTermCardProcessStatus, setTermCardProcessText or setTermCardLearnStatus.
     */
    private ViewModel viewModel;

    public PersonalSessionBox(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public PersonalSessionBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * Inflating with attach set to true makes the layout's children children of this card, so
     * findViewById finds them here; it is protected, and an override that skips this body leaves
     * the view fields null.
     */
    protected void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.box_personal_session, this, true);

        termImage = (AspectRatioImageView) findViewById(R.id.term_image);
        termDownloadIcon = (ImageView) findViewById(R.id.term_download_icon);
        termProcessStatus = (TextView) findViewById(R.id.term_process_status);
        termCardTitle = (TextView) findViewById(R.id.term_card_title);
        termLearnStatus = (TextView) findViewById(R.id.term_learn_status);
        tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
        termCardInfoLayout = (RelativeLayout) findViewById(R.id.term_card_info_layout);
        graduateStatus = (TextView) findViewById(R.id.tv_isGraduate);

        imageSize = Util.dpToPx(context, 64f);
        itemSpacing = Util.dpToPx(context, 11f);
        // Only the first card to get here builds the shared config; later cards find the field
        // already set.
        if (defaultImageConfig == null) {
            DisplayImageConfig.Builder builder = new DisplayImageConfig.Builder();
            builder.setErrorResId(R.drawable.img_item_default);
            builder.setPlaceholderResId(R.drawable.shape_item_default_img);
            defaultImageConfig = builder.build();
        }
    }

    /**
     * Needed for cards that are reused: the badge, learn line and title are only made visible by
     * their setters when there is text, so without this reset a reused card would keep its
     * previous text. The tags, image and graduation label are not touched because update always
     * sets them itself.
     */
    public void clearStatus(){
        termDownloadIcon.setVisibility(GONE);
        termProcessStatus.setText("");
        termProcessStatus.setVisibility(GONE);
        termLearnStatus.setText("");
        termLearnStatus.setVisibility(GONE);
        termCardTitle.setText("");
        termCardTitle.setVisibility(GONE);
    }

    /**
     * Grayed cards drop to 60% opacity and others return to full opacity; both branches are needed
     * because a reused card may still be gray from its last model.
     */
    public void setGray(boolean grayed){
        if (grayed) {
            applyGrayAlpha();
        } else {
            applyFullAlpha();
        }
    }

    private void applyGrayAlpha() {
        setCardAlpha(0.6f);
    }

    private void applyFullAlpha() {
        setCardAlpha(1.0f);
    }

    // 设置卡片主要View的透明度
    public void setCardAlpha(float alpha) {
        termImage.setAlpha(alpha);
        termDownloadIcon.setAlpha(alpha);
        termCardTitle.setAlpha(alpha);
        termLearnStatus.setAlpha(alpha);
    }

    /**
     * Always shows the image view; the loader gets the shared config, so the placeholder and error
     * drawables come from defaultImageConfig.
     */
    public void setTermCardImageView(String imageUrl) {
        termImage.setVisibility(View.VISIBLE);
        ImageLoaderManager.getImageLoader().loadWithConfig(getContext(), imageUrl, termImage, defaultImageConfig);
    }

    public void setTermDownloadStatus(int status){
        // 62467 and 62468 show the downloading icon; every other value hides it, including 62466
        // and 62465, the default the model factory uses.
        if (status == 62467 || status == 62468) {
            // 显示下载中图标
            termDownloadIcon.setVisibility(View.VISIBLE);
            termDownloadIcon.setImageResource(R.drawable.ic_downloading);
        } else if (status == 62466) {
            termDownloadIcon.setVisibility(View.GONE);
        } else {
            termDownloadIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A null status or empty text does nothing, so the badge stays as clearStatus left it: hidden.
     * The color is looked up through the skin manager by resource name so the current skin can
     * supply it, and the plain resource is used when the skin has no such color. A colorRes of 0
     * or less leaves the background unchanged.
     */
    public void setTermCardProcessStatus(PersonalSessionBoxDisplayUtil.ScheduleStatus status) {
        if (status != null && !TextUtils.isEmpty(status.getText())) {
            termProcessStatus.setVisibility(View.VISIBLE);
            termProcessStatus.setText(status.getText());
            if (status.getColorRes() > 0) {
                String colorName = SkinManager.getInstance().getResourceName(status.getColorRes());
                try {
                    termProcessStatus.setBackgroundColor(SkinManager.getInstance().getColor2(colorName));
                } catch (Resources.NotFoundException e) {
                    termProcessStatus.setBackgroundResource(status.getColorRes());
                }

            }
            // With graduation status present, a badge whose text contains the finished string is
            // hidden and the graduation label shows that state instead.
            if (viewModel.hasGraduateStatus() && status.getText().contains(ResourcesUtils.getString(R.string.enterprise_finished))) {
                termProcessStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Offline or expired cards get a gray background and all others blue; empty text leaves the
     * badge hidden, and the finished-text rule matches setTermCardProcessStatus.
     */
    public void setTermCardProcessText(String text, boolean offLine, boolean lineExpire) {
        if (!TextUtils.isEmpty(text)) {
            termProcessStatus.setVisibility(VISIBLE);
            termProcessStatus.setText(text);

            if (offLine || lineExpire) {
                termProcessStatus.setBackground(getResources().getDrawable(R.color.color_c2c5cc));
            } else {
                termProcessStatus.setBackground(getResources().getDrawable(R.color.color_2196f3));
            }

            if (viewModel.hasGraduateStatus() && text.contains(ResourcesUtils.getString(R.string.enterprise_finished))) {
                termProcessStatus.setVisibility(View.GONE);
            }
        }
    }

    public void setTermCardTitle(CharSequence title) {
        // An empty title leaves the title hidden, as clearStatus set it.
        if (!TextUtils.isEmpty(title)) {
            termCardTitle.setVisibility(View.VISIBLE);
            termCardTitle.setText(title);
        }
    }

    /**
     * The layout stays visible even with no tags. Old tag views are removed first so a reused card
     * never keeps the previous model's tags, and empty strings are skipped because createTagView
     * returns null for them.
     */
    public void setCourseTags(List<String> tags){
        tagLayout.setVisibility(View.VISIBLE);
        tagLayout.removeAllViews();
        if (tags == null || tags.isEmpty()) {
            return;
        }
        for(String tag : tags){
            TextView tagView = createTagView(tag);
            if (tagView == null) {
                continue;
            }
            tagLayout.addView(tagView);
        }
    }

    /**
     * The text is parsed as HTML. The line is hidden when the text is empty and also whenever the
     * card has graduation status.
     */
    public void setTermCardLearnStatus(String term) {
        // 更新学习进度
        if (!TextUtils.isEmpty(term) && !viewModel.hasGraduateStatus()) {
            termLearnStatus.setVisibility(VISIBLE);
            termLearnStatus.setText(Html.fromHtml(term));
        } else {
            termLearnStatus.setVisibility(GONE);
        }
    }

    /**
     * status tells whether the card has any graduation state; only then does isGraduated choose
     * between the graduated and not-graduated text, icon and color.
     */
    public void setTermCardGraduateStatus(boolean isGraduate, boolean status) {
        if (status) {
            if (isGraduate) {
                graduateStatus.setText(ResourcesUtils.getString(R.string.enterprise_graduated));
                graduateStatus.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_graduate), null, null, null);
                graduateStatus.setTextColor(getResources().getColor(R.color.color_ff29b774));
            } else {
                graduateStatus.setText(ResourcesUtils.getString(R.string.enterprise_not_graduated));
                graduateStatus.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_not_graduate), null, null, null);
                graduateStatus.setTextColor(getResources().getColor(R.color.color_ff4400));
            }
            graduateStatus.setVisibility(VISIBLE);
        } else {
            graduateStatus.setVisibility(GONE);
        }
    }

    /**
     * Gives callers the title's paint, for example to measure text; returns null if the title view
     * was not found.
     */
    public TextPaint getTitleTextPaint() {
        return termCardTitle != null ? termCardTitle.getPaint() : null;
    }

    /**
     * Each tag gets 10sp text and an 8dp right margin that spaces the tags apart; empty text
     * returns null so the caller can skip it.
     */
    private TextView createTagView(String text){
        TextView tagView = new TextView(context);
        tagView.setTextSize(10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, Util.dpToPx(context, 8f), 0);
        tagView.setLayoutParams(lp);
        if (!TextUtils.isEmpty(text)) {
            tagView.setText(text);
            tagView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_bg_tag_grey));
            tagView.setTextColor(getResources().getColor(R.color.color_ced1da));
        } else {
            tagView = null;
        }
        return tagView;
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
        // clearStatus must run first because the later setters only switch views on; the order
        // after it only matters in that the learn line and badge read hasGraduateStatus.
        clearStatus();
        setGray(viewModel.isGrayed());
        setTermCardImageView(viewModel.getCoverUrl());
        setTermDownloadStatus(viewModel.getDownloadStatus());
        setTermCardLearnStatus(viewModel.getLearnStatusText());

        // A null process text means a course card, which uses the schedule-status badge. Otherwise
        // offline takes precedence: an offline project shows the fixed offline string in gray,
        // ignoring its own text; a highlighted one shows its text in gray; others show it in blue.
        if (viewModel.getProcessText() == null) {
            setTermCardProcessStatus(viewModel.getProcessStatus());
        } else {
            if (viewModel.isOffline()) {
                setTermCardProcessText(ResourcesUtils.getString(R.string.enterprise_toast_personal_project_offline), true, false);
            } else if (viewModel.isHighlighted()) {
                setTermCardProcessText(viewModel.getProcessText(), false, true);
            } else {
                setTermCardProcessText(viewModel.getProcessText(), false, false);
            }
        }

        setCourseTags(viewModel.getTags());
        setTermCardTitle(viewModel.getTitle());
        setTermCardGraduateStatus(viewModel.isGraduated(), viewModel.hasGraduateStatus());
    }

    @Override
    public void bindViewModel(Object o) {
        // The cast throws ClassCastException for any other type; this only stores the model, so
        // update must follow before the card shows it.
        setViewModel((ViewModel) o);
    }

    /**
     * Everything a card reads in update; hasGraduateStatus is read several times per update, and
     * getProcessStatus is read only when getProcessText returns null.
     */
    public interface ViewModel {
        boolean isGrayed();
        boolean isGraduated();
        boolean hasGraduateStatus();
        String getCoverUrl();
        int getDownloadStatus();
        String getProcessText();
        PersonalSessionBoxDisplayUtil.ScheduleStatus getProcessStatus();
        CharSequence getTitle();
        List<String> getTags();
        String getLearnStatusText();

        boolean isOffline();
        boolean isHighlighted();
    }
}
