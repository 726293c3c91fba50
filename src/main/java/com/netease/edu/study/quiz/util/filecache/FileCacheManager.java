/*
 * Caches named groups of text files, one file per key, in a subdirectory of the configured cache
 * path or of the app cache directory, with an in-memory map per group in front. getInstance
 * returns one shared manager per name. load checks memory, then disk, and always calls the
 * listener synchronously. save writes to memory and then to disk as UTF-8, and remove, clearAll
 * and flush drop entries. Every instance method is synchronized on its manager, so reads and
 * writes within one group do not interleave.
 */
package com.netease.edu.study.quiz.util.filecache;

import android.text.TextUtils;

import com.netease.edu.study.quiz.module.QuizInstance;
import com.netease.framework.app.BaseApplication;
import com.netease.framework.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 按名称分组的文本文件缓存：每个 key 一个文件，放在配置的缓存目录（未配置时为应用缓存目录）下的
 * 同名子目录里；读过或写过的内容留在内存中，flush 清掉内存中的内容。
 */
public class FileCacheManager {

    /**
     * Registry of managers by group name, guarded by the class lock in getInstance.
     */
    private static final Map<String, FileCacheManager> instances = new HashMap<String, FileCacheManager>();

    private final String name;
    /**
     * Holds contents read or written since the last flush or clearAll; a key missing here is
     * looked up on disk.
     */
    private final Map<String, String> memoryCache = new HashMap<String, String>();

    public interface LoadListener {
        void onLoaded(FileCacheEntity fileCacheEntity);
    }

    public static class FileCacheEntity {
        private final String content;

        FileCacheEntity(String content) {
            this.content = content;
        }

        /** 有缓存内容时为 true */
        public boolean isValid() {
            return content != null;
        }

        public String getContent() {
            return content;
        }
    }

    public static synchronized FileCacheManager getInstance(String name) {
        FileCacheManager manager = instances.get(name);
        if (manager == null) {
            manager = new FileCacheManager(name);
            instances.put(name, manager);
        }
        return manager;
    }

    private FileCacheManager(String name) {
        this.name = name;
    }

    /**
     * A missing file gives an entity with null content, so isValid is false. Misses are not
     * cached, so a later load checks the disk again.
     */
    public synchronized void load(String key, LoadListener listener) {
        String content = memoryCache.get(key);
        if (content == null) {
            File file = getFile(key);
            if (file.exists()) {
                content = FileUtils.readFile(file.getPath());
                memoryCache.put(key, content);
            }
        }
        listener.onLoaded(new FileCacheEntity(content));
    }

    /**
     * content must not be null, since getBytes is called on it; memory is updated before the file
     * is written.
     */
    public synchronized void save(String key, String content) {
        memoryCache.put(key, content);
        try {
            FileUtils.copyToFile(new ByteArrayInputStream(content.getBytes("UTF-8")), getFile(key));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void remove(String key) {
        memoryCache.remove(key);
        FileUtils.deleteFile(getFile(key).getPath());
    }

    public synchronized void clearAll() {
        memoryCache.clear();
        FileUtils.deleteFile(getDirectory().getPath());
    }

    public synchronized void flush() {
        memoryCache.clear();
    }

    private File getFile(String key) {
        return new File(getDirectory(), key);
    }

    /**
     * The path is resolved on every call, so a change in the configured path takes effect on the
     * next file access.
     */
    private File getDirectory() {
        String root = QuizInstance.getInstance().getConfig().getFileCachePath();
        if (TextUtils.isEmpty(root)) {
            root = BaseApplication.getInstance().getCacheDir().getPath();
        }
        return new File(root, name);
    }
}
