/*
 * Popup with two choices, high and fluent, which map to video rates 2 and 1. The constructor takes
 * the VideoControllerData from the data group, inflates the layout and registers for
 * show-selector, full-screen and orientation callbacks; release removes those registrations and
 * dismisses the popup. The controller shows and hides the popup through showAnchored. Every
 * dismiss, whether from a button tap, entering full screen, an orientation change or release,
 * calls controller.showQualitySelector(null, false), so the controller's record of the selector
 * stays in step.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerCommonData;
import com.netease.edu.study.player.data.PlayerDataGroupBase;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.study.player.data.VideoControllerDataInterface;
import com.netease.skinswitch.SkinManager;

public class PlayerQualitySelectorWindow extends PopupWindow implements View.OnClickListener,
        PlayerCommonData.OnFullScreenChangeListener, PlayerCommonData.OnScreenOrientationChangeListener,
        VideoControllerData.OnShowQualitySelectorWindowListener {
    private TextView highButton;

    private TextView fluentButton;

    private Context context;

    private PlayerControllerBase controller;

    private PlayerDataGroupBase dataGroup;

    private VideoControllerData controllerData;

    /**
     * Index 0 holds the fluent label and index 1 the high label.
     */
    String[] qualityNames;

    public PlayerQualitySelectorWindow(Context context, PlayerDataGroupBase dataGroup,
            PlayerControllerBase controller) {
        super(context);
        this.context = context;
        this.dataGroup = dataGroup;
        this.controller = controller;
        if (this.dataGroup instanceof VideoControllerDataInterface) {
            controllerData = ((VideoControllerDataInterface) dataGroup).getVideoControllerData();
        }
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_quality_high) {
            if (controllerData.getVideoRate() == 1) {
                controller.changeVideoRate(2, true);
            }
            dismiss();
        } else if (v.getId() == R.id.video_quality_fluent) {
            if (controllerData.getVideoRate() == 2) {
                controller.changeVideoRate(1, true);
            }
            dismiss();
        }
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        if (isFullScreen) {
            dismiss();
        }
    }

    @Override
    public void showAnchored(View anchor, boolean isShowing) {
        if (isShowing) {
            int margin = (int) (10 * context.getResources().getDisplayMetrics().density);
            int yOffSet = (int) (137 * context.getResources().getDisplayMetrics().density);
            refreshSelection();
            if (isShowing()) {
                update(anchor, -margin, -yOffSet, -1, -1);
            } else {
                showAsDropDown(anchor, -margin, -yOffSet);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        controller.showQualitySelector(null, false);
    }

    /**
     * Undoes the registrations made in initViews, then closes the popup.
     */
    public void release() {
        controllerData.removeOnShowQualitySelectorWindowListener((VideoControllerData.OnShowQualitySelectorWindowListener) this);
        dataGroup.getCommonData().removeOnFullScreenChangeListener((PlayerCommonData.OnFullScreenChangeListener) this);
        dataGroup.getCommonData().removeOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);
        dismiss();
    }

    /**
     * Any rate other than 1 or 2 leaves both selection states unchanged.
     */
    private void refreshSelection() {
        if (controllerData.getVideoRate() == 1) {
            fluentButton.setSelected(true);
            highButton.setSelected(false);
        } else if (controllerData.getVideoRate() == 2) {
            fluentButton.setSelected(false);
            highButton.setSelected(true);
        }
    }

    private void initViews() {
        // Inflated with no parent, since the popup has no view hierarchy to attach to.
        View root = LayoutInflater.from(context).inflate(R.layout.quality_selection_window, null);
        highButton = (TextView) root.findViewById(R.id.video_quality_high);
        fluentButton = (TextView) root.findViewById(R.id.video_quality_fluent);

        highButton.setTextColor(SkinManager.getInstance().getColorStateList2("quality_text_color_selecter"));
        fluentButton.setTextColor(SkinManager.getInstance().getColorStateList2("quality_text_color_selecter"));

        qualityNames = context.getResources().getStringArray(R.array.video_quality_array);
        // Labels from the array are used only when it has at least two entries; otherwise the
        // layout's text stays.
        if (qualityNames != null && qualityNames.length > 1) {
            highButton.setText(qualityNames[1]);
            fluentButton.setText(qualityNames[0]);
        }

        highButton.setOnClickListener((View.OnClickListener) this);
        fluentButton.setOnClickListener((View.OnClickListener) this);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a null background, only the inflated content is drawn.
        setBackgroundDrawable(null);
        // These registrations are removed only by release.
        controllerData.addOnShowQualitySelectorWindowListener((VideoControllerData.OnShowQualitySelectorWindowListener) this);
        dataGroup.getCommonData().addOnFullScreenChangeListener((PlayerCommonData.OnFullScreenChangeListener) this);
        dataGroup.getCommonData().addOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);
    }

    @Override
    public void onScreenOrientationChanged(boolean isLandscape, boolean isFullScreen) {
        dismiss();
    }
}
