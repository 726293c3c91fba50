/*
 * Renders one learning-unit entry of a horizontal strip as a card with a content-type icon, a
 * title, an optional preview label and an optional lock icon. initViews inflates the layout and
 * finds the child views. update then reads the inherited itemData, picks the highlight or normal
 * style, and both styles finish in bindStatus, which sets the preview label and lock icon. Icons
 * and colours come from the SkinManager singleton into static fields, once, and every instance
 * shares them. Clicks go through onClick to an optional OnBoxClickListener that receives the bound
 * data.
 */
package com.netease.edu.coursedetail.box.courseware.horizontal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.courseware.ItemBoxBase;
import com.netease.edu.coursedetail.box.courseware.horizontal.model.HorizonContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;

/**
 * MIT项目 课程详情 学习单元 水平
 */
public class HorizonContentItemBox extends ItemBoxBase implements
        View.OnClickListener {

    /**
     * Child views found in initViews; they stay null until it has run, and update and the style
     * methods write to them.
     */
    private View             container;
    private ImageView        typeIcon;
    private TextView         titleText;
    private TextView         previewText;
    private ImageView        lockIcon;
    /**
     * Receives taps on the box; the adapter installs a new one on every bind, so it changes as the
     * box is reused for other items.
     */
    private OnBoxClickListener listener;

    /**
     * Static, so each skin drawable and colour here is looked up once, when the class is
     * initialized, and the same value is reused by every item box.
     */
    private static final Drawable lockDrawable     = SkinManager.getInstance().getDrawable2("ic_unit_horizon_lock");
    private static final Drawable selectedBackground    = SkinManager.getInstance().getDrawable2("shape_courseware_selected_bg");
    private static final Drawable defaultBackground = SkinManager.getInstance().getDrawable2("shape_courseware_default_bg");
    private static int highlightTextColor = SkinManager.getInstance().getColor2("color_unit_content_text_highlight");
    private static int grayTextColor = SkinManager.getInstance().getColor2("color_unit_content_text_gray");
    private static int defaultTextColor = SkinManager.getInstance().getColor2("color_unit_content_text_default");
    private static int learnedTextColor = SkinManager.getInstance().getColor2("color_unit_content_learned_text");
    private static int previewTextColor = SkinManager.getInstance().getColor2("color_unit_content_preview_text");

    public HorizonContentItemBox(Context context) {
        super(context);
    }

    @Override
    public void update() {
        // The instanceof test also rejects null; data of any other type leaves the views exactly
        // as the last binding left them.
        if(itemData != null && itemData instanceof HorizonContentItemData ){
            titleText.setText(itemData.getText()); // 目录说明
            // This local cast shadows the inherited field so the style methods receive the typed
            // item.
            HorizonContentItemData itemData = (HorizonContentItemData) this.itemData;
            // Only HIGHTLIGHT selects the highlight style; every other attribute value falls
            // through to the normal style.
            switch(itemData.getAttribute()){
                case HIGHTLIGHT://可用蓝色样式
                    bindHighlightStyle(itemData);
                    break;
                default://灰色样式
                    bindNormalStyle(itemData);
                    break;
            }
        }
    }

    public void setOnBoxClickListener(OnBoxClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        inflate(getContext(), R.layout.box_courseware_horizon_item_content, this);
        container = findViewById(R.id.box_courseware_item_content_container);
        typeIcon = (ImageView) findViewById(R.id.box_courseware_item_content_ico_type);
        titleText = (TextView) findViewById(R.id.box_courseware_item_content_text);
        previewText = (TextView) findViewById(R.id.box_courseware_item_content_preview);
        lockIcon = (ImageView) findViewById(R.id.box_courseware_item_content_lock);
        setOnClickListener(this);
    }

    /**
     * Applies the selected background, highlight title colour and full opacity, then the highlight
     * icon for the item's content type. A type missing from highlightIcons makes the HashMap
     * return null, which clears the icon.
     */
    private void bindHighlightStyle(HorizonContentItemData itemData){
        container.setBackgroundDrawable(selectedBackground);
        titleText.setTextColor(highlightTextColor);
        setAlpha(1f);
        typeIcon.setImageDrawable(ContentDrawable.highlightIcons.get(itemData.getContentType()));
        bindStatus(itemData);
    }

    /**
     * Applies the default background and title colour; an item identified as LEARNED is faded to
     * 0.7 alpha, every other one is drawn opaque.
     */
    private void bindNormalStyle(HorizonContentItemData itemData){
        container.setBackgroundDrawable(defaultBackground);
        titleText.setTextColor(defaultTextColor);
        if(itemData.getViewIdentification() == HorizonContentItemData.ViewIdentification.LEARNED ){
            setAlpha(0.7f);
        }else{
            // Opacity is reset explicitly because the adapter reuses boxes; a box last bound to a
            // LEARNED item would otherwise stay faded.
            setAlpha(1.0f);
        }
        // Icon comes from normalIcons; as with the highlight table, an unmapped content type
        // yields null and clears the icon.
        typeIcon.setImageDrawable(ContentDrawable.normalIcons.get(itemData.getContentType()));
        bindStatus(itemData);
    }

    /**
     * Decides the marker next to the title. A selected item always shows its label in the preview
     * colour and hides the lock, whatever its identification, so a selected LOCK item shows no
     * lock. Otherwise PREVIEW shows the label, LOCK shows the lock drawable, and NONE and LEARNED
     * show neither. Each branch sets the visibility of both views, so a reused box does not carry
     * over the previous item's marker.
     */
    private void bindStatus(HorizonContentItemData itemData){
        // With no identification the method returns before touching the label or lock, so both
        // keep whatever visibility the previous binding gave them.
        if( itemData ==null|| itemData.getViewIdentification() == null ){
            return;
        }
        HorizonContentItemData.ViewIdentification viewIdentification =  itemData.getViewIdentification();
        if( itemData.isSelected() ){
            previewText.setVisibility(VISIBLE);
            previewText.setText(itemData.getLabel());
            lockIcon.setVisibility(GONE);
            previewText.setTextColor(previewTextColor);
        }else{
            switch ( viewIdentification ){
                case NONE:
                    previewText.setVisibility(GONE);
                    lockIcon.setVisibility(GONE);
                    break;
                case PREVIEW://预览
                    previewText.setVisibility(VISIBLE);
                    lockIcon.setVisibility(GONE);
                    previewText.setText(itemData.getLabel());
                    previewText.setTextColor(previewTextColor);
                    break;
                case LOCK://未解锁
                    previewText.setVisibility(GONE);
                    lockIcon.setVisibility(VISIBLE);
                    lockIcon.setImageDrawable( lockDrawable);
                    break;
                case LEARNED://已学完
                    previewText.setVisibility(GONE);
                    lockIcon.setVisibility(GONE);
                    break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        // The base class's click handling runs first, before the listener is told.
        super.onClick(view);
        if( listener !=null ){
            // Passes the item currently bound to this box, so a reused box reports its newest item
            // rather than an earlier one.
            listener.onItemClick((HorizonContentItemData)itemData);
        }
    }

    /**
     * Callback for a tap on the box, receiving the bound item; the adapter implements it anew on
     * each bind to add the position.
     */
    public static interface OnBoxClickListener {
        public void onItemClick(HorizonContentItemData itemData);
    }


    /**
     * Icon lookup tables keyed by content type, filled in the static initializer when the class is
     * first used; bindNormalStyle reads normalIcons and bindHighlightStyle reads highlightIcons.
     * Each of the three maps receives the same eleven content types, holding the plain, highlight
     * and grey variant of each icon.
     */
    static class ContentDrawable{
        static final HashMap<ContentItemData.ContentType, Drawable> normalIcons  = new HashMap<ContentItemData.ContentType, Drawable>();
        static final HashMap<ContentItemData.ContentType, Drawable> highlightIcons  = new HashMap<ContentItemData.ContentType, Drawable>();
        static final HashMap<ContentItemData.ContentType, Drawable> greyIcons  = new HashMap<ContentItemData.ContentType, Drawable>();
        static {
            normalIcons.put( ContentItemData.ContentType.VIDEO,SkinManager.getInstance().getDrawable2("ic_unit_horizon_video"));
            normalIcons.put( ContentItemData.ContentType.PDF,SkinManager.getInstance().getDrawable2("ic_unit_horizon_pdf"));
            normalIcons.put( ContentItemData.ContentType.RICHTEXT,SkinManager.getInstance().getDrawable2("ic_unit_horizon_text"));
            normalIcons.put( ContentItemData.ContentType.LIVE,SkinManager.getInstance().getDrawable2("ic_unit_horizon_live"));
            normalIcons.put( ContentItemData.ContentType.PLAYBACK,SkinManager.getInstance().getDrawable2("ic_unit_horizon_record"));
            normalIcons.put( ContentItemData.ContentType.FORUM,SkinManager.getInstance().getDrawable2("ic_unit_horizon_discuss"));
            normalIcons.put( ContentItemData.ContentType.QUIZ,SkinManager.getInstance().getDrawable2("ic_unit_horizon_paper"));
            normalIcons.put( ContentItemData.ContentType.AUDIO,SkinManager.getInstance().getDrawable2("ic_unit_horizon_audio"));
            normalIcons.put( ContentItemData.ContentType.UNKNOW,SkinManager.getInstance().getDrawable2("ic_unit_horizon_unkown"));
            normalIcons.put( ContentItemData.ContentType.EXERCISE,SkinManager.getInstance().getDrawable2("ic_unit_horizon_exercise"));
            normalIcons.put( ContentItemData.ContentType.EXAM,SkinManager.getInstance().getDrawable2("ic_unit_horizon_exam"));

            highlightIcons.put( ContentItemData.ContentType.VIDEO,SkinManager.getInstance().getDrawable2("ic_unit_horizon_video_highlight"));
            highlightIcons.put( ContentItemData.ContentType.PDF,SkinManager.getInstance().getDrawable2("ic_unit_horizon_pdf_highlight"));
            highlightIcons.put( ContentItemData.ContentType.RICHTEXT,SkinManager.getInstance().getDrawable2("ic_unit_horizon_text_highlight"));
            highlightIcons.put( ContentItemData.ContentType.LIVE, SkinManager.getInstance().getDrawable2("ic_unit_horizon_live_highlight"));
            highlightIcons.put( ContentItemData.ContentType.PLAYBACK,SkinManager.getInstance().getDrawable2("ic_unit_horizon_record_highlight"));
            highlightIcons.put( ContentItemData.ContentType.FORUM,SkinManager.getInstance().getDrawable2("ic_unit_horizon_discuss_highlight"));
            highlightIcons.put( ContentItemData.ContentType.QUIZ,SkinManager.getInstance().getDrawable2("ic_unit_horizon_paper_highlight"));
            highlightIcons.put( ContentItemData.ContentType.AUDIO,SkinManager.getInstance().getDrawable2("ic_unit_horizon_audio_highlight"));
            highlightIcons.put( ContentItemData.ContentType.UNKNOW,SkinManager.getInstance().getDrawable2("ic_unit_horizon_unkown_highlight"));
            highlightIcons.put( ContentItemData.ContentType.EXERCISE,SkinManager.getInstance().getDrawable2("ic_unit_horizon_exercise_highlight"));
            highlightIcons.put( ContentItemData.ContentType.EXAM,SkinManager.getInstance().getDrawable2("ic_unit_horizon_exam_highlight"));

            greyIcons.put( ContentItemData.ContentType.VIDEO,SkinManager.getInstance().getDrawable2("ic_unit_horizon_video_grey"));
            greyIcons.put( ContentItemData.ContentType.PDF,SkinManager.getInstance().getDrawable2("ic_unit_horizon_pdf_grey"));
            greyIcons.put( ContentItemData.ContentType.RICHTEXT,SkinManager.getInstance().getDrawable2("ic_unit_horizon_text_grey"));
            greyIcons.put( ContentItemData.ContentType.LIVE,SkinManager.getInstance().getDrawable2("ic_unit_horizon_live_grey"));
            greyIcons.put( ContentItemData.ContentType.PLAYBACK,SkinManager.getInstance().getDrawable2("ic_unit_horizon_record_grey"));
            greyIcons.put( ContentItemData.ContentType.FORUM,SkinManager.getInstance().getDrawable2("ic_unit_horizon_discuss_grey"));
            greyIcons.put( ContentItemData.ContentType.QUIZ,SkinManager.getInstance().getDrawable2("ic_unit_horizon_paper_grey"));
            greyIcons.put( ContentItemData.ContentType.AUDIO,SkinManager.getInstance().getDrawable2("ic_unit_horizon_audio_grey"));
            greyIcons.put( ContentItemData.ContentType.UNKNOW,SkinManager.getInstance().getDrawable2("ic_unit_horizon_unkown_grey"));
            greyIcons.put( ContentItemData.ContentType.EXERCISE,SkinManager.getInstance().getDrawable2("ic_unit_horizon_exercise_grey"));
            greyIcons.put( ContentItemData.ContentType.EXAM,SkinManager.getInstance().getDrawable2("ic_unit_horizon_exam_grey"));
        }
    }
}
