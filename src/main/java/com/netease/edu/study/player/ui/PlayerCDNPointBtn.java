/*
 * A text button showing the current CDN line. Clicking it hides the controller and asks it to show
 * the line popup anchored here. bind registers for line and orientation changes and applies the
 * current state at once. The button is visible only in landscape with at least one point, and it
 * unregisters when detached from the window.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.CDNInfoManager;
import com.netease.edu.study.player.data.PlayerCommonData;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.VideoControllerData;

/**
 * 显示当前线路，点击打开线路选择浮层。横屏且有可选线路时显示
 */
public class PlayerCDNPointBtn extends TextView implements VideoControllerData.OnChangeCDNPointListener,
        PlayerCommonData.OnScreenOrientationChangeListener {

    private PlayerDataGroupLesson lesson;
    private PlayerControllerBase controller;

    public PlayerCDNPointBtn(Context context) {
        this(context, null);
    }

    public PlayerCDNPointBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // controller is set only by bind, so bind must run before the button is clicked.
                controller.showController(false);
                controller.showPopupWindow(PlayerCDNPointBtn.this, true);
            }
        });
    }

    public void bind(PlayerDataGroupLesson lesson, PlayerControllerBase controller) {
        this.lesson = lesson;
        this.controller = controller;
        lesson.getVideoControllerData().addChangeCDNPointListener(this);
        lesson.getCommonData().addOnScreenOrientationChangeListener(this);
        // Applies the current line and orientation right away instead of waiting for the first
        // change event.
        showCdnPoint();
        onScreenOrientationChanged(lesson.getCommonData().isLandscape(), false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (lesson != null) {
            lesson.getVideoControllerData().removeChangeCDNPointListener(this);
            lesson.getCommonData().removeOnScreenOrientationChangeListener(this);
        }
    }

    private void showCdnPoint() {
        int index = CDNInfoManager.getInstance().getCdnPoints().indexOf(CDNInfoManager.getInstance().getCdnIp());
        setText(index < 0 ? getContext().getString(R.string.player_cdn_default)
                : getContext().getString(R.string.player_cdn_point_format, index + 1));
    }

    @Override
    public void onChangeCDNPoint(int position) {
        // The position argument is not used; the label is read again from CDNInfoManager.
        showCdnPoint();
    }

    @Override
    public void onScreenOrientationChanged(boolean isLandscape, boolean byUser) {
        // Checked only when orientation changes or at bind, so the point list is read at those
        // moments.
        setVisibility(isLandscape && !CDNInfoManager.getInstance().getCdnPoints().isEmpty() ? VISIBLE : GONE);
    }
}
