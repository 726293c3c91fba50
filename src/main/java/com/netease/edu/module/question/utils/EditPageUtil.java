/*
 * Backs a rich-text answer editor. It picks or captures images, undoes their EXIF rotation and
 * re-saves them as JPEG, uploads them, and rewrites the editor HTML so local image paths become
 * uploaded urls. Each upload puts its local path in urlMap with an empty value, which is replaced
 * by the returned url on success, while pendingUploads drives isUploading. convertHtmlContent only
 * swaps paths with a non-empty url, so it belongs after uploads finish; results reach the listener
 * given to the constructor.
 */
package com.netease.edu.module.question.utils;

import android.Manifest;
import android.app.Activity;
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
import com.netease.edu.module.question.request.NosUploadImagePackage;
import com.netease.edu.module.question.request.common.QuestionRequestManager;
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
     * Shared capture target: openCamera has the camera write here, and processImage decodes from
     * here when given no bitmap.
     */
    public  static final String cameraImagePath = BaseApplication.getInstance().getExternalCacheDir() + "/image/" + "camera.jpg";

    private List<Integer> uploadIds = new ArrayList<>();
    private boolean uploading;
    /**
     * Uploads started but not yet answered; incremented once the request is queued and decremented
     * in both callbacks, with uploading mirroring whether it is above zero.
     */
    private int pendingUploads;
    private PhotoUploadListener listener;

    /**
     * Gains one entry per successful upload, with gid "-1" and the returned url.
     */
    protected List<PhotoUrlGidDto> photoUrlGids = new ArrayList<>();

    /**
     * Local path to uploaded url; an empty value marks an upload still running or one that
     * returned no url.
     */
    private Map<String, String> urlMap = new HashMap<>();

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

    public EditPageUtil(PhotoUploadListener listener){
        this.listener = listener;
    }

    /**
     * For a content uri, reads the media DATA column of the first row. If that gives nothing, or
     * the column is missing (IllegalArgumentException, logged), it falls back to uri.getPath(). It
     * returns an empty string rather than null, including for a null context or uri.
     */
    public String getPathFromUri(Activity context, Uri uri){
        String uriPath = "";
        if(context != null && uri != null){
            try {
                String scheme = uri.getScheme();
                if(scheme != null && scheme.equals("content")) {
                    String[] dataColumn = { MediaStore.Images.ImageColumns.DATA };
                    Cursor cursor = context.getContentResolver().query(uri, dataColumn, null, null, null);
                    if(cursor != null) {
                        try {
                            int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                            if (cursor.moveToFirst()) {
                                uriPath = cursor.getString(index);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                }
            } catch (IllegalArgumentException e){
                NTLog.debug("EditPageUtil", e.getMessage());
            }

            if(TextUtils.isEmpty(uriPath)){
                uriPath = uri.getPath();
            }
        }

        return uriPath == null ? "" : uriPath;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks before queuing the upload; a read failure
     * logs and returns without touching the counters, so no callback follows.
     */
    public void uploadImage(final String imagePath) {
        byte[] byteData;
        if(imagePath != null) {
            try {

                InputStream isBm = new FileInputStream(imagePath);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                byte[] byteBuffer = new byte[1024];

                int byteRead = 0;

                while ((byteRead = isBm.read(byteBuffer)) > 0) {
                    baos.write(byteBuffer, 0, byteRead);
                }
                isBm.close();
                baos.close();

                byteData = baos.toByteArray();
            } catch (Exception e) {
                NTLog.error("EditPageUtil", e.getMessage());
                return;
            }

            int id = QuestionRequestManager.getInstance().uploadImage(
                    byteData,
                    10000L,
                    0,
                    new Response.Listener<NosUploadImagePackage>() {
                        @Override
                        public void onResponse(NosUploadImagePackage response) {
                            NTLog.debug("EditPageUtil", "Image Upload Success");
                            // With two uploads in flight, the first response leaves pendingUploads
                            // at 1 and uploading true; the second sets it false.
                            pendingUploads--;
                            uploading = pendingUploads > 0;
                            if(response == null || Util.isEmpty(response.getOurl())) {
                                notifyUploadResult(false);
                            }
                            else{
                                // put returns the previous value, so the url only stays when the
                                // path already had an entry, normally the empty marker set when
                                // the upload started; otherwise the new entry is removed again.
                                if (urlMap.put(imagePath, response.getOurl()) == null){
                                    urlMap.remove(imagePath);
                                }
                                PhotoUrlGidDto dto = new PhotoUrlGidDto();
                                dto.setGid("-1");
                                dto.setUrl(response.getOurl());
                                photoUrlGids.add(dto);
                                notifyUploadResult(true);
                            }
                        }
                    },
                    new StudyErrorListenerImp("EditPageUtil") {
                        @Override
                        public void onError(int errCode, String errDescr, VolleyError error, boolean toastErr) {
                            super.onError(errCode, errDescr, error, false);
                            NTLog.debug("EditPageUtil", "Image Upload Failed");
                            pendingUploads--;
                            uploading = pendingUploads > 0;
                            notifyUploadResult(false);
                        }
                    }
            );
            pendingUploads++;
            uploading = true;
            // The empty marker makes convertHtmlContent drop this local image until a url replaces
            // it.
            urlMap.put(imagePath, "");
            uploadIds.add(id);
        }
    }

    /**
     * With a null bitmap it decodes the shared camera file and reads that file's rotation;
     * otherwise the rotation comes from filePath, or is 0 when no path is given. The result is
     * rotated if needed, saved via saveBitmap and recycled, so a caller's bitmap that needs no
     * rotation is recycled here. Returns an empty string when nothing could be decoded.
     */
    public String processImage(Bitmap bitmap, String filePath){
        int exifRotation = 0;
        if (bitmap == null){
            bitmap = ImageUtil.decodeBitmap(cameraImagePath, 1080, 1920);
            exifRotation = getExifRotation(cameraImagePath);
        }else if (!TextUtils.isEmpty(filePath)){
            exifRotation = getExifRotation(filePath);
        }
        if (bitmap == null){
            return "";
        }

        // E.g. an EXIF rotate-90 tag gives 90, so the pixels are turned 90 degrees clockwise into
        // a new bitmap, with filtering on.
        if (exifRotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(exifRotation);
            if(bitmap != null) {
                // 围绕原地进行旋转
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }

        //  生成bitmap之后，重新将bitmap存入缓存路径
        String tempFilePath = saveBitmap(bitmap);
        if(!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return tempFilePath;
    }

    /**
     * Splitting on img tags yields the text between images, and Jsoup yields the img elements in
     * document order. These are interleaved as segment, image, segment. E.g. "a<img
     * src='/sd/x.jpg'>b" with urlMap mapping that path to U gives "a<img src='U' />b". An image
     * with no uploaded url is kept only if its src is already http(s), and is otherwise dropped.
     */
    public String convertHtmlContent(String htmlText){
        String[] imgTags = htmlText.split(Pattern.compile("<img(.*?)(/>|>)").pattern());

        Document doc = Jsoup.parse(htmlText, "utf-8");

        Elements imgElements = doc.getElementsByTag("img");

        String finalContent = "";

        int imgIndex = 0;

        if (imgTags.length > 0){
            finalContent = escapeHtmlSegment(imgTags[imgIndex]);
            imgIndex++;
        }

        for (Element e : imgElements) {
            String path = e.attr("src");

            if (TextUtils.isEmpty(urlMap.get(path))){
                if (isHttpUrl(path)){
                    finalContent += e.toString();
                }
            }else{
                finalContent += "<img src='" + urlMap.get(path) + "' />";
            }

            // split drops trailing empty segments, so HTML ending in an image has fewer segments
            // than images, and this check skips the missing one.
            if (imgIndex < imgTags.length){
                finalContent += escapeHtmlSegment(imgTags[imgIndex]);
            }
            imgIndex++;
        } // end for

        NTLog.debug("txt", finalContent);

        return finalContent;
    }

    /**
     * A segment holding an img tag with a quoted src is returned untouched. Other text is
     * HTML-encoded, and its newlines become <br>, e.g. "a<b\nc" becomes "a&lt;b<br>c".
     */
    private String escapeHtmlSegment(String content){
        Pattern imgPattern = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
        Matcher matcher = imgPattern.matcher(content);
        if (matcher.find()){
            return content;
        }else{
            return TextUtils.htmlEncode(content).replaceAll("\n", "<br>");
        }
    }

    /**
     * Opens the system image picker with request code 1, but only if the camera and both storage
     * permissions are already held; otherwise it does nothing.
     */
    public void openGallery(AppCompatActivity context) {
        if (checkCameraPermission(context)){
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            context.startActivityForResult(intent, 1);//调用android的图库
        }

    }

    /**
     * Makes the image cache directory when the capture file is absent, passes cameraImagePath to
     * FileProviderUtil as the output, and starts the camera with request code 2;
     * processImage(null, ...) later reads that file.
     */
    public void openCamera(AppCompatActivity context) {
        if (checkCameraPermission(context)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(cameraImagePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            FileProviderUtil.putOutputUri(context, intent, file);
            context.startActivityForResult(intent, 2);//调用照相机
        }
    }

    public boolean isUploading(){
        return uploading;
    }

    /**
     * Rotate-90, 180 and 270 tags map to those degrees; every other value, a missing tag, or any
     * exception (logged) gives 0.
     */
    public int getExifRotation(String filePath){
        int exifRotation = 0;
        try {
            File file = new File(filePath);
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotation = 270;
                    break;
                default:
                    exifRotation = 0;
                    break;
            }
            NTLog.info("EditPageUtil", "Exif orientation: " + ori);
        }
        catch(Exception ex) {
            NTLog.error("EditPageUtil", ex.getMessage());
        }
        return exifRotation;
    }

    private void notifyUploadResult(boolean success){
        if (listener != null){
            listener.onUploadResult(success);
        }
    }

    /**
     * Writes a JPEG at quality 80 to a cache file named by the current milliseconds. The path is
     * returned even when writing failed, so the file may be absent or partial.
     */
    private String saveBitmap(Bitmap bitmap){
        String tempFilePath = BaseApplication.getInstance().getExternalCacheDir() + "/image/" + System.currentTimeMillis() + ".jpg";
        File file = new File(tempFilePath);
        if (!file.getParentFile().exists()){
            file.getParentFile().mkdir();
        }
        try (OutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);

            outputStream.flush();
        } catch (Exception e) {
            NTLog.error("EditPageUtil", e.getMessage());
        }
        return tempFilePath;
    }

    private boolean isHttpUrl(String url){
        Pattern pattern = Pattern.compile("(http|https)+://[^\\s]*");
        Matcher m = pattern.matcher(url);
        return m.find();
    }

    /**
     * Only checks that all three permissions are granted; it never requests them.
     */
    private boolean checkCameraPermission(Context context){
        return PermissionUtils.hasSelfPermissions(context,new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public interface PhotoUploadListener{
        void onUploadResult(boolean success);
    }
}
