package com.netease.edu.study.quiz.logic;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.netease.framework.frame.ILogic;

/**
 * Edits a subjective answer: its text fields, images from the camera or gallery, and local image
 * paths.
 */
public interface ISubjectEditorLogic extends ILogic
{
    void setTitle(String title);

    void setDescription(String description);

    void setRemark(String subjectRemark);

    void openCamera(AppCompatActivity activity);

    void openGallery(AppCompatActivity activity);

    String getPathFromUri(Uri uri);

    String saveImage(Bitmap bitmap, String path);

    String toLocalPath(String path);

    IPaperLogic getPaperLogic();
}
