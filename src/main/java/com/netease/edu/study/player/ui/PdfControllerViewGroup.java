/*
 * PDF page controller bar: a seek bar where each page spans getProgressMax() units, plus a
 * "current / total" page label. bind stores the lesson and controller, registers for page,
 * full-screen and orientation changes, and wires the seek bar; onDetachedFromWindow removes those
 * listeners. Page changes reported with from == 1 move the bar, and a released drag snaps to the
 * nearest page via controller.seekTo(page, 2). Full screen hides the whole bar, and the
 * orientation callback toggles the side spacers.
 */
package com.netease.edu.study.player.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PdfControllerData;
import com.netease.edu.study.player.data.PlayerCommonData;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;
import com.netease.framework.log.NTLog;
import com.netease.skinswitch.SkinManager;

/**
 * Pdf播放器控制栏
 */
public class PdfControllerViewGroup extends RelativeLayout implements
        PdfControllerData.OnPageChangeListener, PlayerCommonData.OnFullScreenChangeListener, PlayerCommonData.OnScreenOrientationChangeListener {

    private PlayerDataGroupLesson lesson;
    private PlayerControllerBase controller;

    private SeekBar progressBar;
    private TextView pageNumView;
    private View leftSpace;
    private View rightSpace;
    private PlayerOrientationChangeBtn orientationBtn;
    private PlayerEnrollPanel enrollPanel;

    public PdfControllerViewGroup(Context context) {
        super(context);
        initViews();
    }

    public PdfControllerViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public PdfControllerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void initViews() {
        // Inflated into this view, so the lookups below find children of the bar itself.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_player_pdf_controller, this);

        progressBar = (SeekBar) findViewById(R.id.pdf_progress);
        pageNumView = (TextView) findViewById(R.id.pdf_page_num);
        orientationBtn = (PlayerOrientationChangeBtn) findViewById(R.id.screen_orientation);
        leftSpace = findViewById(R.id.pdf_player_left_space);
        rightSpace = findViewById(R.id.pdf_player_right_space);
        enrollPanel = (PlayerEnrollPanel) findViewById(R.id.pdf_player_enroll_pannel);
        // When a skin drawable is missing, the warning is logged and the seek bar keeps its
        // default look.
        try {
            progressBar.setProgressDrawable(SkinManager.getInstance().getDrawable2("layer_list_player_seekbar"));
            progressBar.setThumb(SkinManager.getInstance().getDrawable2("ic_player_seekbar_thumb"));
        } catch (Resources.NotFoundException ne) {
            NTLog.warn("PdfControllerViewGroup", ne.getMessage());
        }
    }

    /**
     * Must run before any callback fires, because showPageNumber and getProgressMax dereference
     * lesson.
     */
    public void bind(PlayerDataGroupLesson lesson, PlayerControllerBase controller) {

        this.lesson = lesson;
        this.controller = controller;
        orientationBtn.bind(lesson, controller);


        // These three registrations are undone in onDetachedFromWindow.
        this.lesson.getPdfControllerData().addPageChangeListener(this);
        this.lesson.getCommonData().addOnFullScreenChangeListener((PlayerCommonData.OnFullScreenChangeListener) this);
        this.lesson.getCommonData().addOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);

        enrollPanel.bindCourse(this.lesson, controller);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Rounds progress to the nearest page. With a unit of 4, progress 6 gives (2 + 6)
                // / 4 = page 2, and progress 5 gives 7 / 4 = page 1.
                int page = (getProgressMax() / 2 + progress) / getProgressMax();
                showPageNumber(page);
                // The tag is set after setProgress in onPageChange, so only later programmatic
                // moves carry it and trigger updateDuration.
                if (!fromUser && seekBar.getTag() != null && (Integer) (seekBar.getTag()) == R.id.tag_pdf_seekbar_progress_changing) {
                    PdfControllerViewGroup.this.lesson.updateDuration(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Uses the same half-unit rounding as the label, so the seek lands on the page the
                // label showed.
                PdfControllerViewGroup.this.controller.seekTo((seekBar.getProgress()
                        + getProgressMax() / 2) / getProgressMax(), 2);
                PdfControllerViewGroup.this.lesson.updateDuration(false);

            }
        });

        // Until the lesson is ready, the bar is invisible and the page label is gone.
        if (!this.lesson.isReady()) {
            progressBar.setVisibility(INVISIBLE);
            pageNumView.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.lesson != null) {
            if (this.lesson.getPdfControllerData() != null) {
                this.lesson.getPdfControllerData().removePageChangeListener(this);
            }
            if (this.lesson.getCommonData() != null) {
                this.lesson.getCommonData().removeOnFullScreenChangeListener((PlayerCommonData.OnFullScreenChangeListener) this);
                this.lesson.getCommonData().removeOnScreenOrientationChangeListener((PlayerCommonData.OnScreenOrientationChangeListener) this);
            }
        }
    }

    //
    // PdfControllerData 回调
    //

    @Override
    public void onPageChange(int page, int from) {
        // Only changes reported with from == 1 move the bar; other sources are ignored here.
        if (from == 1) {
            showPageNumber(page);
            // The maximum is the unit times (pageCount - 1), so page p sits at exactly unit * p. A
            // single-page document gives a maximum of 0.
            progressBar.setMax(getProgressMax() *
                    (lesson.getPdfControllerData().getPageCount() - 1));
            progressBar.setProgress(getProgressMax() * page);
            progressBar.setTag(R.id.tag_pdf_seekbar_progress_changing);
        }
    }


    private void showPageNumber(int currentPage) {
        // Pages are zero-based internally; page 0 of 5 shows "1 / 5".
        String pageNumberText = String.format("%d / %d", currentPage + 1, lesson.getPdfControllerData().getPageCount());
        pageNumView.setText(pageNumberText);

    }

    private int getProgressMax() {
        // Gives each page ceil(10 / gaps) * 2 units, with gaps counted as at least 1. For 1 page
        // this is 10 * 2 = 20; for 6 pages, 5 gaps give (14 / 5) * 2 = 4; for 12 pages, 11 gaps
        // give (20 / 11) * 2 = 2.
        int num = Math.max(lesson.getPdfControllerData().getPageCount() - 1, 1);
        return ((num + 10 - 1) / num) * 2;
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        if (isFullScreen) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onScreenOrientationChanged(boolean isFullScreen, boolean isLandScapeScreen) {
        // The first flag alone decides whether the side spacers show; the second is ignored.
        if (isFullScreen) {
            leftSpace.setVisibility(VISIBLE);
            rightSpace.setVisibility(VISIBLE);
        } else {
            leftSpace.setVisibility(GONE);
            rightSpace.setVisibility(GONE);
        }
    }

}
