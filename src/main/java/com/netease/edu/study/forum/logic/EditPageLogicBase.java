/*
 * Base for edit screens that send text plus photos. Photos passed to addPhoto queue in
 * pendingPhotos and upload one at a time through EditPageUtil, whose listener drops each uploaded
 * path and starts the next upload. startSending stores title and content, then either calls the
 * subclass's submit at once or leaves the upload listener to call it when the queue drains, so
 * submit runs after all photos are up. notifyResult clears the sending flag and delivers a message
 * code, with its text under key_message_content, to the handler.
 */
package com.netease.edu.study.forum.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.netease.edu.study.forum.R;
import com.netease.edu.study.forum.model.PhotoUrlGidDto;
import com.netease.edu.study.forum.request.common.ForumRequestManager;
import com.netease.edu.study.forum.util.EditPageUtil;
import com.netease.framework.util.ResourcesUtils;
import com.netease.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 编辑页面逻辑基类
 */
public abstract class EditPageLogicBase extends RequestLogicBase {
    /**
     * The head is the photo uploading now or next; a path is removed only after its upload
     * succeeds.
     */
    private Vector<String> pendingPhotos;
    private EditPageUtil photoUtil;
    public String title;
    public String content;
    protected boolean sending;
    /**
     * Set by subclasses from their send call; 0 means cancelRequests has no request to cancel.
     */
    protected int requestId;

    public EditPageLogicBase(Context context, Handler handler) {
        super(context, handler);
        pendingPhotos = new Vector<String>();
        initPhotoUtil();
    }

    public void startSending(String title, String content) {
        this.title = title;
        this.content = content;
        sending = true;
        // 没有照片时直接发送
        if (pendingPhotos.size() <= 0) {
            submit();
        } else {
            // If an upload is already running, its listener continues the queue and submits when
            // the queue empties.
            if (photoUtil != null && !photoUtil.isUploading()) {
                uploadPhoto(pendingPhotos.firstElement());
            }
        }
    }

    public String getPhotoPath(Uri selectedImageUri) {
        // Returns an empty string when there is no photo util or the context is gone.
        return photoUtil != null && contextRef != null
                && contextRef.get() != null ? photoUtil.getPathFromUri(
                (Activity) contextRef.get(), selectedImageUri) : "";
    }

    public void cancelRequests() {
        if (requestId != 0) {
            ForumRequestManager.getInstance().cancelRequest(requestId);
        }
        if (photoUtil != null) {
            photoUtil.cancelUploads();
        }
    }

    public void addPhoto(String path) {
        if (path != null) {
            pendingPhotos.add(path);
            if (photoUtil != null && !photoUtil.isUploading()) {
                uploadPhoto(pendingPhotos.firstElement());
            }
        }
    }

    public String processBitmap(Bitmap bitmap, String path) {
        // Never returns null; a missing photo util yields an empty string.
        return StringUtil.nullToEmpty(photoUtil != null ? photoUtil
                .prepareImagePath(bitmap, path) : "");
    }

    public List<PhotoUrlGidDto> getPhotoList() {
        return photoUtil != null && photoUtil.getUploadedPhotos() != null ? photoUtil
                .getUploadedPhotos() : new ArrayList<PhotoUrlGidDto>();
    }

    private void uploadPhoto(String path) {
        if (path != null && photoUtil != null) {
            photoUtil.uploadImage(path);
        }
    }

    protected void notifyResult(int messagecode, String msg) {
        sending = false;
        Message message = new Message();
        message.what = messagecode;
        Bundle bundle = new Bundle();
        bundle.putString("key_message_content", msg);
        message.setData(bundle);
        sendMessage(message);
    }

    protected String convertContent(String content) {
        return photoUtil != null ? photoUtil.replaceImageUrls(content)
                : content;
    }

    private void initPhotoUtil() {
        photoUtil = new EditPageUtil(new EditPageUtil.PhotoUploadListener() {
            @Override
            public void onUploadResult(boolean success) {
                // A failed upload keeps its path at the head, so the retry below uploads the same
                // photo again. For example, queue [a, b] failing on a stays [a, b] and re-uploads
                // a.
                if (success) pendingPhotos.remove(0);
                if (pendingPhotos.size() > 0) {
                    // 一步发送，发送照片失败，直接返回错误
                    if (sending && !success) {
                        if (EditPageLogicBase.this instanceof EditPostLogic) {
                            notifyResult(2, ResourcesUtils.getString(R.string.forum_post_theme_failed));
                        } else if (EditPageLogicBase.this instanceof EditReplyLogic) {
                            notifyResult(4, ResourcesUtils.getString(R.string.forum_reply_failed));
                        }
                    }
                    uploadPhoto(pendingPhotos.firstElement());
                } else {
                    // Queue empty: submits only if a send is pending and this last upload
                    // succeeded.
                    if (sending) {
                        // 全部照片上传完毕，直接发送
                        if (success) {
                            submit();
                        } else {
                            if (EditPageLogicBase.this instanceof EditPostLogic) {
                                notifyResult(2, ResourcesUtils.getString(R.string.forum_post_theme_failed));
                            } else if (EditPageLogicBase.this instanceof EditReplyLogic) {
                                notifyResult(4, ResourcesUtils.getString(R.string.forum_reply_failed));
                            }
                        }
                    }
                }
            }
        });
    }

    public abstract void submit();
}
