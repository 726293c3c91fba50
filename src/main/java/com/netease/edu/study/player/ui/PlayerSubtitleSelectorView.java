/*
 * Builds the popup where the user switches the Chinese and English subtitles on or off and picks a
 * size for each. The content is inflated once, the size selectors start at the stored preferences,
 * and toggles and size changes go straight to the controller. Show and hide requests arrive as
 * subtitle-popup events from the video controller data. Each show re-reads subtitle availability
 * and the on/off preferences through refreshViews, which also computes the height used to place
 * the popup above its anchor. The popup dismisses itself on full screen or landscape, and release
 * unregisters it.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerCommonData;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.edu.study.player.data.VideoControllerData;
import com.netease.edu.widgets.HoriSelectorView;
import com.netease.framework.util.StudyPrefHelper;

public class PlayerSubtitleSelectorView extends PopupWindow implements View.OnClickListener,
        PlayerCommonData.OnFullScreenChangeListener, PlayerCommonData.OnScreenOrientationChangeListener, VideoControllerData.OnShowSubSelectWindowListener,
        HoriSelectorView.OnSelectionChangeListener {

    private PlayerDataGroupLesson dataGroup;

    private PlayerControllerBase controller;

    /**
     * Content height in dp beyond a 41 dp base. Each visible checkbox row adds 37, and each
     * visible size row adds 39. It is scaled by screen density only when the popup is placed.
     */
    private int heightOffset = 0;

    /** 字幕选项数组 */
    private String[] subtitleSizes;
    private Context context;
    private View anchorView;

    /** 字幕Checkbox滑动容器 */
    private ViewGroup chiCheckboxContainer;
    private ViewGroup engCheckboxContainer;

    /** 字幕选择滑动容器 */
    private ViewGroup chiSelectorContainer;
    private ViewGroup engSelectorContainer;

    /** 字幕Checkbox */
    private CheckBox chiCheckbox;
    private CheckBox engCheckbox;

    /** 字幕文字条 */
    private TextView chiTitle;
    private TextView engTitle;

    /** 字幕效果选择 */
    private HoriSelectorView chiSelector;
    private HoriSelectorView engSelector;

    public PlayerSubtitleSelectorView(Context context, PlayerDataGroupLesson dataGroup, PlayerControllerBase controller, View anchorView){
        super(context);
        this.dataGroup = dataGroup;
        this.controller = controller;
        this.context = context;
        this.anchorView = anchorView;

        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_sub_selection_window, null);

        // Size labels shared by both selectors. A selector's index is a position in this array,
        // and the controller receives that index.
        subtitleSizes = context.getResources().getStringArray(R.array.player_subtitle_sizes);

        chiSelectorContainer = (ViewGroup) contentView.findViewById(R.id.sub_chi_selector_container);
        engSelectorContainer = (ViewGroup) contentView.findViewById(R.id.sub_eng_selector_container);

        chiSelector = (HoriSelectorView) contentView.findViewById(R.id.sub_chi_selector);
        engSelector = (HoriSelectorView) contentView.findViewById(R.id.sub_eng_selector);

        chiCheckboxContainer = (ViewGroup) contentView.findViewById(R.id.sub_chi_checkbox_container);
        engCheckboxContainer = (ViewGroup) contentView.findViewById(R.id.sub_eng_checkbox_container);
        // The whole row, not just the checkbox, is the click target, and onClick tells the rows
        // apart by id.
        chiCheckboxContainer.setOnClickListener(this);
        engCheckboxContainer.setOnClickListener(this);

        chiCheckbox = (CheckBox) contentView.findViewById(R.id.sub_chi_checkbox);
        engCheckbox = (CheckBox) contentView.findViewById(R.id.sub_eng_checkbox);

        chiTitle = (TextView) contentView.findViewById(R.id.sub_chi_title);
        engTitle = (TextView) contentView.findViewById(R.id.sub_eng_title);

        chiSelector.addItems(subtitleSizes);
        engSelector.addItems(subtitleSizes);
        // Preselects the stored size indices, so the selectors match the subtitles before any
        // change.
        chiSelector.setSelection(StudyPrefHelper.getChiSubtitleSize(context));
        engSelector.setSelection(StudyPrefHelper.getEngSubtitleSize(context));
        chiSelector.setOnSelectionChangeListener(this);
        engSelector.setOnSelectionChangeListener(this);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);

        // Registered for the life of the popup. Only release removes these listeners.
        dataGroup.getVideoControllerData().addOnShowSubSelectWindowListener(this);
        dataGroup.getCommonData().addOnFullScreenChangeListener((PlayerCommonData.OnFullScreenChangeListener) this);
        dataGroup.getCommonData().addOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);
    }

    @Override
    public void dismiss() {
        // Every dismissal, including the hide path of onShowSubSelectWindow, also tells the
        // controller that the popup is hidden.
        super.dismiss();
        // same as hide sub selection view
        controller.showSubSelectWindow(null, false);
    }

    public void release() {
        dataGroup.getVideoControllerData().removeOnShowSubSelectWindowListener(this);
        dataGroup.getCommonData().removeOnFullScreenChangeListener((PlayerCommonData.OnFullScreenChangeListener) this);
        dataGroup.getCommonData().removeOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);
        // Unregisters before dismissing, so the controller's hide notification from dismiss no
        // longer reaches this popup.
        dismiss();
    }

    public void refreshViews(boolean chiEnabled, boolean engEnabled) {
        // Recomputed from scratch on every refresh, so increments left over from earlier clicks do
        // not build up.
        heightOffset = 0;

        if (chiEnabled) {
            chiCheckbox.setEnabled(true);
            chiCheckboxContainer.setClickable(true);
            chiCheckboxContainer.setVisibility(View.VISIBLE);
            chiTitle.setText(R.string.player_video_subtitle_zh);
            // Example: both subtitles exist, Chinese is on and English is off, so 37 + 39 + 37 =
            // 113 dp.
            heightOffset += 37;
            if (StudyPrefHelper.isChiSubtitleOn(context)) {
                chiCheckbox.setChecked(true);
                chiSelectorContainer.setVisibility(View.VISIBLE);
                heightOffset += 39;
            } else {
                chiCheckbox.setChecked(false);
                chiSelectorContainer.setVisibility(View.GONE);
            }
        } else {
            // A missing subtitle hides its row and its size bar, unchecks and disables its
            // checkbox, and adds nothing to the height.
            chiTitle.setText(R.string.player_video_subtitle_no_zh);
            chiCheckbox.setChecked(false);
            chiCheckbox.setEnabled(false);
            chiCheckboxContainer.setClickable(false); // disable pop out effect on click
            chiCheckboxContainer.setVisibility(View.GONE);
            chiSelectorContainer.setVisibility(View.GONE);
        }

        if (engEnabled) {
            engCheckbox.setEnabled(true);
            engCheckboxContainer.setClickable(true);
            engCheckboxContainer.setVisibility(View.VISIBLE);
            engTitle.setText(R.string.player_video_subtitle_en);
            heightOffset += 37;
            if (StudyPrefHelper.isEngSubtitleOn(context)) {
                heightOffset += 39;
                engCheckbox.setChecked(true);
                engSelectorContainer.setVisibility(View.VISIBLE);
            } else {
                engCheckbox.setChecked(false);
                engSelectorContainer.setVisibility(View.GONE);
            }
        } else {
            engTitle.setText(R.string.player_video_subtitle_no_en);
            engCheckbox.setChecked(false);
            engCheckbox.setEnabled(false);
            engCheckboxContainer.setClickable(false); // disable pop out effect on click
            engCheckboxContainer.setVisibility(View.GONE);
            engSelectorContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sub_chi_checkbox_container) {
            // The new state is the negation of the checkbox's current state. The 39 dp change
            // matches what refreshViews adds for a visible size row.
            boolean chiChecked = !chiCheckbox.isChecked();
            if (chiChecked) {
                chiSelectorContainer.setVisibility(View.VISIBLE);
                heightOffset += 39;
            } else {
                chiSelectorContainer.setVisibility(View.GONE);
                heightOffset -= 39;
            }
            chiCheckbox.setChecked(chiChecked);
            controller.setChiSubtitleOn(chiChecked);
        } else if (id == R.id.sub_eng_checkbox_container) {
            boolean engChecked = !engCheckbox.isChecked();
            if (engChecked) {
                engSelectorContainer.setVisibility(View.VISIBLE);
                heightOffset += 39;
            } else {
                engSelectorContainer.setVisibility(View.GONE);
                heightOffset -= 39;
            }
            engCheckbox.setChecked(engChecked);
            controller.setEngSubtitleOn(engChecked);
        }
        // Re-runs the show path to place the popup again. refreshViews inside it recomputes
        // heightOffset and the checkbox states from the stored preferences, which replaces the
        // adjustment made above.
        onShowSubSelectWindow(null, true);
    }

    /**
     * 字幕缩放条点击事件
     * @param index
     * @param option
     */
    @Override
    public void onSelectionChanged(View v, int index, String option) {
        // The view id tells the two selectors apart. Changes from any other view are ignored.
        int id = v.getId();
        if (id == R.id.sub_chi_selector) {
            controller.setChiSubtitleSize(index);
        } else if (id == R.id.sub_eng_selector) {
            controller.setEngSubtitleSize(index);
        }
    }

    /**
     * 显示字幕选择浮层
     * @param anchor
     * @param show
     */
    @Override
    public void onShowSubSelectWindow(View anchor, boolean show) {
        if (show) {
            // Shifts the popup 45 dp to the left of the anchor, converted to pixels.
            int xOff = (int)(45 * context.getResources().getDisplayMetrics().density);
            refreshViews(dataGroup.getVideoControllerData().hasChiSubtitle(), dataGroup.getVideoControllerData().hasEngSubtitle());
            // A negative y offset raises the popup above the anchor by the content height.
            // Example: 113 dp of content at density 2 gives (41 + 113) * 2 = 308 px.
            int yOff = (int)((41 + heightOffset) * context.getResources().getDisplayMetrics().density);
            if (isShowing()) {
                // If the popup is already open it is moved in place. Passing -1 for width and
                // height keeps its current size.
                update(anchorView, -xOff, -yOff, -1, -1);
            } else {
                showAsDropDown(anchorView, -xOff, -yOff);
            }
        } else {
            dismiss();
        }
        getHeight();
    }

    @Override
    public void onFullScreenChanged(boolean isFullscreen) {
        // Full screen closes the popup, and through dismiss the controller is told as well.
        if (isFullscreen) {
            dismiss();
        }
    }

    @Override
    public void onScreenOrientationChanged(boolean isLandscape, boolean byUser) {
        // Landscape closes the popup, just as full screen does.
        if (isLandscape) {
            dismiss();
        }
    }
}
