/*
 * Bounds the total estimated byte size of cached bitmaps. put adds the new bitmap's estimate to an
 * atomic counter. Once the counter exceeds MAX_SIZE, it evicts entries in the order the subclass
 * returns from getRecords until the total fits again. Subclasses store the entries, implement
 * remove, and call addSize to keep the counter matching what they hold. put is serialized by its
 * own lock.
 */
package com.netease.loginapi.image.cache.memory.impl;

import android.graphics.Bitmap;

import com.netease.loginapi.image.BitmapConstant;
import com.netease.loginapi.image.BitmapUtils;
import com.netease.loginapi.image.cache.memory.BitmapMemoryCache;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base limited bitmap memory cache.
 *
 */
public abstract class BaseLimitedBitmapCache<K> implements BitmapMemoryCache<K> {

    static final long MAX_SIZE = BitmapConstant.maxCacheBytes;
    private AtomicInteger currentSize = new AtomicInteger(0);

    private ReentrantLock lock = new ReentrantLock();

    void log(Object thiz) {
    }

    /**
     * Returns 0 for null, otherwise an estimate from width, height and config. put and CacheRecord
     * both use it, so additions and removals cancel out.
     */
    public static long sizeOf(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        return BitmapUtils.estimateBytes(bitmap.getWidth(), bitmap.getHeight(),
                bitmap.getConfig());
    }

    /**
     * Converts bytes to mebibytes for logging; for example, 3145728 gives 3.0mb.
     */
    String formatSize(long byteSize) {
        float div = 1024;
        return (byteSize / div) / div + "mb";
    }

    protected void addSize(int val) {
        currentSize.addAndGet(val);
    }

    /**
     * A null value is accepted without touching the counter. The counter is raised before
     * eviction, so the new bitmap counts against the limit. Eviction stops once the total is at or
     * below MAX_SIZE or the records run out, and the result is always true.
     */
    @Override
    public boolean put(K key, Bitmap value) {
        lock.lock();
        try {
            if (value == null) {
                return true;
            }
            int siz = (int) sizeOf(value);
            currentSize.addAndGet(siz);
            log("#CacheSize:" + formatSize(currentSize.get()));
            if (currentSize.get() > MAX_SIZE) {
                CacheRecord[] sorted = getRecords();
                int sizeBefore = 0;
                for (int i = 0; currentSize.get() > MAX_SIZE && i < sorted.length; i++) {
                    CacheRecord top = sorted[i];
                    Bitmap bitmap = top.getBitmap();
                    log("#回收图片:" + top.key);
                    // If remove left the counter unchanged, the entry's size is subtracted here so
                    // eviction still makes progress. That is the size recorded at creation when
                    // the bitmap is gone or recycled, and the current estimate otherwise.
                    if (bitmap == null) {
                        sizeBefore = currentSize.get();
                        remove(top.key);
                        if (sizeBefore == currentSize.get()) {
                            addSize((int) -top.size);
                        }
                    } else {
                        sizeBefore = currentSize.get();
                        remove(top.key);
                        if (sizeBefore == currentSize.get()) {
                            addSize((int) -sizeOf(bitmap));
                        }
                    }
                }
            }
            return true;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Wraps one cached bitmap with its key, the size estimated at creation and its usage data;
     * lastUseTime drives the recency ordering used for eviction.
     */
    public static class CacheRecord {
        private Object key;
        private int useCount;
        private long createTime;
        private long size;
        private Bitmap bitmap;
        private long lastUseTime;

        public CacheRecord(Object key, Bitmap bitmap) {
            this.key = key;
            this.bitmap = bitmap;
            this.createTime = System.currentTimeMillis();
            this.lastUseTime = this.createTime;
            this.size = BaseLimitedBitmapCache.sizeOf(bitmap);
        }

        public long getLastUseTime() {
            return lastUseTime;
        }

        /**
         * Records a use by bumping the count and refreshing lastUseTime, then returns the bitmap,
         * or null if it has been recycled.
         */
        public Bitmap touch() {
            this.useCount++;
            this.lastUseTime = System.currentTimeMillis();
            return getBitmap();
        }

        public Bitmap getBitmap() {
            return bitmap == null || bitmap.isRecycled() ? null : bitmap;
        }

        /**
         * Two records with equal non-null bitmaps are equal; otherwise this falls back to
         * identity.
         */
        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof CacheRecord) {
                CacheRecord rd = (CacheRecord) o;
                if (bitmap != null && bitmap.equals(rd.bitmap)) {
                    return true;
                }
            }
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return bitmap.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Key:").append(key).append(" UsedTimes:")
                    .append(useCount).append(" LeastUseTime:")
                    .append(lastUseTime);
            return sb.toString();
        }
    }

    public abstract CacheRecord[] getRecords();
}
