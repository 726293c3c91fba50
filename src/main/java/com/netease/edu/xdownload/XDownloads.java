package com.netease.edu.xdownload;

import android.content.Context;
import android.net.Uri;

import com.netease.framework.app.AppModuleProxy;

/**
 * 下载表（XDownloadProvider）的约定。status 列为对外状态：1 等待、2 下载中、4 暂停、8 成功、16 失败；
 * reason 列为失败原因：HTTP 错误码，1001 文件错误，1004 网络数据错误，1006 空间不足。
 */
public class XDownloads {

    /**
     * 应用Context未设置时返回null
     */
    public static Uri getContentUri() {
        Context context = AppModuleProxy.getInstance().getContext();
        return context == null ? null : Uri.parse("content://" + context.getPackageName() + ".xdownloads/my_downloads");
    }

    public static boolean isStatusCompleted(int status) {
        return status == 8 || status == 16;
    }
}
