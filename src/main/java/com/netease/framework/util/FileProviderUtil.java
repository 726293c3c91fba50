/*
 * Points a camera-capture Intent at the file it should write into. It uses a FileProvider content
 * URI on API 24 and above and a plain file URI below that. AUTHORITY is the key that ties
 * getUriForFile to the provider entry.
 */
package com.netease.framework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 应用 FileProvider 的 authority（清单中 provider 的 android:authorities 须与之相同）
 */
public class FileProviderUtil {

    public static final String AUTHORITY = "com.netease.edu.study.enterprise.fileprovider";

    /**
     * 给拍照 intent 指定输出文件：N 及以上经 FileProvider 授权给相机应用写入
     */
    public static void putOutputUri(Context context, Intent intent, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }
}
