package com.netease.edu.module.question.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.netease.framework.util.FileProviderUtil;

import java.io.File;

/**
 * 描述 用来打开文件的
 **/
public class FileOpenHelper {
    /**
     * Lazily creates the shared instance on first call.
     */
    public static FileOpenHelper getInstance(){
        if (instance==null){
            instance=new FileOpenHelper();
        }
        return instance ;
    }
    private static  FileOpenHelper instance ;
    private FileOpenHelper(){}

    /**
     * Returns false only for a null file; otherwise true once an activity has started. If the
     * retry at 544 finds no activity, its exception propagates.
     */
    public boolean openFile(Context context,File file){
        if (file == null){
            return false ;
        }
        String type = null;
        String fileName = file.getName();
        if (fileName.contains(".")) {// 判断文件是否有后缀
            String end = fileName.substring(fileName.lastIndexOf('.'));
            end = MimeTypeMap.getFileExtensionFromUrl(end) ;
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end) ;
        }

        if (type == null){
            type = "*/*" ;
        }

        // 设置intent的Action属性
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri path ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            path = FileProvider.getUriForFile(context,
                    FileProviderUtil.AUTHORITY,
                    file) ;
        }else{
            path = Uri.fromFile(file) ;
            // Lets the view start from a non-Activity context; this flag is set only on the pre-N
            // path.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 设置intent的data和Type属性。
        intent.setDataAndType(path, type);
        // 跳转
        try {
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            intent.setDataAndType(path, "*/*");
            context.startActivity(intent);
        }
        return true ;
    }
}
