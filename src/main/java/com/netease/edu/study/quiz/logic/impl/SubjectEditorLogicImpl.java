/*
 * Drives the answer editor for one subjective question. Local image paths are queued for upload
 * through EditPageUtil, the editor's HTML has a class and a width limit added to its image tags,
 * and the result goes to the IPaperLogic held here. EditPageUtil reports each finished upload to
 * onUploadResult, which starts the next queued path. submitAnswer waits until that queue is empty
 * before it stores the answer and sends the draft-save request. release cancels uploads and drops
 * the paper logic.
 */
package com.netease.edu.study.quiz.logic.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.quiz.logic.IPaperLogic;
import com.netease.edu.study.quiz.logic.ISubjectEditorLogic;
import com.netease.edu.study.quiz.request.common.QuizRequestManager;
import com.netease.edu.study.quiz.util.EditPageUtil;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubjectEditorLogicImpl extends LogicBase implements ISubjectEditorLogic, EditPageUtil.PhotoUploadListener {

    private EditPageUtil photoUploader;
    /**
     * Held weakly, so this object does not keep the paper logic reachable; every use must cope
     * with get() returning null.
     */
    private WeakReference<IPaperLogic> paperLogicRef;
    /**
     * Set by submitAnswer and cleared only in the save request's success or error callback. While
     * it is true, an upload that empties the queue runs submitAnswer again.
     */
    private boolean awaitingSave = false;
    /**
     * The latest raw content given to submitAnswer, kept so the submit can be replayed once
     * uploads finish; a later call overwrites it.
     */
    private String pendingContent;
    /**
     * Paths waiting to upload. The head is the upload in flight, and it is removed once that
     * upload finishes, whether or not it succeeds.
     */
    private Vector<String> uploadQueue = new Vector<>();

    public SubjectEditorLogicImpl(Context context,
                                  IPaperLogic paperLogic,
                                  Handler logicDispatcher) {
        super(context, logicDispatcher);
        paperLogicRef = new WeakReference<IPaperLogic>(paperLogic);
        // Passing this registers the object as the uploader's PhotoUploadListener, so upload
        // results arrive in onUploadResult.
        photoUploader = new EditPageUtil(this);
    }

    /**
     * Gives LogicBase the shared QuizRequestManager instance as its Cancelable.
     */
    @Override
    protected Cancelable getCancelable() {
        return QuizRequestManager.getInstance();
    }

    @Override
    public void release() {
        super.release();
        if (photoUploader != null) {
            photoUploader.cancelUploads();
        }
        // Nulling the reference turns later submitAnswer and saveDraft calls into no-ops.
        if (paperLogicRef != null) {
            paperLogicRef.clear();
            paperLogicRef = null;
        }
    }

    @Override
    public void submitAnswer(final String content) {
        if (paperLogicRef == null || paperLogicRef.get() == null || photoUploader == null)
            return;

        // Content and flag are recorded before branching, so that when uploads are pending
        // onUploadResult can call back here with the same text once the queue is empty.
        pendingContent = content;
        awaitingSave = true;
        // Pending images defer the save. If the uploader is idle, the head path is started here;
        // if it is busy, its callback continues the queue.
        if (uploadQueue.size() > 0) {
            if (photoUploader != null && !photoUploader.isUploading()) {
                startUpload(uploadQueue.firstElement());
            }
        } else {
            // The queue is empty, so the HTML is formatted and written into the paper through
            // answerQuestion. The paper from getPaper() is then sent as a draft, and the outcome
            // is posted as message 1793 on success or 1794 on error.
            String newContent = formatContent(content);
            paperLogicRef.get().answerQuestion(newContent);
            addRequest(QuizRequestManager.getInstance().saveAnswerDraft(
                    paperLogicRef.get().getPaper(),
                    new Response.Listener<Void>() {
                        @Override
                        public void onResponse(Void response) {
                            awaitingSave = false;
                            // save succeeded
                            sendMessage(1793);
                        }
                    },
                    new StudyErrorListenerImp("SubjectEditorLogicImpl") {
                        @Override
                        public void onError(int errorCode, String errMsg, VolleyError error, boolean showToast) {
                            super.onError(errorCode, errMsg, error, showToast);
                            awaitingSave = false;
                            // save failed
                            sendMessage(1794);
                        }
                    }
            ));
        }
    }

    @Override
    public void saveDraft(String content) {
        // Same guard as submitAnswer: nothing happens after release or once the paper logic is
        // gone.
        if (paperLogicRef == null || paperLogicRef.get() == null || photoUploader == null)
            return;
        // Unlike submitAnswer, this only updates the in-memory answer. It doesn't wait for
        // uploads, sends no request and leaves awaitingSave alone.
        String newContent = formatContent(content);
        paperLogicRef.get().answerQuestion(newContent);
    }

    @Override
    public void enqueueUpload(String filePath) {
        if (filePath != null) {
            // Paths are appended even while an upload runs; if the uploader is busy,
            // onUploadResult starts the next one later.
            uploadQueue.add(filePath);
            //handle upload queue when photoUploader has idled.
            if (photoUploader != null && !photoUploader.isUploading()) {
                startUpload(uploadQueue.firstElement());
            }
        }
    }

    @Override
    public String saveBitmap(Bitmap bitmap, String fileName) {
        // A released uploader, or a null result from it, yields an empty string rather than null.
        return StringUtil.nullToEmpty(photoUploader != null ? photoUploader.saveRotatedImage(bitmap, fileName) : "");
    }

    @Override
    public IPaperLogic getPaperLogic() {
        return paperLogicRef == null ? null : paperLogicRef.get();
    }

    @Override
    public void pickFromAlbum(AppCompatActivity activity) {
        if (photoUploader != null) {
            photoUploader.pickImageFromGallery(activity);
        }
    }

    @Override
    public void takePhoto(AppCompatActivity activity) {
        if (photoUploader != null) {
            photoUploader.takePhoto(activity);
        }
    }

    @Override
    public String getImagePath(Uri imageUri) {
        // The context held by LogicBase is cast to Activity for the lookup; with no uploader the
        // result is an empty string.
        return photoUploader != null ? photoUploader.getFilePathFromUri((Activity) contextRef.get(), imageUri) : "";
    }

    @Override
    public String formatContent(String rawContent) {
        // Null or empty input returns "" at once. Otherwise EditPageUtil first builds the
        // image-bearing HTML, then addImageAttributes decorates each img tag.
        return TextUtils.isEmpty(rawContent) ? "" : addImageAttributes(photoUploader.buildContentWithImages(rawContent));
    }

    private void startUpload(String filePath) {
        if (filePath != null && photoUploader != null) {
            photoUploader.uploadImage(filePath);
        }
    }

    @Override
    public void onUploadResult(boolean isSuccess) {
        // A failed upload is dropped too, so the queue keeps moving and can drain.
        if (uploadQueue.size() > 0) {
            uploadQueue.remove(0);
        }
        // The next path starts at once. When none remain and a submit is waiting with non-empty
        // content, submitAnswer runs again, finds the queue empty and performs the save.
        if (uploadQueue.size() > 0) {
            startUpload(uploadQueue.firstElement());
        } else if (awaitingSave && !TextUtils.isEmpty(pendingContent)) {
            submitAnswer(pendingContent);
        }
    }


    /**
     * Adds class="eduEditor-img" and style="max-width:100%" to each img tag that has a src and
     * lacks them. Matching runs over the unchanged input, while the edits go into content, and
     * String.replace changes every identical copy of a tag at once. Example: <img src="a.png">
     * first becomes <img src="a.png" class="eduEditor-img" />, then its "/>" is replaced again,
     * giving <img src="a.png" class="eduEditor-img"  style="max-width:100%" />.
     */
    private String addImageAttributes(String originalContent) {
        String content = originalContent;
        String tagPattern = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
        Pattern p_img = Pattern.compile(tagPattern);
        Matcher matcher = p_img.matcher(originalContent);
        while (matcher.find()) {
            String oldTag = matcher.group(), newTag = oldTag;
            if (!TextUtils.isEmpty(oldTag) && !oldTag.contains("class=\"eduEditor-img\"")) {
                // Each > or /> in the tag is replaced, so the tag ends up self-closing.
                newTag = oldTag.replaceAll("(/>|>)", " class=\"eduEditor-img\" />");
                content = content.replace(oldTag, newTag);
            }
            // Checks newTag, so a tag that just gained its class is found in content in its
            // updated form.
            if (!TextUtils.isEmpty(newTag) && !newTag.contains("style=\"max-width:100%\"")) {
                content = content.replace(newTag, newTag.replaceAll("(/>|>)", " style=\"max-width:100%\" />"));
            }
        }
        return content;
    }

}
