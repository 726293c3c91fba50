/*
 * Lists storage roots and formats their free and total space. getSdcardPaths puts the primary
 * external storage first, then derives the root of each further mounted volume from the
 * app-specific directory ContextCompat returns for it. formatSdcardInfo reads both sizes from File
 * and passes each through formatSize.
 */
package com.netease.framework.util;

import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;
import android.text.TextUtils;

import com.netease.framework.app.BaseApplication;

import java.io.File;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储卡路径与容量
 */
public class SDCardUtil {

    private static final String APP_DATA_DIR = "/Android/data/";

    /**
     * 主存储卡根目录，未挂载时返回""
     */
    public static String getPrimarySdcardPath() {
        // Any state other than MEDIA_MOUNTED, such as read-only or removed, counts as unavailable.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 已挂载的各存储卡根目录，主卡在前。其他卡的根目录由应用在该卡上的私有目录
     * （根目录/Android/data/包名/files）截去/Android/data/之后的部分得到。
     */
    public static List<String> getSdcardPaths() {
        List<String> paths = new ArrayList<String>();
        String primary = getPrimarySdcardPath();
        if (!TextUtils.isEmpty(primary)) {
            paths.add(primary);
        }
        // getExternalFilesDirs returns one entry per volume and may hold null for a volume that is
        // not available right now.
        for (File dir : ContextCompat.getExternalFilesDirs(BaseApplication.getInstance(), null)) {
            if (dir == null || !Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(dir))) {
                continue;
            }
            String path = dir.getAbsolutePath();
            // For example, "/storage/1234-5678/Android/data/pkg/files" gives "/storage/1234-5678".
            // index > 0 skips paths without the segment, and contains skips a root already listed,
            // such as the primary one.
            int index = path.indexOf(APP_DATA_DIR);
            if (index > 0 && !paths.contains(path.substring(0, index))) {
                paths.add(path.substring(0, index));
            }
        }
        return paths;
    }

    /**
     * 用format填入(路径, 可用空间, 总空间)。空间不足1G时以M为单位，否则以G为单位，保留precision位有效数字：
     * precision为3时，32GB显示为"32G"，1.5GB显示为"1.5G"，123456789字节显示为"118M"。
     */
    public static String formatSdcardInfo(String path, String format, int precision) {
        File card = new File(path);
        // getUsableSpace and getTotalSpace return 0 for a path that does not exist, which formats
        // as "0M".
        return String.format(format, path, formatSize(card.getUsableSpace(), precision),
                formatSize(card.getTotalSpace(), precision));
    }

    private static String formatSize(long bytes, int precision) {
        double mb = bytes / (1024.0 * 1024.0);
        String unit = "M";
        double value = mb;
        if (mb >= 1024) {
            unit = "G";
            value = mb / 1024;
        }
        // For 1.5 GiB, mb is 1536 and value is 1.5; precision 3 keeps 1.50, and stripTrailingZeros
        // gives "1.5G". toPlainString prints 100 rather than "1E+2", which stripTrailingZeros
        // alone would produce.
        return new BigDecimal(value).round(new MathContext(precision)).stripTrailingZeros().toPlainString() + unit;
    }
}
