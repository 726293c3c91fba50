/*
 * File and preference storage helpers. UrsStorage locates an optional config file on external
 * storage, picks and creates a log directory, and keeps strings in the private SharedPreferences
 * file "urs_cache". JSON caches are layered on those strings: writeJsonCache serializes with SJson
 * and then calls writeString, and readJsonCache calls readString and then deserializes. The outer
 * methods copy, move, delete, create and append to plain files by path.
 */
package com.netease.loginapi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.util.json.SJson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class Files implements MethodReserved {

    public static class UrsStorage {

        /**
         * Name of the log subdirectory, used both under the app's files directory and under
         * external storage.
         */
        private static final String PRE_NELOGIN_LOG_DIR = "urs_sdk_log";

        public static File getConfigFile() {
            // The config file is looked up only when logging is enabled, and is returned only if
            // it exists as a regular file.
            if (NEConfig.logEnabled) {
                File SDCard = Environment.getExternalStorageDirectory();
                File config = new File(SDCard, "nelsdk.cfg");
                return config != null && config.exists() && config.isFile() ? config : null;
            }
            return null;
        }

        public static File getLogDir(Context context) {
            File logDir;
            // Without a context, logs go under the external storage root, and otherwise under the
            // app's private files directory.
            if (context == null) {
                logDir = new File(Environment.getExternalStorageDirectory(), PRE_NELOGIN_LOG_DIR);
            } else {
                logDir = new File(context.getFilesDir(), PRE_NELOGIN_LOG_DIR);
            }
            if (!logDir.exists() || !logDir.isDirectory()) {
                // The result of mkdirs is not checked, so the returned directory may still not
                // exist.
                logDir.mkdirs();
            }
            return logDir;
        }

        /**
         * Every UrsStorage read and write goes through this single private preferences file, and a
         * non-null context is required.
         */
        public static SharedPreferences getPrefs(Context sdkContext) {
            return sdkContext.getSharedPreferences("urs_cache", Context.MODE_PRIVATE);
        }

        public static String readString(Context sdkContext, String key) {
            try {
                // A missing key gives null, and so does any exception, which is also written to
                // the trace and to LogDump.
                return getPrefs(sdkContext).getString(key, null);
            } catch (Exception e) {
                Trace.logThrowable(UrsStorage.class, e);
                LogDump.getInstance(sdkContext).log(UrsStorage.class, "SP Read " + "failed:" + e.getMessage());
            }
            return null;
        }

        public static boolean writeString(Context sdkContext, String key, Object value) {
            // Nothing is written without a context and key, yet this still counts as success
            if (!Commons.allNotEmpty(sdkContext, key)) {
                return true;
            }
            try {
                if (value == null) {
                    // A null value is stored as "", and readJsonCache later treats "" the same as
                    // an absent entry.
                    value = "";
                }
                // commit writes synchronously and returns whether the change was persisted.
                return getPrefs(sdkContext).edit().putString(key, value.toString()).commit();
            } catch (Exception e) {
                Trace.logThrowable(UrsStorage.class, e);
                LogDump.getInstance(sdkContext).log(UrsStorage.class, "SP Write failed:" + e.getMessage());
                return false;
            }
        }

        public static boolean writeJsonCache(Context context, String fileName, Object object) {
            // Returns false if any argument is null, and otherwise passes on writeString's result.
            if (Commons.allNotNull(context, fileName, object)) {
                return writeString(context, fileName, SJson.toJson(object));
            }
            return false;
        }

        @SuppressWarnings("unchecked")
        public static <T> T readJsonCache(Context context, String fileName, Class<?> clazz) {
            if (Commons.allNotNull(context, fileName, clazz)) {
                String valueInStorage = readString(context, fileName);
                if (!TextUtils.isEmpty(valueInStorage)) {
                    try {
                        return (T) SJson.fromJson(valueInStorage, clazz);
                    } catch (Exception e) {
                        Trace.logThrowable(UrsStorage.class, e);
                    }
                }
            }
            return null;
        }

    }

    public static File copyFile(String srcFile, String desFile) throws IOException {
        if (srcFile != null) {
            // Identical source and destination strings are rejected. A blank destination or an
            // unreadable source returns null, and an existing destination is replaced.
            if (srcFile.equals(desFile)) {
                throw new IOException("复制和剪切操作的目标路径不可与原路径相同");
            }
        }
        if (desFile == null || desFile.trim().length() == 0) {
            return null;
        }

        File src = existingReadableFile(srcFile);
        if (src == null) {
            return null;
        }
        File des = new File(desFile);
        if (des.exists()) {
            // The existing destination is deleted so that createNewFile below can create a fresh
            // empty file.
            des.delete();
        }
        if (des.getParentFile() != null) {
            des.getParentFile().mkdirs();
        }

        if (des.createNewFile()) {
            //创建目标文件
            FileInputStream in = new FileInputStream(src);
            FileOutputStream out = new FileOutputStream(des);
            // The copy runs in 8 KB chunks until read returns -1.
            byte[] buffer = new byte[8192];
            int length;
            try {
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                out.flush();
            } catch (IOException e) {
                throw e;
            } finally {
                in.close();
                out.close();
            }
        }

        return des;
    }

    public static File move(String srcFile, String desFile) throws IOException {
        // The source is deleted only after the copy returns a file, and the result of that delete
        // is not checked.
        File file = copyFile(srcFile, desFile);
        if (file != null) {
            new File(srcFile).delete();
        }
        return file;
    }

    public static File existingReadableFile(String path) {
        // Returns null for an empty path, a missing file or an unreadable one.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.canRead()) {
                return file;
            }
        }
        return null;
    }

    public static boolean deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Deletion needs write permission on the file, and an empty path returns false.
            return file != null && file.canWrite() && file.delete();
        }
        return false;
    }

    public static void createFileIfAbsent(File file) throws IOException {
        // A null file does nothing. Missing parent directories are created, then an empty file if
        // none exists, and existing content is left untouched.
        if (null != file) {
            File parentFile = file.getParentFile();
            if (null != parentFile) {
                if (!parentFile.exists() || !parentFile.isDirectory()) {
                    parentFile.mkdirs();
                }
            }
            if (!file.isFile() || !file.exists()) {
                file.createNewFile();
            }
        }
    }

    public static void appendText(File file, String text) throws Exception {
        createFileIfAbsent(file);
        // The writer opens in append mode so earlier content is kept, the text is written as given
        // with no newline added, and the writer is closed even when writing fails.
        BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
        try {
            out.write(text);
            out.flush();
        } finally {
            out.close();
        }
    }

}
