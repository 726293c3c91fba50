/*
 * Overlay shown over the paused player, made of a background image, a pause icon, a description
 * and an optional free-card button. Whether the free-card button appears is decided once, at
 * construction, from the global player config; taps on it go to the listener set with
 * setFreeCardListener. When the configuration changes, the icon and description switch between a
 * large style for landscape and a small style for portrait; callers can also apply either style
 * directly.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.R;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.DensityUtils;

public class PlayerPauseMaskView extends LinearLayout {

    private ImageView backgroundView;
    private ImageView iconView;
    private TextView descView;
    private TextView freeCardView;

    private OnClickFreeCardListener freeCardListener;

    public PlayerPauseMaskView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initViews runs exactly
        // once.
        this(context, null);
    }

    public PlayerPauseMaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerPauseMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.widget_player_pause_mask, this);

        backgroundView = (ImageView) findViewById(R.id.pause_mask_background);
        iconView = (ImageView) findViewById(R.id.pause_mask_icon);
        descView = (TextView) findViewById(R.id.pause_mask_desc);
        freeCardView = (TextView) findViewById(R.id.pause_mask_free_card);

        // With no player config the button stays hidden. Changes to the config after construction
        // do not affect it.
        if (PlayerInstance.getInstance().getPlayerConfig() != null && PlayerInstance.getInstance().getPlayerConfig().isSupportFreeCard()) {
            freeCardView.setVisibility(VISIBLE);
            freeCardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be set after construction; taps made before that do
                    // nothing.
                    if (null != freeCardListener) {
                        freeCardListener.onFreeCardClick();
                    }
                }
            });
        } else {
            freeCardView.setVisibility(GONE);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources() != null && getResources().getConfiguration() != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                applyLargeStyle();
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
                applySmallStyle();
            }
        }
    }

    /**
     * Text size 15 uses setTextSize's default unit, sp, and the top padding of 15dp is converted
     * to pixels; applySmallStyle uses 13 and 8dp.
     */
    public void applyLargeStyle(){
        iconView.setImageResource(R.drawable.ic_player_pause_mask_big);
        descView.setTextSize(15);
        descView.setPadding(0, DensityUtils.dpToPx(15), 0, 0);
    }

    public void applySmallStyle(){
        iconView.setImageResource(R.drawable.ic_player_pause_mask_small);
        descView.setTextSize(13);
        descView.setPadding(0, DensityUtils.dpToPx(8), 0, 0);
    }

    public void setMaskDescText(String text){
        descView.setText(text);
    }

    /**
     * An empty or null url clears the image, so an earlier background does not stay behind.
     */
    public void setMaskBackground(String url){
        if (!TextUtils.isEmpty(url)) {// 加载背景图片
            ImageLoaderManager.getImageLoader().loadWithPlaceholder(getContext(), url, backgroundView, 20);
        }else { // 清空背景
            backgroundView.setImageBitmap(null);
        }
    }

    public void setFreeCardListener(OnClickFreeCardListener listener){
        freeCardListener = listener;
    }

    public interface OnClickFreeCardListener{
        void onFreeCardClick();
    }
}
