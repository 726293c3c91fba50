/*
 * File-system helpers built on java.io. They cover size, existence and recursive delete, preparing
 * paths before a write, copying a stream into a file, and reading whole files or assets into UTF-8
 * strings. The readers share readStream and all paths share close, so every stream handed to
 * copyToFile or readStream is closed by them. I/O failures are logged through NTLog rather than
 * thrown: reads then yield "", and a failed copy deletes the partly written file.
 */
package com.netease.framework.util;

import android.content.Context;
import android.text.TextUtils;

import com.netease.framework.log.NTLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

    private static final String TAG = "FileUtils";

    public static boolean isFileExists(String path) {
        // A null or empty path yields false without touching the disk.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 文件的大小，目录则为其下所有文件之和
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then counts as 0 bytes.
        // Children are summed recursively: a folder with a 100-byte file and a subfolder holding a
        // 50-byte file gives 150.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 一位小数加单位，如 0.0B、512.0B、1.5K、20.3M、1.2G
     */
    public static String formatFileSize(long size) {
        String[] units = {"B", "K", "M", "G"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit reaches G, so 1536 gives
        // "1.5K" and 3 TiB stays in G as "3072.0G". Locale.US keeps '.' as the decimal separator.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /**
     * 删除文件，目录连同其内容一起删除
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * Depth-first, because File.delete fails on a non-empty directory. The children's results are
     * ignored, so the return value reports only the top path and is false if anything was left
     * inside it. For a plain file listFiles is null and only the file itself is deleted.
     */
    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static void prepareDirectory(File dir) {
        // mkdirs also creates missing parents. Its result is not checked, so a failed create only
        // shows up when the file is later opened.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 为一次新的写入准备路径：建好上级目录，删掉已有的旧文件
     */
    public static void prepareFile(String path) {
        File file = new File(path);
        // getParentFile is null for a bare name with no separator, and prepareDirectory then does
        // nothing.
        prepareDirectory(file.getParentFile());
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 把输入流写入文件（覆盖），写完关闭输入流
     */
    public static void copyToFile(InputStream in, File file) {
        OutputStream out = null;
        try {
            prepareDirectory(file.getParentFile());
            // FileOutputStream truncates an existing file, so the copy replaces any old content.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // The stream is closed before the file is deleted, so the file is no longer held open.
            // Readers never find a truncated copy under this path.
            NTLog.error(TAG, e.getMessage());
            close(out);
            file.delete();
        } finally {
            close(out);
            // The input stream is closed here too, so callers must not reuse it after this call.
            close(in);
        }
    }

    /**
     * 以 UTF-8 读出整个文件，读不到返回空串
     */
    public static String readFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // FileNotFoundException is an IOException, so a missing file also returns "".
        try {
            return readStream(new FileInputStream(path));
        } catch (IOException e) {
            NTLog.error(TAG, e.getMessage());
            return "";
        }
    }

    public static String readFile(String dir, String fileName) {
        // new File(dir, fileName) inserts the separator, so dir may or may not end with "/".
        return readFile(new File(dir, fileName).getPath());
    }

    /**
     * 以 UTF-8 读出 assets 下的文件，读不到返回空串
     */
    public static String readAssetFile(Context context, String fileName) {
        try {
            // A missing asset throws IOException from open, which maps to "". An opened stream is
            // closed by readStream.
            return readStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            NTLog.error(TAG, e.getMessage());
            return "";
        }
    }

    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Bytes are collected in full and decoded once, so a multi-byte UTF-8 character split
            // across two 8192-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            close(in);
        }
    }

    /**
     * Accepts null, and close failures are only logged, so cleanup in finally blocks never
     * replaces the method's own result.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                NTLog.error(TAG, e.getMessage());
            }
        }
    }
}
