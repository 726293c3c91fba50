/*
 * A title bar with close, title and an extra button, each press forwarded to one listener. bind
 * decides whether the extra button shows and picks the style. Style 1 registers with the
 * controller so the bar follows the controller's visibility; any other style only sets a solid
 * background. The registration is removed when the view leaves the window.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.edu.study.player.PlayerInstance;
import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerDataGroupBase;

/**
 * 播放器标题栏：关闭按钮、标题和课时可分享时的附加按钮。样式 1 浮在视频上，随控制栏显示隐藏；样式 0 为普通标题栏
 */
public class PlayerTitleBar extends RelativeLayout implements PlayerControllerBase.OnControllerShowListener {

    private TextView titleView;
    private View extraButton;
    private PlayerControllerBase controller;
    private OnTitleBarBtnPressedListener listener;

    public PlayerTitleBar(Context context) {
        this(context, null);
    }

    public PlayerTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this layout, so the child lookups below rely on that layout's ids.
        LayoutInflater.from(context).inflate(R.layout.widget_player_title_bar, this);
        titleView = (TextView) findViewById(R.id.player_title_text);
        extraButton = findViewById(R.id.player_title_extra);
        findViewById(R.id.player_title_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses are dropped while no listener is set.
                if (listener != null) {
                    listener.onCloseBtnPressed();
                }
            }
        });
        extraButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExtraBtnPressed();
                }
            }
        });
    }

    public void setOnTitleBarBtnPressedListener(OnTitleBarBtnPressedListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void bind(PlayerDataGroupBase dataGroup, PlayerControllerBase controller, int style) {
        this.controller = controller;
        // The extra button shows only when the group has a lesson group and the player config
        // exists and allows sharing.
        boolean canShare = dataGroup.getLessonGroup() != null && PlayerInstance.getInstance().getPlayerConfig() != null
                && PlayerInstance.getInstance().getPlayerConfig().canShare();
        extraButton.setVisibility(canShare ? VISIBLE : GONE);
        if (style == 1) {
            setBackgroundResource(R.drawable.shape_player_title_bar_float);
            // Only style 1 registers for controller visibility, so any other style stays visible
            // regardless of the controller.
            controller.addControllerShowListener(this);
        } else {
            setBackgroundResource(R.color.player_title_bar_bg);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters for either style; bind with a style other than 1 never registered.
        if (controller != null) {
            controller.removeControllerShowListener(this);
        }
    }

    @Override
    public void onControllerShow(boolean show) {
        // Hidden with GONE, so it takes no layout space while the controller is hidden.
        setVisibility(show ? VISIBLE : GONE);
    }

    public interface OnTitleBarBtnPressedListener {
        void onCloseBtnPressed();

        void onExtraBtnPressed();
    }
}
