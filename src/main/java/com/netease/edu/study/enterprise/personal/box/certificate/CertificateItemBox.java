/*
 * Shows one certificate as an image above a title and a date, read from a ViewModel. After the
 * model is bound, update starts an asynchronous image load and at once sizes the image view from
 * the model's stored size or a default. When onResourceReady receives the bitmap, its real size is
 * written back into the model and the layout is redone, so later updates with the same model start
 * at that height.
 */
package com.netease.edu.study.enterprise.personal.box.certificate;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.enterprise.R;
import com.netease.framework.box.IBox;
import com.netease.framework.imagemodule.ImageLoader;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.DensityUtils;

public class CertificateItemBox extends LinearLayout implements IBox, ImageLoader.ResourceListener {
    /**
     * Screen width less 16 dp on each side: at 3x density on a 1080 px screen this is 1080 - 2 *
     * 48 = 984 px.
     */
    private static final int    imageWidth           = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(16) * 2;
    // height used until the real image size is known
    private static final int    imageHeight          = (int) (imageWidth * 0.7071525f);
    /**
     * Shared fallback used while the model has no positive size; a 984 px width gives (int)(984 *
     * 0.7071525) = 695 px of height.
     */
    private static final LinearLayout.LayoutParams  defaultLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);

    private ImageView           imageView;
    private TextView            titleView;
    private TextView            dateView;

    private ViewModel viewModel;

    public static interface ViewModel {
        public String getImageUrl();
        public void setImageWidth(int width);
        public void setImageHeight(int height);
        public String getTitle();
        public String getDate();
        public int getImageWidth();
        public int getImageHeight();
    }

    @Override
    public void bindViewModel(Object o) {
        setViewModel((ViewModel) o);
    }

    public CertificateItemBox(Context context) {
        super(context);
        initViews();
    }

    public CertificateItemBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CertificateItemBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.box_personal_certificate, this);

        imageView = (ImageView) findViewById(R.id.iv_certificate_image);
        titleView = (TextView) findViewById(R.id.tv_certificate_title);
        dateView = (TextView) findViewById(R.id.tv_certificate_date);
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
        // A null or empty URL skips both the load and the layout change; an empty title or date
        // likewise leaves that view's current text in place.
        if (!TextUtils.isEmpty(viewModel.getImageUrl())) {
            ImageLoaderManager.getImageLoader().loadResizedWithListener(getContext(),
                    viewModel.getImageUrl(), imageView, imageWidth, 0, this);
            // Runs before the bitmap arrives, so the view already has a height; the load passes 0
            // as its height argument and this box as the listener.
            updateImageLayout();
        }

        if (!TextUtils.isEmpty(viewModel.getTitle())) {
            titleView.setText(viewModel.getTitle());
        }

        if (!TextUtils.isEmpty(viewModel.getDate())) {
            dateView.setText(viewModel.getDate());
        }
    }

    @Override
    public void onResourceReady(Bitmap resource) {
        imageView.setImageBitmap(resource);

        viewModel.setImageWidth(resource.getWidth());
        viewModel.setImageHeight(resource.getHeight());
        updateImageLayout();
    }

    @Override
    public void onLoadFailed(Exception e) {

    }

    /**
     * Width stays at the box width in both branches; the height comes from the model only when
     * both stored dimensions are positive, otherwise the shared default applies.
     */
    private void updateImageLayout() {
        if (viewModel.getImageWidth() > 0 && viewModel.getImageHeight() > 0) {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, viewModel.getImageHeight()));
        } else {
            imageView.setLayoutParams(defaultLayoutParams);
        }
    }
}
