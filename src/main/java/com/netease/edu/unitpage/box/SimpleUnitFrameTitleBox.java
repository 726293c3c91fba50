/*
 * Title bar that forwards back and share taps, matched by view id, to one
 * OnSimpleTitleClickListener, and lets callers change the image and visibility of both buttons.
 */
package com.netease.edu.unitpage.box;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.edu.unitpage.R;

public class SimpleUnitFrameTitleBox extends RelativeLayout implements View.OnClickListener {
    public static interface OnSimpleTitleClickListener {
        void onBackClick();
        void onShareClick();
    }

    private ImageView backButton;
    private ImageView shareButton;

    private OnSimpleTitleClickListener titleClickListener;

    public void onClick(View v) {
        // Taps are ignored when no listener is set or the view is null; ids other than the two
        // buttons fall through without a call.
        if (v == null || titleClickListener == null) {
            return;
        }
        int id = v.getId();

        if (id == R.id.img_unit_page_back) {//返回
            titleClickListener.onBackClick();
        } else if (id == R.id.img_unit_page_share) {//分享
            titleClickListener.onShareClick();
        }
    }

    public void setOnSimpleTitleClickListener(OnSimpleTitleClickListener listener) {
        this.titleClickListener = listener;
    }

    /**
     * Takes a drawable resource id; does nothing while the button field is null.
     */
    public void setBackButton(int res) {
        if (backButton != null) {
            backButton.setImageResource(res);
        }
    }

    public void setShareButton(int res) {
        if (shareButton != null) {
            shareButton.setImageResource(res);
        }
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE; ignored while the
     * field is null.
     */
    public void setBackButtonVisibility(int visibility) {
        if (backButton != null) {
            backButton.setVisibility(visibility);
        }
    }

    public void setShareButtonVisibility(int visibility) {
        if (shareButton != null) {
            shareButton.setVisibility(visibility);
        }
    }

    protected SimpleUnitFrameTitleBox() {
        super(null);
    }
}
