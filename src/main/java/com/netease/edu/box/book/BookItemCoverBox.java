/*
 * A cover view for a book. It loads the cover image with rounded corners and, depending on the
 * cover type, shows an audio or lite badge and a length label. The model is set through
 * bindViewModel or setViewModel and is drawn only on update; a null model hides the view. The
 * fields annotated for autostat carry the node data: nodeType is fixed to the book node type, and
 * nodeValue is refreshed to the length text on each update that has a model.
 */
package com.netease.edu.box.book;

import android.content.Context;
import android.text.TextUtils;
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
import com.netease.framework.box.IBox;
import com.netease.framework.imagemodule.DisplayImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.imagemodule.transformation.RoundedCornersTransformation;
import com.netease.framework.util.DensityUtils;

@AutoStat
public class BookItemCoverBox extends RelativeLayout implements IBox {

    /**
     * Maps the integer codes 3, 4 and 5 to cover kinds.
     */
    public enum BookItemCoverType {
        FULL(3), LITE(4), AUDIO(5);

        private int mType;

        BookItemCoverType(int type) {
            mType = type;
        }

        /**
         * Scans values() in order; e.g. fromInt(5) returns AUDIO, while an unknown code such as 7
         * falls through to FULL.
         */
        public static BookItemCoverType fromInt(int type) {
            BookItemCoverType[] types = BookItemCoverType.values();
            if (types == null || types.length <= 0) {
                return FULL;
            }
            for (int i = 0; i < types.length; i++) {
                if (types[i].mType == type) {
                    return types[i];
                }
            }

            return FULL;
        }
    }

    private ImageView coverImage;

    private ImageView audioIcon;

    private ImageView liteIcon;

    private TextView lengthDesc;

    @NodeData
    private String nodeType = NodeDataType.Book.getValueStr();
    /**
     * Overwritten on every update that has a model, so it holds the last length text shown, which
     * may be null.
     */
    @NodeData
    private String nodeValue;

    /**
     * Built once in initView and reused for every load: a grey placeholder, a fallback error
     * drawable and 3dp rounded corners.
     */
    private DisplayImageConfig imageConfig;

    @Action
    private ViewModel viewModel;

    public BookItemCoverBox(Context context) {
        this(context, null);
    }

    public BookItemCoverBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookItemCoverBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void bindViewModel(Object viewModel) {
        // Throws ClassCastException if the object is not a BookItemCoverBox.ViewModel.
        this.setViewModel((ViewModel) viewModel);
    }

    /**
     * Only stores the model; the caller must then call update to redraw, as BookBox does.
     */
    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void update() {
        if (null == viewModel) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);

            ImageLoaderManager.getImageLoader()
                                     .loadWithConfig(getContext(), viewModel.getCoverUrl(), coverImage, imageConfig);

            BookItemCoverType type = viewModel.getCoverType();
            // getCoverType must not return null, because switching on a null enum throws
            // NullPointerException.
            switch (type) {
                case LITE :
                    // Each branch sets both badges, so a badge left over from a previously bound
                    // model is cleared.
                    liteIcon.setVisibility(VISIBLE);
                    audioIcon.setVisibility(INVISIBLE);

                    // Empty length text hides the label with INVISIBLE, which keeps its space in
                    // the layout.
                    if (TextUtils.isEmpty(viewModel.getLengthDesc())) {
                        lengthDesc.setVisibility(INVISIBLE);
                    } else {
                        lengthDesc.setVisibility(VISIBLE);
                        lengthDesc.setText(viewModel.getLengthDesc());
                    }
                    break;
                case AUDIO:
                    audioIcon.setVisibility(VISIBLE);
                    liteIcon.setVisibility(INVISIBLE);

                    // The AUDIO case handles the label the same way as the LITE case: it is hidden
                    // when empty and filled in otherwise.
                    if (TextUtils.isEmpty(viewModel.getLengthDesc())) {
                        lengthDesc.setVisibility(INVISIBLE);
                    } else {
                        lengthDesc.setVisibility(VISIBLE);
                        lengthDesc.setText(viewModel.getLengthDesc());
                    }
                    break;
                case FULL:
                // FULL and any other value show no badge and no length label.
                default:
                    audioIcon.setVisibility(INVISIBLE);
                    liteIcon.setVisibility(INVISIBLE);
                    lengthDesc.setVisibility(INVISIBLE);
                    break;
            }
            nodeValue = viewModel.getLengthDesc();
        }
    }

    /**
     * Runs from the constructor, so the child views and imageConfig exist before any update.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.edu_box_book_item_cover, this);

        imageConfig = new DisplayImageConfig.Builder()
                .setPlaceholderResId(R.color.color_eeeeee)
                .setErrorResId(R.drawable.edu_recommend_bg_book_item)
                .setTransformation(new RoundedCornersTransformation(DensityUtils.dpToPx(3), 0))
                .build();

        coverImage = (ImageView) findViewById(R.id.book_item_book_image);

        audioIcon = (ImageView) findViewById(R.id.book_item_audio);

        liteIcon = (ImageView) findViewById(R.id.book_item_lite);

        lengthDesc = (TextView) findViewById(R.id.book_item_length_desc);
    }

    /**
     * The cover data that update reads; BookBox supplies one through its own model's
     * getCoverViewModel.
     */
    public interface ViewModel {

        String getCoverUrl();

        String getLengthDesc();

        BookItemCoverType getCoverType();

    }

}
