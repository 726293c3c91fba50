/*
 * Renders one content row of the courseware list from a ContentItemData held in the inherited
 * itemData. update refreshes, in order, the preview icon, the download control, the text colours
 * with background and learned mark, then the type icon or its loading spinner. Colours come from
 * SkinManager once at class initialisation. Icons come from ContentDrawable, which picks
 * highlighted, grey or normal sets the same way getTextColor picks colours. Clicks on the download
 * icon reach onClick and are passed to the OnClickListener only when the item is ready to start a
 * download. The view fields are null until initViews has run.
 */
package com.netease.edu.coursedetail.box.courseware;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.box.recommend.DotSpinProgressBar;
import com.netease.edu.coursedetail.box.R;
import com.netease.edu.coursedetail.box.courseware.model.ContentItemData;
import com.netease.edu.coursedetail.box.courseware.model.ItemData;
import com.netease.framework.log.NTLog;
import com.netease.skinswitch.SkinManager;

import java.util.HashMap;

public class ContentItemBox extends ItemBoxBase {
    private TextView titleView;

    private TextView descriptionView;

    private ImageView typeIcon;

    private DownloadIconBox downloadIconBox;
    private PreviewIconBox previewIconBox;

    private ImageView hasLearnedIcon;

    private DotSpinProgressBar viewLoading;

    private DotSpinProgressBar downloadLoading;

    private RelativeLayout loadingLayout;

    /**
     * Each row builds its own ContentDrawable, whose constructor refills the shared static icon
     * maps from SkinManager again.
     */
    private ContentDrawable contentDrawable = new ContentDrawable();

    /**
     * Row callback; this class itself only ever calls onDownloadClick.
     */
    public interface OnClickListener {
        void onDownloadClick(ContentItemData item);

        void onContentClick(ContentItemData item);
    }

    /**
     * While null, download-icon clicks are dropped.
     */
    protected OnClickListener onItemClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    /**
     * These static colours are read once when the class is initialised; later values in
     * SkinManager do not reach these fields.
     */
    protected static int accentColor = SkinManager.getInstance().getColor2("color_2cc17b");

    protected static int backgroundColor = SkinManager.getInstance().getColor2("color_f7f9fc");
    protected static int grayColor = SkinManager.getInstance().getColor2("color_a4a9b2");
    protected static int textColor = SkinManager.getInstance().getColor2("color_333740");
    /**
     * False by default, so the learned mark stays hidden unless setIsNeedShowHasLearned(true) is
     * called before update.
     */
    private boolean showHasLearned = false;

    public ContentItemBox(Context context) {
        super(context);
    }

    public ContentItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentItemBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Highlight wins over locked: an item that is both gets the accent colour, a locked-only item
     * gets grey, and null data gets the normal text colour.
     */
    protected int getTextColor(ContentItemData contentData) {
        int color = textColor;
        if (contentData != null) {
            color = contentData.isHighlighted() ? accentColor : (contentData.isLocked() ? grayColor : textColor);
        }
        return color;
    }

    /**
     * previewIconBox is assigned in initViews, so this must not be called before the layout is
     * inflated.
     */
    public void hidePreview(){
        previewIconBox.setVisibility(GONE);
    }

    /**
     * 设置是否需要显示已学习
     */
    public void setIsNeedShowHasLearned(boolean isNeedShow) {
        showHasLearned = isNeedShow;
    }

    @Override
    protected void initViews() {
        // Inflates the row layout with this box as parent; every findViewById below depends on ids
        // in that layout.
        inflate(getContext(), R.layout.box_courseware_item_content, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = (TextView) this.findViewById(R.id.content_item_title);
        descriptionView = (TextView) this.findViewById(R.id.content_item_description);
        typeIcon = (ImageView) this.findViewById(R.id.content_item_type_icon);
        downloadIconBox = (DownloadIconBox) this.findViewById(R.id.content_item_download_icon_box);
        previewIconBox = (PreviewIconBox) this.findViewById(R.id.content_item_preview_icon_box);
        hasLearnedIcon = (ImageView) this.findViewById(R.id.iv_haslearned);
        viewLoading = (DotSpinProgressBar) this.findViewById(R.id.content_item_view_loading);
        downloadLoading = (DotSpinProgressBar) this.findViewById(R.id.content_item_download_loading_icon);
        loadingLayout = (RelativeLayout) this.findViewById(R.id.content_item_loading_layout);
        // Only the download box routes its clicks to this.onClick; taps on the rest of the row are
        // left to the list adapter.
        downloadIconBox.setOnClickListener(this);
    }

    @Override
    public void update() {
        // Data of any other type is ignored, so a reused row keeps the state from its previous
        // item.
        if (itemData != null && itemData instanceof ContentItemData) {
            ContentItemData contentItemData = (ContentItemData) itemData;
            updatePreview(contentItemData);
            updateDownloadState(contentItemData);
            updateTextAndBackground(contentItemData);
            updateIcon(contentItemData);
        }
    }

    /**
     * The spinner replaces the type icon only for video, playback or SCORM items that are not
     * downloaded and are view-loading; a loading PDF still shows its icon.
     */
    private void updateIcon(ContentItemData contentData) {
        if ((contentData.getContentType() == ContentItemData.ContentType.VIDEO || contentData.getContentType() == ContentItemData.ContentType.PLAYBACK || contentData.getContentType() == ContentItemData.ContentType.SCORM) && !contentData.isDownloaded()
                && contentData.isViewLoading()) {
            viewLoading.setVisibility(View.VISIBLE);
            viewLoading.setDotCount(8);
            viewLoading.start();
            // INVISIBLE rather than GONE keeps the icon's space so the row text does not shift
            // while the spinner runs.
            typeIcon.setVisibility(View.INVISIBLE);
        } else {
            if(viewLoading != null) {
                viewLoading.stop();
                viewLoading.setVisibility(View.GONE);
            }
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setImageDrawable(contentDrawable.getIcon(contentData));
        }
    }

    /**
     * Downloaded items, or items not download-loading, hide the spinner and show the download box
     * only if downloadable. Only a not-downloaded, download-loading item shows the spinner. A
     * downloaded item therefore never shows the spinner, even with its loading flag set.
     */
    private void updateDownloadState(ContentItemData contentData) {
        if (contentData != null) {
            if (contentData.isDownloaded() || !contentData.isDownloadLoading()) {
                loadingLayout.setVisibility(View.GONE);
                downloadLoading.setVisibility(View.GONE);
                // Stopping the animation, not just hiding it, keeps a reused row from animating
                // off screen.
                downloadLoading.stop();
                if (!contentData.isDownloadable()) {
                    downloadIconBox.setVisibility(View.GONE);
                } else {
                    downloadIconBox.setVisibility(View.VISIBLE);
                    downloadIconBox.setItemData(contentData);
                    // The download box draws its own state from the same data after being given
                    // it.
                    downloadIconBox.update();
                }
            } else {
                loadingLayout.setVisibility(View.VISIBLE);
                downloadLoading.setVisibility(View.VISIBLE);
                downloadIconBox.setVisibility(View.GONE);
                downloadLoading.setDotCount(8);
                downloadLoading.start();
            }
        }
    }

    private void updateTextAndBackground(ContentItemData contentData) {
        if (contentData != null) {
            int color = getTextColor(contentData);
            titleView.setTextColor(color);
            descriptionView.setTextColor(color);
            titleView.setText(contentData.getText());
            // Empty or null descriptions collapse the line so the title sits alone.
            if (TextUtils.isEmpty(contentData.getDescription())) {
                descriptionView.setVisibility(GONE);
            } else {
                descriptionView.setVisibility(VISIBLE);
                descriptionView.setText(contentData.getDescription());
            }
            // The tinted background needs both highlight flags; every other case resets to white,
            // which also clears a tint left on a reused row.
            if (contentData.isHighlighted() && contentData.isBackgroundHighlighted()) {
                setBackgroundColor(backgroundColor);
            } else {
                setBackgroundResource(R.color.color_ffffff);
            }

            // 设置显示已学习
            if (contentData.isLearned() && showHasLearned) {
                hasLearnedIcon.setVisibility(View.VISIBLE);
            } else {
                hasLearnedIcon.setVisibility(View.GONE);
            }
        }
    }

    private void updatePreview(ContentItemData contentData) {
        if (contentData != null) {
            previewIconBox.setContentItem(contentData);
            previewIconBox.update();
        }
    }

    /**
     * Logs each call; true only for a non-null ContentItemData.
     */
    public boolean accept(ItemData item) {
        NTLog.log("ContentItemBox", "accept");
        return item != null && item instanceof ContentItemData;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles the click first. The download callback then needs the download
        // box as source, a listener, and content data.
        if (v != null && v.equals(downloadIconBox) && onItemClickListener != null && accept(itemData)) {
            ContentItemData contentData = (ContentItemData) itemData;
            // Fires only for a downloadable item not yet downloaded or downloading whose icon mode
            // is ALL; a tap in any other state is swallowed here.
            if (contentData.isDownloadable() && !contentData.isDownloaded() && !contentData.isDownloading() && contentData.getDownloadIconMode() == ContentItemData.DownloadIconMode.ALL) {
                onItemClickListener.onDownloadClick((ContentItemData) itemData);
            }
        }

    }

    /**
     * The icon maps are static, so every ContentDrawable reads and overwrites the same shared
     * entries.
     */
    static class ContentDrawable {
        static final HashMap<ContentItemData.ContentType, Drawable> normalIcons = new HashMap<ContentItemData.ContentType, Drawable>();
        static final HashMap<ContentItemData.ContentType, Drawable> highlightIcons = new HashMap<ContentItemData.ContentType, Drawable>();
        static final HashMap<ContentItemData.ContentType, Drawable> greyIcons = new HashMap<ContentItemData.ContentType, Drawable>();
        static final HashMap<ContentItemData.ContentType, Drawable> extraIcons = new HashMap<ContentItemData.ContentType, Drawable>();

        /**
         * All three sets map the same 13 types; EXTERNAL reuses the SCORM drawables in each set.
         */
        private ContentDrawable() {
            normalIcons.put(ContentItemData.ContentType.VIDEO, SkinManager.getInstance().getDrawable2("ic_unit_video"));
            normalIcons.put(ContentItemData.ContentType.PDF, SkinManager.getInstance().getDrawable2("ic_unit_pdf"));
            normalIcons.put(ContentItemData.ContentType.RICHTEXT, SkinManager.getInstance().getDrawable2("ic_unit_text"));
            normalIcons.put(ContentItemData.ContentType.LIVE, SkinManager.getInstance().getDrawable2("ic_unit_live"));
            normalIcons.put(ContentItemData.ContentType.PLAYBACK, SkinManager.getInstance().getDrawable2("ic_unit_record"));
            normalIcons.put(ContentItemData.ContentType.FORUM, SkinManager.getInstance().getDrawable2("ic_unit_discuss"));
            normalIcons.put(ContentItemData.ContentType.QUIZ, SkinManager.getInstance().getDrawable2("ic_unit_paper"));
            normalIcons.put(ContentItemData.ContentType.AUDIO, SkinManager.getInstance().getDrawable2("ic_unit_audio"));
            normalIcons.put(ContentItemData.ContentType.UNKNOW, SkinManager.getInstance().getDrawable2("ic_unit_unkown"));
            normalIcons.put(ContentItemData.ContentType.EXERCISE, SkinManager.getInstance().getDrawable2("ic_unit_exercise"));
            normalIcons.put(ContentItemData.ContentType.SCORM, SkinManager.getInstance().getDrawable2("ic_unit_scorm"));
            normalIcons.put(ContentItemData.ContentType.EXAM, SkinManager.getInstance().getDrawable2("ic_unit_exam"));
            normalIcons.put(ContentItemData.ContentType.EXTERNAL, SkinManager.getInstance().getDrawable2("ic_unit_scorm"));

            highlightIcons.put(ContentItemData.ContentType.VIDEO, SkinManager.getInstance().getDrawable2("ic_unit_video_highlight"));
            highlightIcons.put(ContentItemData.ContentType.PDF, SkinManager.getInstance().getDrawable2("ic_unit_pdf_highlight"));
            highlightIcons.put(ContentItemData.ContentType.RICHTEXT, SkinManager.getInstance().getDrawable2("ic_unit_text_highlight"));
            highlightIcons.put(ContentItemData.ContentType.LIVE, SkinManager.getInstance().getDrawable2("ic_unit_live_highlight"));
            highlightIcons.put(ContentItemData.ContentType.PLAYBACK, SkinManager.getInstance().getDrawable2("ic_unit_record_highlight"));
            highlightIcons.put(ContentItemData.ContentType.FORUM, SkinManager.getInstance().getDrawable2("ic_unit_discuss_highlight"));
            highlightIcons.put(ContentItemData.ContentType.QUIZ, SkinManager.getInstance().getDrawable2("ic_unit_paper_highlight"));
            highlightIcons.put(ContentItemData.ContentType.AUDIO, SkinManager.getInstance().getDrawable2("ic_unit_audio_highlight"));

            highlightIcons.put(ContentItemData.ContentType.SCORM, SkinManager.getInstance().getDrawable2("ic_unit_scorm_highlight"));
            highlightIcons.put(ContentItemData.ContentType.UNKNOW, SkinManager.getInstance().getDrawable2("ic_unit_unkown_highlight"));
            highlightIcons.put(ContentItemData.ContentType.EXERCISE, SkinManager.getInstance().getDrawable2("ic_unit_exercise_highlight"));
            highlightIcons.put(ContentItemData.ContentType.EXAM, SkinManager.getInstance().getDrawable2("ic_unit_exam_highlight"));
            highlightIcons.put(ContentItemData.ContentType.EXTERNAL, SkinManager.getInstance().getDrawable2("ic_unit_scorm_highlight"));

            greyIcons.put(ContentItemData.ContentType.VIDEO, SkinManager.getInstance().getDrawable2("ic_unit_video_grey"));
            greyIcons.put(ContentItemData.ContentType.PDF, SkinManager.getInstance().getDrawable2("ic_unit_pdf_grey"));
            greyIcons.put(ContentItemData.ContentType.RICHTEXT, SkinManager.getInstance().getDrawable2("ic_unit_text_grey"));
            greyIcons.put(ContentItemData.ContentType.LIVE, SkinManager.getInstance().getDrawable2("ic_unit_live_grey"));
            greyIcons.put(ContentItemData.ContentType.PLAYBACK, SkinManager.getInstance().getDrawable2("ic_unit_record_grey"));
            greyIcons.put(ContentItemData.ContentType.FORUM, SkinManager.getInstance().getDrawable2("ic_unit_discuss_grey"));
            greyIcons.put(ContentItemData.ContentType.QUIZ, SkinManager.getInstance().getDrawable2("ic_unit_paper_grey"));
            greyIcons.put(ContentItemData.ContentType.AUDIO, SkinManager.getInstance().getDrawable2("ic_unit_audio_grey"));
            greyIcons.put(ContentItemData.ContentType.SCORM, SkinManager.getInstance().getDrawable2("ic_unit_scorm_grey"));
            greyIcons.put(ContentItemData.ContentType.UNKNOW, SkinManager.getInstance().getDrawable2("ic_unit_unkown_grey"));
            greyIcons.put(ContentItemData.ContentType.EXERCISE, SkinManager.getInstance().getDrawable2("ic_unit_exercise_grey"));
            greyIcons.put(ContentItemData.ContentType.EXAM, SkinManager.getInstance().getDrawable2("ic_unit_exam_grey"));
            greyIcons.put(ContentItemData.ContentType.EXTERNAL, SkinManager.getInstance().getDrawable2("ic_unit_scorm_grey"));
        }

        /**
         * The normal UNKNOW icon is returned only for null data. Otherwise the download-selection
         * mode picks by downloadability, and any other mode picks by highlight and lock state. A
         * type with no map entry yields a null drawable.
         */
        public Drawable getIcon(ContentItemData contentData) {
            Drawable d = normalIcons.get(ContentItemData.ContentType.UNKNOW);
            if (contentData != null) {
                if (contentData.getDownloadIconMode() == ContentItemData.DownloadIconMode.DOWNLOAD_SELECTION) {
                    d = getDownloadIcon(contentData);
                } else {
                    d = getStateIcon(contentData);
                }
            }
            return d;
        }

        /**
         * Same precedence as getTextColor (highlight, then locked, then normal), so a row's icon
         * and text colour always agree.
         */
        private Drawable getStateIcon(ContentItemData contentData) {
            if (contentData.isHighlighted()) {
                return highlightIcons.get(contentData.getContentType());
            } else if (contentData.isLocked()) {
                return greyIcons.get(contentData.getContentType());
            } else {
                return normalIcons.get(contentData.getContentType());
            }
        }

        /**
         * In download-selection mode highlight is ignored and only the item's ability to download
         * decides between grey and normal.
         */
        private Drawable getDownloadIcon(ContentItemData contentData) {
            if (!contentData.canDownload()) {
                return greyIcons.get(contentData.getContentType());
            } else {
                return normalIcons.get(contentData.getContentType());
            }
        }
    }

}
