package com.netease.edu.study.player.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.edu.study.player.R;
import com.netease.edu.study.player.controller.PlayerControllerBase;
import com.netease.edu.study.player.data.PlayerDataGroupLesson;

/**
 * 视频播放完成对话框
 */
public class PlayerCompleteDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Neither field is assigned in this class; while unset, updateButtons shows the done text and
     * onNextClick does nothing.
     */
    private PlayerControllerBase controller;
    private PlayerDataGroupLesson lessonData;

    private TextView shareButton, nextButton;

    protected PlayerCompleteDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_learn_complete);

        shareButton = (TextView) findViewById(R.id.share_btn);
        nextButton = (TextView) findViewById(R.id.next_btn);

        updateButtons();
    }

    /**
     * Needs the views found in onCreate; a null lessonData yields the done text. The share button is only ever
     * made visible here, never hidden, so a second call cannot remove it. The next label prefers a
     * downloaded ykt group (course name), then a downloaded yoc group (lesson name), and otherwise
     * shows the done text.
     */
    public void updateButtons() {
        if (lessonData != null && lessonData.getYktDataGroup() != null) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
        }

        nextButton.setOnClickListener(this);

        if (lessonData != null && lessonData.getYktDataGroup() != null && lessonData.getYktDataGroup().isDownloaded()) {
            nextButton.setText(getContext().getString(R.string.player_complete_next,
                    lessonData.getYktDataGroup().getCourse().getName()));
        } else if (lessonData != null && lessonData.getYocDataGroup() != null && lessonData.getYocDataGroup().isDownloaded()) {
            nextButton.setText(getContext().getString(R.string.player_complete_next,
                    lessonData.getYocDataGroup().getLessonInfo().getName()));
        } else {
            nextButton.setText(R.string.player_complete_done);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons dismiss the dialog after their action runs.
        if (id == R.id.share_btn) {
            onShareClick();
            dismiss();
        } else if (id == R.id.next_btn) {
            onNextClick();
            dismiss();
        }
    }

    private void onShareClick() {
    }

    private void onNextClick() {
        if (controller != null) controller.playNextLesson();
    }
}
