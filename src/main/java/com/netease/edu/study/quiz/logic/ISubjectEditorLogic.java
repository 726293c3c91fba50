/*
 * Defines the editor for a subjective answer: text is saved as a draft or submitted, and images
 * come from the album or the camera through an activity, are turned into file paths and are queued
 * for upload.
 */
package com.netease.edu.study.quiz.logic;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.netease.framework.frame.ILogic;

public interface ISubjectEditorLogic extends ILogic
{
    void submitAnswer(String content);

    void saveDraft(String content);

    void enqueueUpload(String filePath);

    String saveBitmap(Bitmap bitmap, String fileName);

    IPaperLogic getPaperLogic();

    void pickFromAlbum(AppCompatActivity activity);

    void takePhoto(AppCompatActivity activity);

    String getImagePath(Uri imageUri);

    String formatContent(String rawContent);
}
