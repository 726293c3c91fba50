/*
 * Drives the editor for a subject question: images are queued and uploaded one at a time through
 * EditPageUtil, and saving waits until the queue is empty. submitSubject records the content and
 * force flag. If uploads are pending, it starts the head upload and returns, and onUploadResult
 * re-runs the submit after the last upload. With nothing pending, the content goes to the paper
 * logic through saveAnswer and then savePaper, with results reported as 1024 or 1025.
 */
package com.netease.edu.module.question.logic.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.edu.module.question.datatsource.PaperDataSource;
import com.netease.edu.module.question.logic.IPaperLogic;
import com.netease.edu.module.question.logic.ISubjectEditorLogic;
import com.netease.edu.module.question.utils.EditPageUtil;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubjectEditorLogicImpl extends LogicBase implements ISubjectEditorLogic, EditPageUtil.PhotoUploadListener {

    /**
     * Held weakly, so this class does not keep the paper logic alive. Each use goes through get().
     */
    private WeakReference<IPaperLogic> paperLogic;

    private String pendingContent;

    /**
     * Image ids waiting for upload. The head is the one being uploaded and is removed only when
     * its upload completes.
     */
    private Vector<String> pendingUploads = new Vector<String>();

    private EditPageUtil editPageUtil;

    /**
     * Set while a submit waits on uploads. onUploadResult re-runs the submit only while it is set
     * and pendingContent is non-empty.
     */
    private boolean saveRequested = false;

    private boolean forceSave = false;

    public SubjectEditorLogicImpl(Context context, IPaperLogic paperLogic, Handler handler) {
        super(context, handler);

        this.paperLogic = new WeakReference<IPaperLogic>(paperLogic);

        editPageUtil = new EditPageUtil(this);
    }

    @Override
    public IPaperLogic getPaperLogic() {
        return paperLogic == null ? null : paperLogic.get();
    }

    @Override
    public void submitSubject(final boolean showToast, boolean forceSave, String content) {
        if (paperLogic == null || paperLogic.get() == null || editPageUtil == null) {
            return;
        }

        this.forceSave = forceSave;
        this.pendingContent = content;
        saveRequested = true;

        if (pendingUploads.size() > 0) { // 如果有待上传的附件，则先发送第一个
            // Starts an upload only when none is running. A running one ends in onUploadResult,
            // which continues the queue.
            if (editPageUtil != null && !editPageUtil.isUploading()) {
                startUpload(pendingUploads.firstElement());
            }
        } else {
            // Cleared before saving so a later upload result does not submit again.
            saveRequested = false;
            paperLogic.get().saveAnswer(content, forceSave);
            paperLogic.get().savePaper(showToast, new PaperDataSource.OnPaperSaveCallback() {

                @Override
                public void onSaved(long answerId) {
                    // A positive answer id is passed back to the paper logic, and 1024 is sent
                    // only with showToast. If the paper logic's save gate returns early, neither
                    // 1024 nor 1025 is sent.
                    if (answerId > 0) {
                        paperLogic.get().setAnswerId(answerId);
                    }

                    if (showToast) {
                        sendMessage(1024);
                    }
                }

                @Override
                public void onSaveInProgress() {

                }

                @Override
                public void onSaveFailed(VolleyError error) {
                    sendMessage(1025);
                }
            });
        }
    }

    @Override
    public String getPathFromUri(Uri uri) {
        // Uses the LogicBase context cast to Activity. Gives an empty string when there is no
        // helper.
        return editPageUtil != null ? editPageUtil.getPathFromUri((Activity) contextRef.get(), uri) : "";
    }

    @Override
    public String saveImage(Bitmap image, String fileName) {

        // nullToEmpty turns a null processing result into an empty string.
        return StringUtil.nullToEmpty(editPageUtil != null ? editPageUtil.processImage(image, fileName) : "");
    }

    @Override
    public void openCamera(AppCompatActivity activity) {
        if (editPageUtil != null) {
            editPageUtil.openCamera(activity);
        }
    }

    @Override
    public void openGallery(AppCompatActivity activity) {
        if (editPageUtil != null) {
            editPageUtil.openGallery(activity);
        }
    }

    @Override
    public String uploadFile(String filePath) {
        // An empty path gives an empty string; otherwise the converted HTML has its image tags
        // rewritten.
        return TextUtils.isEmpty(filePath) ? ""
                    : fixImageTags(editPageUtil.convertHtmlContent(filePath));
    }

    @Override
    public void addImage(String imgId) {
        if (imgId != null) {
            // 加入上传队列，空闲时上传队首的图片
            pendingUploads.add(imgId);

            if (editPageUtil != null && !editPageUtil.isUploading()) {
                startUpload(pendingUploads.firstElement());
            }
        }
    }

    private void startUpload(String imgId) {
        if (imgId != null && editPageUtil != null) {
            editPageUtil.uploadImage(imgId);
        }
    }

    @Override
    public void onUploadResult(boolean completed) {
        // A failed upload keeps its image at the head, so the same image is tried again at once.
        // Example: with queue [a, b], a fails and is uploaded again; a completes and b starts; b
        // completes, the queue is empty, and the submit re-runs with showToast false.
        if (completed) {
            pendingUploads.remove(0);
        }

        if (pendingUploads.size() > 0) {
            startUpload(pendingUploads.firstElement());
        } else {
            if (saveRequested && !TextUtils.isEmpty(pendingContent)) {
                submitSubject(false, forceSave, pendingContent);
            }
        }
    }

    /**
     * 修复图片标签以便适配屏幕宽度
     */
    private String fixImageTags(String origin) {
        String fixed = origin;

        // Matches an img tag whose src value is in single or double quotes.
        String regImg = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";

        Pattern p = Pattern.compile(regImg);
        Matcher m = p.matcher(fixed);

        // The matcher walks the text as it was before any edits, while fixed collects each
        // rewrite. String.replace rewrites every identical tag at once.
        while(m.find()) {
            String img = m.group();

            // 增加图片 class 标签
            if (!TextUtils.isEmpty(img) && !img.contains("class=\"eduEditor-img\"")) {
                String temp = img;

                // Example: <img src="x.png"/> becomes <img src="x.png" class="eduEditor-img" />.
                // The style step below then turns the closing " />" into ' style="max-width:100%"
                // />'.
                img = img.replaceAll("(/>|>)", " class=\"eduEditor-img\" />");
                fixed = fixed.replace(temp, img);
            }

            // 限制图片最大宽度
            if (!TextUtils.isEmpty(img) && !img.contains("style=\"max-width:100%\"")) {
                String temp = img;

                img = img.replaceAll("(/>|>)", " style=\"max-width:100%\" />");
                fixed = fixed.replace(temp, img);
            }
        }

        return fixed;
    }

    @Override
    protected Cancelable getCancelable() {
        return null;
    }

}
