/*
 * Prepares images for a forum post editor, uploads them, and rewrites the editor's HTML so that
 * local image paths point at the uploaded copies. A caller first gets a file path, either from a
 * picked Uri with getPathFromUri or from a camera or picked bitmap with prepareImagePath, which
 * writes an upright JPEG to the cache. The caller then passes that path to uploadImage. Each
 * upload records its request id for cancelUploads and marks the path as pending in the
 * local-to-remote map. On success it stores the remote url and a PhotoUrlGidDto, then tells the
 * listener. replaceImageUrls later reads that map to swap each local src for its remote url.
 */
package com.netease.edu.study.forum.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.edu.study.forum.model.PhotoUrlGidDto;
import com.netease.edu.study.forum.request.common.ForumRequestManager;
import com.netease.edu.study.forum.request.common.RequestCallback;
import com.netease.edu.study.forum.request.result.NosUploadImageResult;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.image.ImageUtil;
import com.netease.framework.log.NTLog;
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

public class EditPageUtil {

    private static final String TAG = "EditPageUtil";

    /**
     * Fixed file where a camera capture is expected to be; prepareImagePath decodes this file
     * whenever it is given no bitmap.
     */
    public static final String cameraPhotoPath = BaseApplication.getInstance().getExternalCacheDir() + "/image/camera.jpg";

    /**
     * Ids of every upload started, kept so that cancelUploads can cancel them.
     */
    private List<Integer> requestIds = new ArrayList<Integer>();

    /**
     * Holds one entry per successful upload, each with gid "-1" and the remote url.
     */
    protected List<PhotoUrlGidDto> uploadedPhotos = new ArrayList<PhotoUrlGidDto>();

    /**
     * Maps a local file path to its uploaded url. An empty value means the request was sent but no
     * url has arrived, and replaceImageUrls treats that the same as having no entry.
     */
    private Map<String, String> localToRemoteUrls = new HashMap<String, String>();

    private PhotoUploadListener listener;

    /**
     * Set when a request is issued and cleared by either callback, so when uploads overlap it
     * reflects only the most recent event.
     */
    private boolean uploading;

    public interface PhotoUploadListener {
        public void onUploadResult(boolean succeeded);
    }

    public EditPageUtil(PhotoUploadListener listener) {
        this.listener = listener;
    }

    /**
     * Resolves a content Uri through the media store's data column. For other schemes, a null
     * cursor, no row or an IllegalArgumentException, it falls back to the Uri's own path. It
     * returns "" when activity or uri is null and never returns null.
     */
    public String getPathFromUri(Activity activity, Uri uri) {
        String path = "";
        if (activity != null && uri != null) {
            try {
                String scheme = uri.getScheme();
                if (scheme != null
                        && scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                    String[] pojo = { MediaStore.Images.Media.DATA };
                    Cursor cursor = activity.getContentResolver().query(uri, pojo, null, null, null);
                    if (cursor != null) {
                        try {
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            if (cursor.moveToFirst()) {
                                path = cursor.getString(columnIndex);
                            }
                        } finally {
                            cursor.close();
                        }
                    } else {
                        path = "";
                    }
                } else {
                    path = "";
                }
            } catch (IllegalArgumentException e) {
                NTLog.debug(TAG, e.getMessage());
                path = "";
            }
            // Covers every failed lookup above; for example, a file Uri goes straight to getPath.
            if (TextUtils.isEmpty(path)) {
                path = uri.getPath();
            }
        }
        return path == null ? "" : path;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks and sends the bytes as one upload request. A
     * null path does nothing. A read failure is logged and returns with no request sent and no
     * listener call.
     */
    public void uploadImage(final String path) {
        if (path != null) {
            InputStream is = null;
            ByteArrayOutputStream os = null;
            try {
                is = new FileInputStream(path);
                os = new ByteArrayOutputStream();
                byte[] dataBuf = new byte[1024];
                int c;
                while ((c = is.read(dataBuf)) > 0){
                    os.write(dataBuf, 0, c);
                }
                is.close();
                os.close();
            } catch (Exception e) {
                NTLog.error(TAG, e.getMessage());
                return;
            }
            RequestCallback callback = new RequestCallback() {

                @Override
                public void onResult(Object data) {
                    NTLog.debug(TAG, "Image Upload Success");
                    uploading = false;
                    if (data != null && data instanceof NosUploadImageResult) {
                        NosUploadImageResult imageResult = (NosUploadImageResult) data;
                        if (!Util.isEmpty(imageResult.getOurl())) {
                            // put returns the previous value. The url is kept only if the path
                            // already had an entry, such as the "" placed when the request was
                            // sent; otherwise the new entry is removed at once.
                            if (localToRemoteUrls.put(path, imageResult.getOurl()) == null) {
                                localToRemoteUrls.remove(path);
                            }
                            PhotoUrlGidDto dto = new PhotoUrlGidDto();
                            dto.setGid("-1");
                            dto.setUrl(imageResult.getOurl());
                            uploadedPhotos.add(dto);
                            notifyListener(true);
                            return;
                        }
                    }
                    // Reached when data is not an upload result or carries no url, so the listener
                    // is still told once, with false.
                    notifyListener(false);
                }

                @Override
                public boolean handleError(VolleyError error, boolean networkError) {
                    NTLog.debug(TAG, "Image Upload Failed");
                    uploading = false;
                    notifyListener(false);
                    return super.handleError(error, true);
                }
            };
            int requestId = ForumRequestManager.getInstance().uploadImage(os.toByteArray(), 10000L, 0, callback);
            uploading = true;
            // Marks the path as pending; until a url replaces this value, replaceImageUrls drops
            // this local image instead of emitting its local src.
            localToRemoteUrls.put(path, "");
            requestIds.add(requestId);
        }
    }

    /**
     * Returns the cache path of a JPEG of the bitmap turned by its EXIF angle, or "" when there is
     * no bitmap to save. With a null bitmap it decodes cameraPhotoPath, passing 1080 and 1920, and
     * reads that file's rotation. With a bitmap, rotation is read from imagePath only when one is
     * given; otherwise it is 0.
     */
    public String prepareImagePath(Bitmap bitmap, String imagePath) {
        int rotation = 0;
        String path = "";
        if (bitmap == null) {
            bitmap = ImageUtil.decodeBitmap(cameraPhotoPath, 1080, 1920);
            rotation = getExifRotation(cameraPhotoPath);
        } else if (!TextUtils.isEmpty(imagePath)) {
            rotation = getExifRotation(imagePath);
        }

        if (bitmap == null) {
            path = "";
        } else {
            // createBitmap with the matrix makes a new rotated copy; for example, 90 degrees turns
            // a 1080x1920 image into 1920x1080. In that case the bitmap passed in is not recycled
            // here.
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                if (bitmap != null) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }
            path = saveBitmap(bitmap);
            // Recycles whichever bitmap was saved. With rotation 0 that is the caller's own
            // bitmap, so the caller must not use it afterwards.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return path;
    }

    /**
     * Process the html source that contains urls for images, replace those urls
     * with the uploaded ones.
     *
     * @param source
     *              raw html text contains some image links
     */
    public String replaceImageUrls(String source) {
        // Splits on img tags, so textList holds the text around them: element 0 comes before the
        // first image and element i follows the i-th image. For example, "a<img src='p'>b" gives
        // ["a","b"]. split drops trailing empty pieces, so "a<img src='p'>" gives only ["a"],
        // hence the bounds check in the loop. The regex dot does not match newlines, so a tag
        // broken across lines is not split on.
        String[] textList = source.split(Pattern.compile("<img(.*?)(/>|>)").pattern());

        Document doc = Jsoup.parse(source ,"utf-8");

        String ss = textList.length > 0 ? escapeHtmlText(textList[0]) : "";

        int i = 1;
        // Walks the images in document order, assuming they line up one to one with the split text
        // pieces.
        Elements imgs = doc.getElementsByTag("img");
        for (Element img : imgs) {
            String localUrl = img.attr("src");
            // With no entry or a pending one, a network image is kept as jsoup serializes it, and
            // any other src is dropped from the output entirely.
            if (TextUtils.isEmpty(localToRemoteUrls.get(localUrl))) {
                if (isNetworkUrl(localUrl)) {
                    ss += img.toString();
                }
            } else {
                // An uploaded image is emitted as a minimal tag carrying only the remote src, so
                // its other attributes are discarded.
                ss += "<img src='" + localToRemoteUrls.get(localUrl) + "' />";
            }
            ss = i < textList.length ? (ss + escapeHtmlText(textList[i++])) : ss;
        }
        NTLog.debug("txt", ss);
        return ss;
    }

    /**
     * HTML-escapes a text piece and turns each newline into <br>. If the piece still holds an img
     * tag with a quoted src, it is returned unchanged.
     */
    private String escapeHtmlText(String s) {
        Pattern p = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
        Matcher m = p.matcher(s);
        boolean result = m.find();
        if (!result) {
            s = TextUtils.htmlEncode(s).replaceAll("\n", "<br>");
        }
        return s;
    }

    /**
     * Cancels every recorded request. The id list is kept as it is, and uploading is not reset
     * here.
     */
    public void cancelUploads() {
        if (requestIds != null && requestIds.size() > 0) {
            for (int requestId : requestIds) {
                ForumRequestManager.getInstance().cancelRequest(requestId);
            }
        }
    }

    public List<PhotoUrlGidDto> getUploadedPhotos() {
        return uploadedPhotos;
    }

    public boolean isUploading() {
        return uploading;
    }

    /**
     * Maps EXIF orientation to 90, 180 or 270 degrees. Normal, missing, mirrored or unreadable
     * orientation all give 0.
     */
    public int getExifRotation(String imgPath) {
        int rotate = 0;
        try {
            File imageFile = new File(imgPath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
            NTLog.info(TAG, "Exif orientation: " + orientation);
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }
        return rotate;
    }

    private void notifyListener(boolean succeeded) {
        if (listener != null) {
            listener.onUploadResult(succeeded);
        }
    }

    /**
     * Writes the bitmap as a quality-80 JPEG, named by the current time in milliseconds, under the
     * cache image directory. mkdir creates only that last directory level. The path is returned
     * even if writing failed.
     */
    private String saveBitmap(Bitmap bitmap) {
        String dir = BaseApplication.getInstance().getExternalCacheDir() + "/image/";
        String longSharpImagePath = dir + System.currentTimeMillis() + ".jpg";
        File file = new File(longSharpImagePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            os.flush();
        } catch (Exception e) {
            NTLog.error(TAG, e.getMessage());
        }

        return longSharpImagePath;
    }

    private boolean isNetworkUrl(String url) {
        Pattern pat = Pattern.compile("(http|https)+://[^\\s]*");
        Matcher mat = pat.matcher(url);
        return mat.find();
    }

}
