/*
 * Keeps a process-wide index of image files on disk, keyed by absolute path, and exposes it
 * through the generic cache interface. The file map, config list, listeners and worker are static,
 * so every instance reads and writes the same index. An AsyncTask worker scans a directory off the
 * main thread and keeps only files whose bounds decode and that pass the instance's optional
 * filter. It then marks the scan done on the main thread and notifies each registered listener.
 * Removing an entry also tries to delete the file from disk.
 */
package com.netease.loginapi.image.cache.disc;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.netease.loginapi.image.cache.BitmapCache;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local bitmap file cache. It caches bitmap files in device.
 *
 */
public class LocalBitmapCache implements BitmapCache {

    static final String TAG = LocalBitmapCache.class.getSimpleName();

    /**
     * Accepts a file only if its header decodes as an image. With inJustDecodeBounds set,
     * decodeFile reads just the size into options, and a width or height of -1 marks a failed
     * decode. One options object is reused for each file this filter checks.
     */
    class ImageFilter implements FileFilter {
        BitmapFactory.Options options = new BitmapFactory.Options() {
            {
                inJustDecodeBounds = true;
            }
        };

        private ImageFilter() {}

        @Override
        public boolean accept(File pathname) {
            BitmapFactory.decodeFile(pathname.getAbsolutePath(), options);
            return options.outWidth != -1 && options.outHeight != -1;
        }
    };

    private static boolean scanned;
    private static ConcurrentHashMap<String, File> files = new ConcurrentHashMap<String, File>();
    private static List<LocalCacheConfig> configs = new ArrayList<LocalCacheConfig>();
    private static LocalCacheReadWorker readWorker;
    private static HashSet<OnLocalCacheReadListener> listeners = new HashSet<OnLocalCacheReadListener>();

    public LocalBitmapCache() {
        initCollections();
    }

    private LocalCacheConfig config;

    /**
     * Runs on the worker thread and stores each accepted file under its absolute path, so
     * rescanning a directory overwrites entries rather than duplicating them. The instance's
     * config filter, when non-null, is applied after the image check.
     */
    private void scanDirectory(File dir) {
        File[] dF = dir.listFiles(new ImageFilter());
        File file = null;
        FileFilter local;
        for (int i = 0; i < dF.length; i++) {
            file = dF[i];
            local = config.getFileFilter();
            if (local == null || local.accept(file)) {
                files.put(file.getAbsolutePath(), file);
            }
        }
    }

    /**
     * Recreates only the static collections that are null and keeps existing ones, so a new
     * instance never clears entries gathered by earlier instances.
     */
    private void initCollections() {
        if (files == null) {
            files = new ConcurrentHashMap<String, File>();
        }
        if (configs == null) {
            configs = new ArrayList<LocalCacheConfig>();
        }
        if (listeners == null) {
            listeners = new HashSet<OnLocalCacheReadListener>();
        }
    }

    @Override
    public Object get(Object key) {
        return getFile(key);
    }

    @Override
    public boolean put(Object key, Object value) {
        return putFile((String) key, (File)value);
    }

    /**
     * Returns true only when the key was not already mapped; a replacement still stores the new
     * file but returns false.
     */
    public boolean putFile(String key, File file) {
        return files.put(key, file) == null;
    }

    @Override
    public Object remove(Object key) {
        return removeFile(key);
    }

    public File getFile(Object key) {
        return files.get(key);
    }

    /**
     * Drops the entry and deletes its file. Returns null both when nothing was mapped and when
     * deletion succeeded, and returns the file only if it was mapped but could not be deleted.
     */
    public File removeFile(Object key) {
        File file = files.remove(key);
        if (file != null && file.delete()) {
            return null;
        } else {
            return file;
        }
    }

    /**
     * Scans the first directory passed to execute through the cache field, which must be set
     * before execution. onPostExecute and onCancelled run on the main thread and clear the shared
     * worker reference.
     */
    class LocalCacheReadWorker extends AsyncTask<File, Void, Void> {

        LocalBitmapCache cache;

        @Override
        protected Void doInBackground(File... dirs) {
            File dir = dirs[0];
            cache.scanDirectory(dir);
            return null;
        }

        @Override
        protected void onCancelled() {
            readWorker = null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            scanned = true;
            readWorker = null;
            for (OnLocalCacheReadListener listener : listeners) {
                listener.onLoaded(cache);
            }
        }
    };

    public interface LocalCacheConfig {
        FileFilter getFileFilter();
    }

    public interface OnLocalCacheReadListener {
        void onLoaded(LocalBitmapCache cache);
    }
}
