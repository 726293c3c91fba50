/*
 * Helper for an answer editor that picks or takes photos, corrects their rotation, uploads them
 * and rewrites answer HTML to point at the uploaded copies. Pictures arrive through
 * pickImageFromGallery or takePhoto, and the activity turns their results into a path with
 * getFilePathFromUri or saveRotatedImage. uploadImage then registers the path in uploadedUrls with
 * an empty value and swaps in the remote URL on success. buildContentWithImages later uses that
 * map to replace local img sources. Each upload outcome goes to the PhotoUploadListener given at
 * construction.
 */
package com.netease.edu.study.quiz.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.edu.study.quiz.request.common.QuizRequestManager;
import com.netease.edu.study.quiz.request.result.NosUploadImageResult;
import com.netease.edu.study.request.error.StudyErrorListenerImp;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.image.ImageUtil;
import com.netease.framework.log.NTLog;
import com.netease.framework.util.FileProviderUtil;
import com.netease.framework.util.NoProguard;
import com.netease.framework.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import permissions.dispatcher.PermissionUtils;

public class EditPageUtil {

    /**
     * Fixed file the camera writes into. takePhoto hands it to the camera app and saveRotatedImage
     * reads it back when given no bitmap, so each new shot overwrites the last one.
     */
    public static final String cameraImagePath = BaseApplication.getInstance().getExternalCacheDir() + "/image/camera.jpg";

    /**
     * One flag for all uploads: it is set when a request is queued and cleared by whichever
     * response arrives first.
     */
    private boolean uploading;
    /**
     * Ids of every queued request, kept for cancelUploads; entries are never removed.
     */
    private List<Integer> requestIds = new ArrayList<Integer>();
    protected List<PhotoUrlGidDto> photoUrls = new ArrayList<PhotoUrlGidDto>();
    /**
     * Maps a local path to its remote URL; an empty value marks a path that was sent but has no
     * successful answer.
     */
    private Map<String, String> uploadedUrls = new HashMap<String, String>();

    private PhotoUploadListener uploadListener;

    public EditPageUtil(PhotoUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * 根据Uri获取图片的文件路径
     */
    public String getFilePathFromUri(Activity activity, Uri uri) {
        // Returns an empty string, never null, for missing input and whenever no path can be
        // found.
        if (activity == null || uri == null) {
            return "";
        }

        String filePath = "";
        try {
            String scheme = uri.getScheme();
            // Content URIs are resolved through the media store's DATA column; other schemes, or a
            // query that finds nothing, fall back to the URI's own path.
            if (scheme != null && scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                String[] fullFilePathColumn = {MediaStore.Images.Media.DATA};
                ContentResolver contentResolver = activity.getContentResolver();
                Cursor cursor = contentResolver.query(uri, fullFilePathColumn,
                        null, null, null);
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media
                                .DATA);
                        if (cursor.moveToFirst()) {
                            filePath = cursor.getString(columnIndex);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            NTLog.debug("EditPageUtil", e.getMessage());
        }

        if (TextUtils.isEmpty(filePath)) {
            filePath = uri.getPath();
        }

        if (filePath == null) {
            filePath = "";
        }

        return filePath;
    }

    /**
     * 使用图片的本机路径上传图片
     *
     * @param path
     */
    public void uploadImage(final String path) {
        // A null path, like an unreadable file below, returns without notifying the listener.
        if (path == null) {
            return;
        }

        ByteArrayOutputStream bos = null;
        try {
            InputStream inputStream = new FileInputStream(path);
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads the whole file into memory 1024 bytes at a time, because the upload call takes
            // a byte array.
            while ((len = inputStream.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            inputStream.close();
            bos.close();
        } catch (Exception e) {
            NTLog.error("EditPageUtil", e.getMessage());
            return;
        }

        int requestId = QuizRequestManager.getInstance().uploadImageNos(bos
                .toByteArray(), 10000, 0, new Response.Listener<NosUploadImageResult>() {
            @Override
            public void onResponse(NosUploadImageResult nosUploadImageResult) {
                NTLog.debug("EditPageUtil", "Image Upload Success");

                uploading = false;

                // A response without a remote URL is reported as a failure and records nothing.
                if (nosUploadImageResult == null || Util.isEmpty(nosUploadImageResult
                        .getOurl())) {
                    notifyUploadResult(false);
                    return;
                }

                // 路径此前未登记时不保留映射
                if (uploadedUrls.put(path, nosUploadImageResult.getOurl()) == null)
                    uploadedUrls.remove(path);

                PhotoUrlGidDto dto = new PhotoUrlGidDto();
                dto.setGid("-1");
                dto.setUrl(nosUploadImageResult.getOurl());
                photoUrls.add(dto);
                notifyUploadResult(true);
            }
        }, new StudyErrorListenerImp("EditPageUtil") {
            @Override
            public void onError(int errorCode, String errorMessage, VolleyError error, boolean showToast) {
                // showToast is always passed to the parent as false, whatever was reported.
                super.onError(errorCode, errorMessage, error, false);
                NTLog.debug("EditPageUtil", "Image Upload Failed");
                uploading = false;
                notifyUploadResult(false);
            }
        });

        // Registers the path with an empty value right after queuing; the put in onResponse then
        // finds this entry and keeps the remote URL.
        uploading = true;
        uploadedUrls.put(path, "");
        requestIds.add(requestId);
    }

    /**
     * 保存图片到缓存，如果传入的图片为null，则从摄像头获取。
     */
    public String saveRotatedImage(Bitmap src, String srcPath) {
        Bitmap bitmap = src;
        String path = srcPath;
        int rotateAngle = 0;
        // With no bitmap, the camera file is decoded (passing 1080 and 1920) and its EXIF rotation
        // is used. With a bitmap and a path, the rotation comes from that path. With a bitmap and
        // no path, no rotation is applied.
        if (bitmap == null) {
            bitmap = ImageUtil.decodeBitmap(cameraImagePath, 1080, 1920);
            rotateAngle = getExifRotation(cameraImagePath);
        } else if (!TextUtils.isEmpty(path)) {
            rotateAngle = getExifRotation(path);
        }

        if (bitmap == null) {
            return "";
        }
        // For example, ORIENTATION_ROTATE_90 gives 90, so a 1080x1920 bitmap is redrawn as
        // 1920x1080 before it is saved.
        if (rotateAngle != 0) {
            Matrix mtx = new Matrix();
            mtx.postRotate(rotateAngle);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight
                    (), mtx, true);
        }
        path = saveBitmapToCache(bitmap);
        // The saved bitmap is recycled. Without rotation that is the caller's src, which must not
        // be used afterwards; with rotation only the rotated copy is recycled.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return path;
    }

    /**
     * 对含图片的文本预处理
     */
    public String buildContentWithImages(String content) {
        String otherContent = content;

        // Splitting on img tags gives the text between images, so txts[i] follows the i-th image;
        // for a<img src='p'>b, txts is [a, b] and the single img element sits between them.
        String[] txts = content.split(Pattern.compile("<img(.*?)(/>|>)").pattern());
        Document doc = Jsoup.parse(otherContent, "utf-8");
        otherContent = "";
        int i = 1;
        if (txts.length > 0) {
            otherContent = escapeHtml(txts[0]);
        }

        Elements elements = doc.getElementsByTag("img");
        // An img whose src was uploaded becomes a tag pointing at the remote URL. One whose src
        // holds an http or https address is kept as Jsoup prints it. Any other img is dropped. The
        // length guard covers split dropping trailing empty pieces when the content ends with an
        // image.
        for (Element element : elements) {
            String src = element.attr("src");
            if (!TextUtils.isEmpty(uploadedUrls.get(src))) {
                otherContent = otherContent + "<img src='" + uploadedUrls.get(src) +
                        "' />";
            } else if (containsUrl(src)) {
                otherContent += element.toString();
            }
            if (i < txts.length) {
                otherContent += escapeHtml(txts[i]);
            }
            i++;
        }
        NTLog.debug("txt", otherContent);
        return otherContent;
    }

    private String escapeHtml(String txt) {
        String regexStr = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
        Pattern p = Pattern.compile(regexStr);
        // Segments that still contain an img tag with a src are returned unchanged; all others are
        // HTML-escaped and have their newlines turned into br tags.
        if (!p.matcher(txt).find()) {
            txt = TextUtils.htmlEncode(txt).replaceAll("\n", "<br>");
        }

        return txt;
    }

    /**
     * Cancels every id ever queued, finished ones included. The list is not cleared afterwards and
     * uploading is not reset.
     */
    public void cancelUploads() {
        if (requestIds != null && requestIds.size() > 0) {
            for (int requestId : requestIds) {
                QuizRequestManager.getInstance().cancelRequest(requestId);
            }
        }
    }

    public void pickImageFromGallery(AppCompatActivity activity) {
        // Needs the camera and both storage permissions; if any is missing the call returns
        // without requesting them or telling the caller.
        if (!checkPermissions(activity)) {
            return;
        }

        Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider
                .MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        // Request code 1 marks a gallery pick and 2 marks a camera shot, for the activity's result
        // handling.
        activity.startActivityForResult(pickPhoto, 1);
    }

    public void takePhoto(AppCompatActivity activity) {
        if (!checkPermissions(activity)) {
            return;
        }

        Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tmpFile = new File(cameraImagePath);
        // Creates the cache image folders if needed so the camera app can write the file.
        if (!tmpFile.exists()) {
            tmpFile.getParentFile().mkdirs();
        }

        FileProviderUtil.putOutputUri(activity, takePhoto, tmpFile);
        activity.startActivityForResult(takePhoto, 2);
    }

    public boolean isUploading() {
        return uploading;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 for saveRotatedImage to rotate by; any other
     * tag value, or any error reading the file, gives 0.
     */
    public int getExifRotation(String imgPath) {
        try {

            File file = new File(imgPath);
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface
                    .ORIENTATION_NORMAL);
            int angle = 0;

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
                    break;
            }

            NTLog.info("EditPageUtil", "Exif orientation: " + orientation);
            return angle;

        } catch (Exception e) {
            NTLog.error("EditPageUtil", e.getMessage());
        }
        return 0;
    }

    private void notifyUploadResult(boolean result) {
        if (uploadListener != null) {
            uploadListener.onUploadResult(result);
        }
    }

    /**
     * Names the file after the current time in milliseconds under the cache image folder and
     * writes it as JPEG at quality 80. mkdir creates only the last folder level, and the path is
     * returned even if writing failed.
     */
    private String saveBitmapToCache(Bitmap bitmap) {
        String path = BaseApplication.getInstance()
                .getExternalCacheDir() + "/image/" + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }
        try (OutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            NTLog.error("EditPageUtil", e.getMessage());
        }
        return path;
    }

    private boolean containsUrl(String str) {
        // Matches an http or https scheme anywhere in the string, not only at its start.
        Pattern p = Pattern.compile("(http|https)+://[^\\s]*");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    private boolean checkPermissions(Context context) {
        return PermissionUtils.hasSelfPermissions(context, new String[]{Manifest.permission
                .CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public interface PhotoUploadListener {
        void onUploadResult(boolean success);
    }

    /**
     * Item appended to photoUrls for each successful upload, carrying the remote URL and gid -1.
     */
    public static class PhotoUrlGidDto implements NoProguard {
        private String gid;
        private String url;

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
