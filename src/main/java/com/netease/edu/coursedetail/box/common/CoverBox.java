/*
 * Renders a course cover image with one of five overlays chosen by the model's BoxStyle: none, a
 * play button, a text in the face layout, or one or two lines of text with a button. Callers set
 * the model through bindViewModel or setViewModel and then call update, which checks the model,
 * schedules the image load and switches the four overlay layouts on or off. The image loads 200 ms
 * later through a posted Runnable, sharp for IMAGE_ONLY and blurred otherwise, and clicks on the
 * play button or a learn button go to the OnBoxClickListener.
 */
package com.netease.edu.coursedetail.box.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.coursedetail.box.R;
import com.netease.framework.box.IBox;
import com.netease.framework.box.IViewModel;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.log.NTLog;
import com.netease.framework.model.LegalModel;

public class CoverBox extends RelativeLayout implements IBox {
    /**
     * Package-private like coverImage, and read by loadImageTask only when it runs, so the model
     * present at run time, not at posting, decides which URL loads.
     */
    ViewModel viewModel;
    private OnBoxClickListener listener;
    ImageView coverImage;
    private RelativeLayout faceLayout;
    private RelativeLayout doubleButtonLayout;
    private RelativeLayout singleButtonLayout;
    private RelativeLayout imageLayout;
    /**
     * Posted by loadImage and removed both there and in onDetachedFromWindow, so at most one load
     * is pending and none runs after the view leaves the window; it rechecks the model and image
     * view for null because it runs later.
     */
    private Runnable loadImageTask = new Runnable() {

        @Override
        public void run() {
            if (viewModel != null && coverImage != null) {
                if (viewModel.getBoxStyle() == CoverBox.ViewModel.BoxStyle.IMAGE_ONLY) {
                    ImageLoaderManager.getImageLoader().load(getContext(), viewModel.getImageUrl(), coverImage);
                } else {
                    // Every style other than IMAGE_ONLY gets the blurred version, so the overlays
                    // sit on a blurred cover.
                    ImageLoaderManager.getImageLoader().loadBlurImage(getContext(), viewModel.getImageUrl(), coverImage, 50, 10);
                }
            }
        }
    };

    public static class ViewModel implements IViewModel, LegalModel {
        private BoxStyle boxStyle;
        private String imageUrl;
        private String textBelowFace;
        private String textInButton;
        private String textAboveButton;
        private String textAboveText;

        /**
         * Returns false for a null style; otherwise each style needs its own texts, e.g.
         * BUTTON_STRING_DOUBLE needs textInButton, textAboveButton and textAboveText all
         * non-empty, while IMAGE_ONLY and PLAY_VIDEO need none. The image URL is not checked here.
         */
        @Override
        public boolean check() {
            boolean ret = false;

            if (boxStyle == null) {
                return ret;
            }
            switch (boxStyle) {
                case IMAGE_ONLY:
                case PLAY_VIDEO:
                    ret = true;
                    break;
                case FACE_STRING:
                    ret = !TextUtils.isEmpty(textBelowFace);
                    break;
                case BUTTON_STRING_SINGLE:
                    ret = !TextUtils.isEmpty(textInButton) && !TextUtils.isEmpty(textAboveButton);
                    break;
                case BUTTON_STRING_DOUBLE:
                    ret = !TextUtils.isEmpty(textInButton) && !TextUtils.isEmpty(textAboveButton) && !TextUtils.isEmpty(textAboveText);
                    break;
            }
            return ret;
        }

        public enum BoxStyle {
            IMAGE_ONLY,
            PLAY_VIDEO,
            FACE_STRING,
            BUTTON_STRING_SINGLE,
            BUTTON_STRING_DOUBLE,
        }

        public BoxStyle getBoxStyle() {
            return boxStyle;
        }

        public void setBoxStyle(BoxStyle boxStyle) {
            this.boxStyle = boxStyle;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTextBelowFace() {
            return textBelowFace;
        }

        public void setTextBelowFace(String textBelowFace) {
            this.textBelowFace = textBelowFace;
        }

        public String getTextInButton() {
            return textInButton;
        }

        public void setTextInButton(String textInButton) {
            this.textInButton = textInButton;
        }

        public String getTextAboveButton() {
            return textAboveButton;
        }

        public void setTextAboveButton(String textAboveButton) {
            this.textAboveButton = textAboveButton;
        }

        public String getTextAboveText() {
            return textAboveText;
        }

        public void setTextAboveText(String textAboveText) {
            this.textAboveText = textAboveText;
        }
    }

    /**
     * Receives the play click in PLAY_VIDEO and the button click in both button styles; when no
     * listener is set, clicks are only logged.
     */
    public interface OnBoxClickListener {
        void onPlayClick();

        void onButtonClick();
    }

    @Override
    public void bindViewModel(Object viewModel) {
        // The cast throws ClassCastException for any other model type; the model is only stored,
        // and nothing renders until update.
        setViewModel((ViewModel)viewModel);
    }

    public void setOnBoxClickListener(OnBoxClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View asView() {
        return this;
    }

    public void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * With no model, the box keeps whatever it last showed and only logs an error.
     */
    @Override
    public void update() {
        if (viewModel != null) {
            render();
        } else {
            NTLog.error("CoverBox", "mModel为null");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(loadImageTask);
    }

    private void render() {
        // An incomplete model only logs an error; the layouts and image stay as the last
        // successful render left them.
        if (viewModel.check()) {
            // The load is scheduled before the layouts switch, but it runs 200 ms later, after
            // they have changed.
            loadImage();
            switch (viewModel.getBoxStyle()) {
                case IMAGE_ONLY:
                    showImageOnly();
                    break;
                case PLAY_VIDEO:
                    showPlayVideo();
                    break;
                case FACE_STRING:
                    showFace();
                    break;
                case BUTTON_STRING_SINGLE:
                    showSingleButton();
                    break;
                case BUTTON_STRING_DOUBLE:
                    showDoubleButton();
                    break;
                default:
                    this.setVisibility(GONE);
                    break;
            }
        } else {
            NTLog.error("CoverBox", "Model数据不完整");
        }
    }

    private void loadImage() {
        // An empty or null URL schedules nothing, so the previous image stays; otherwise any
        // pending load is removed first, so repeated updates within 200 ms produce a single load.
        if (viewModel != null && !TextUtils.isEmpty(viewModel.getImageUrl())) {
            removeCallbacks(loadImageTask);
            postDelayed(loadImageTask, 200);
        }
    }

    /**
     * Hides all four overlay layouts, leaving only the cover image.
     */
    private void showImageOnly() {
        imageLayout.setVisibility(GONE);
        faceLayout.setVisibility(GONE);
        singleButtonLayout.setVisibility(GONE);
        doubleButtonLayout.setVisibility(GONE);
    }

    private void showPlayVideo() {
        imageLayout.setVisibility(VISIBLE);
        faceLayout.setVisibility(GONE);
        singleButtonLayout.setVisibility(GONE);
        doubleButtonLayout.setVisibility(GONE);
        // Each render sets a fresh click listener in place of the old one, and that listener reads
        // the listener field at click time, so a listener set after rendering still receives the
        // click.
        TextView playButton = (TextView)findViewById(R.id.play_video_button);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayClick();
                } else {
                    NTLog.error("CoverBox", "mOnBoxClickListener为null");
                }
            }
        });
    }

    private void showFace() {
        imageLayout.setVisibility(GONE);
        faceLayout.setVisibility(VISIBLE);
        singleButtonLayout.setVisibility(GONE);
        doubleButtonLayout.setVisibility(GONE);
        // The face text is looked up inside faceLayout, while the button views are searched from
        // the whole box.
        TextView textBelowFace = (TextView)faceLayout.findViewById(R.id.text_below_face);
        textBelowFace.setText(viewModel.getTextBelowFace());
    }

    private void showSingleButton() {
        imageLayout.setVisibility(GONE);
        faceLayout.setVisibility(GONE);
        singleButtonLayout.setVisibility(VISIBLE);
        doubleButtonLayout.setVisibility(GONE);
        // The single and double button styles use different view ids, so each style fills only the
        // views in its own layout.
        TextView button = (TextView)findViewById(R.id.button_learn_single);
        TextView textAboveButton = (TextView)findViewById(R.id.text_above_button_single);
        button.setText(viewModel.getTextInButton());
        textAboveButton.setText(viewModel.getTextAboveButton());
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick();
                } else {
                    NTLog.error("CoverBox", "mOnBoxClickListener为null");
                }
            }
        });
    }

    private void showDoubleButton() {
        imageLayout.setVisibility(GONE);
        faceLayout.setVisibility(GONE);
        singleButtonLayout.setVisibility(GONE);
        doubleButtonLayout.setVisibility(VISIBLE);
        TextView button = (TextView)findViewById(R.id.button_learn_double);
        TextView textAboveButton = (TextView)findViewById(R.id.text_above_button_double);
        TextView textAboveText = (TextView)findViewById(R.id.text_above_text_double);
        button.setText(viewModel.getTextInButton());
        textAboveButton.setText(viewModel.getTextAboveButton());
        textAboveText.setText(viewModel.getTextAboveText());
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick();
                } else {
                    NTLog.error("CoverBox", "mOnBoxClickListener为null");
                }
            }
        });
    }

    /**
     * Inflates the cover layout into this view and caches the image view and the four overlay
     * layouts that the show methods toggle.
     */
    protected CoverBox(Context context) {
        super(context);
        inflate(context, R.layout.box_cover_coursedetail, this);
        coverImage = (ImageView) findViewById(R.id.coursedetail_cover_image);
        imageLayout = (RelativeLayout) findViewById(R.id.coursedetail_cover_image_layout);
        faceLayout = (RelativeLayout) findViewById(R.id.coursedetail_cover_face_layout);
        singleButtonLayout = (RelativeLayout) findViewById(R.id.coursedetail_cover_single_button_layout);
        doubleButtonLayout = (RelativeLayout) findViewById(R.id.coursedetail_cover_double_button_layout);
    }
}
