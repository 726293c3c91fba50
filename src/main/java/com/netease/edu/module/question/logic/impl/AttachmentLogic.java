/*
 * Downloads one attachment at a time through the shared Downloader, records it in the attachment
 * database and reports its state through handler messages. startDownload stores the url, name,
 * default size and nosKey, picks a cache directory and registers this object as a Downloader
 * listener. onCompleted, onFileSaved, onError and release each unregister it. Progress is sent as
 * 1796 and completion as 1793, with 1794 or 1795 for errors. restoreFromDb fills localPath and
 * fileSize from an earlier download and replaces a recorded "0.0B" with defaultSize.
 */
package com.netease.edu.module.question.logic.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.netease.edu.module.question.R;
import com.netease.edu.module.question.db.greendao.GDAttachment;
import com.netease.edu.module.question.download.Downloader;
import com.netease.edu.module.question.download.OnDownloaderListener;
import com.netease.edu.module.question.logic.IAttachmentLogic;
import com.netease.edu.module.question.module.QuestionInstance;
import com.netease.edu.module.question.utils.AttachmentDBUtil;
import com.netease.edu.module.question.utils.FileOpenHelper;
import com.netease.framework.frame.LogicBase;
import com.netease.framework.log.NTLog;
import com.netease.framework.network.NetworkHelper;
import com.netease.framework.toast.ToastUtil;
import com.netease.framework.util.Cancelable;
import com.netease.framework.util.FileUtils;

import java.io.File;

public class AttachmentLogic extends LogicBase implements OnDownloaderListener,IAttachmentLogic {

    /**
     * Kept for choosing the cache directory and for opening files.
     */
    private Context context;
    private String url;
    private String fileName;
    private String defaultSize;
    private String nosKey;
    private String localPath;
    /**
     * The formatted size shown to the UI. It is set by restoreFromDb, or lazily by onProgress
     * while it is empty or zero.
     */
    private String fileSize;

    public AttachmentLogic(Context context, Handler handler) {
        super(context, handler);
        this.context = context;
    }

    /**
     * Stores the details first, so that restartDownload() can repeat the request with the same
     * defaultSize and nosKey.
     */
    public void startDownload(String url, String fileName, String defaultSize, String nosKey, boolean autoOpen) {
        this.url = url;
        this.fileName = fileName;
        this.defaultSize = defaultSize;
        this.nosKey = nosKey;

        // 获得外部存储缓存空间
        File dir = context.getExternalCacheDir();
        // 如果外部缓存空间不可用，则使用内部存储空间
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // 如果外内部存储空间都不可用，则显示提示
        if (dir == null) {
            ToastUtil.showToast(R.string.question_no_storage_available_toast);
        } else {
            String path;
            String cacheDir = "edu_question";// 默认缓存空间目录
            QuestionInstance instance = QuestionInstance.getInstance();
            // A configured cache directory overrides the default only when it is non-empty.
            if (instance.getConfig() != null && !TextUtils.isEmpty(instance.getConfig().getCacheDir())) {
                cacheDir = instance.getConfig().getCacheDir();
            }
            // For example, an external cache dir of /a/cache with no config gives
            // /a/cache/edu_question.
            path = dir.getAbsolutePath() + "/" + cacheDir;
            NTLog.log("AttachmentLogic", path);

            // 发起下载
            Downloader.getInstance().addListener(this);
            // The listener is added just before the request, so callbacks for this download reach
            // this object.
            Downloader.getInstance().download(url, fileName, path);
        }
    }

    public void cancelDownload(String url, String fileName) {
        // The download is cancelled by url alone.
        Downloader.getInstance().cancelDownload(url);
    }

    @Override
    public void restartDownload(String url, String fileName, boolean autoOpen) {
        // Reuses defaultSize and nosKey from the last startDownload. Before any start, both are
        // still null.
        startDownload(url, fileName, defaultSize, nosKey, autoOpen);
    }

    @Override
    public String getFileSize() {
        return fileSize;
    }

    @Override
    public String getLocalPath() {
        return localPath;
    }

    public boolean restoreFromDb(String url, String fileName) {
        boolean bDowned = false;
        // The lookup uses both url and fileName.
        GDAttachment attachment = AttachmentDBUtil.findAttachment(url, fileName);

        if (attachment != null && !TextUtils.isEmpty(attachment.getLocalPath())) {
            // A record whose file is no longer on disk is deleted from the database, and false is
            // returned.
            if (FileUtils.isFileExists(attachment.getLocalPath())) {
                localPath = attachment.getLocalPath();
                fileSize = attachment.getSize();
                // formatSize stores "0.0B" for a size of 0 or less, so such a recorded size is
                // replaced by defaultSize.
                if (fileSize.equals("0.0B")) {
                    fileSize = defaultSize;
                }
                bDowned = true;
            } else {
                QuestionInstance.getInstance().getDaoSession().getGDAttachmentDao().delete(attachment);
            }
        }

        return bDowned;
    }

    @Override
    public void openFile(String path) {
        File file = new File(path);
        FileOpenHelper.getInstance().openFile(context, file);
    }

    private void sendDownloadComplete(String path, String size) {
        Message msg = Message.obtain();
        // The bundle keys "localPath" and "size" carry the result to the handler.
        msg.what = 1793;
        Bundle bundle = new Bundle();
        bundle.putString("localPath", path);
        bundle.putString("size", size);
        msg.setData(bundle);
        sendMessage(msg);
    }

    private void saveToDb(String url, String localPath, String fileSize) {
        // Takes fileName and nosKey from the fields set by the last startDownload, not from
        // parameters.
        AttachmentDBUtil.saveAttachment(url, fileName, localPath, fileSize, nosKey);
    }

    private String formatSize(long sizeInBytes) {
        String fileSize = "0.0B";
        // Sizes of 0 or less become "0.0B". For example, 2048 bytes goes to
        // FileUtils.formatFileSize, while 0 stays "0.0B".
        if(sizeInBytes > 0)
            fileSize = FileUtils.formatFileSize(sizeInBytes);
        return fileSize;
    }

    @Override
    public void onCompleted(String url, String localPath, long sizeInBytes) {
        // The UI message goes first, then the database record, and the listener is removed last.
        sendDownloadComplete(localPath, formatSize(sizeInBytes));
        saveToDb(url, localPath, formatSize(sizeInBytes));
        Downloader.getInstance().removeListener(this);
    }

    @Override
    public void onFileSaved(String url, String path) {
        deleteFile(path);
        Downloader.getInstance().removeListener(this);

    }

    @Override
    public void onProgress(String url, int percent, long downloadSize) {
        // fileSize is set from the bytes downloaded so far only while it is empty or a zero size.
        // If the new value is still zero, defaultSize is used instead. For example, with fileSize
        // empty and downloadSize 0, formatSize gives "0.0B", so defaultSize is taken.
        if(TextUtils.isEmpty(fileSize) || fileSize.equals("0.0B") || fileSize.equals("0K")){
            fileSize = formatSize(downloadSize);
            if(fileSize.equals("0.0B") || fileSize.equals("0K"))
                fileSize = defaultSize;
        }

        Message msg = Message.obtain();
        msg.what = 1796;
        // arg1 holds the percent and arg2 the fixed total of 100. The bundle carries the formatted
        // number of bytes downloaded so far.
        msg.arg1 = percent;
        msg.arg2 = 100;

        Bundle bundle = new Bundle();
        bundle.putString("progressSize", formatSize(downloadSize));
        msg.setData(bundle);
        sendMessage(msg);
    }

    @Override
    public void onError(String url) {
        // Sends 1794 when no network is available and 1795 for any other failure.
        if(!NetworkHelper.getInstance().isNetworkAvailable()){
            sendMessage(1794);
        }
        else {
            sendMessage(1795);
        }
        Downloader.getInstance().removeListener(this);
    }

    private void deleteFile(String path){
        File file = new File(path);
        if(file.exists()){
            file.delete();
        }
    }

    @Override
    public void release() {
        // Removes the listener before the base release, so the Downloader stops calling back into
        // this logic.
        Downloader.getInstance().removeListener(this);
        super.release();
    }

    @Override
    protected Cancelable getCancelable() {
        return null;
    }
}
