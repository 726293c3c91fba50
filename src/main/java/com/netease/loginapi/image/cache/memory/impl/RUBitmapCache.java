/*
 * Singleton memory cache that stores records in a map keyed by string and evicts the least
 * recently used first. Reads go through touch, which refreshes a record's lastUseTime, and
 * getRecords hands the base class the records sorted oldest first. putRecord holds recordsLock
 * while the base put runs and evicts, so eviction's calls back into removeBitmap re-enter the same
 * ReentrantLock on the same thread.
 */
package com.netease.loginapi.image.cache.memory.impl;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Limited capacity bitmap memory cache based on recent usage.
 *
 */
public class RUBitmapCache extends BaseLimitedBitmapCache {

    private static RUBitmapCache instance = new RUBitmapCache();
    private RUBitmapCache() {
        super();
    }

    private HashMap<String, CacheRecord> records = new HashMap<String, CacheRecord>();
    private ReentrantLock recordsLock = new ReentrantLock();

    /**
     * Copies the records into an array under the lock and sorts it oldest use first; size()
     * re-acquires the reentrant lock already held.
     */
    @Override
    public CacheRecord[] getRecords() {
        recordsLock.lock();
        try {
            CacheRecord[] sorted = new CacheRecord[size()];
            int index = 0;
            for (CacheRecord r : records.values()) {
                sorted[index++] = r;
            }
            Arrays.sort(sorted, recordComparator);
            return sorted;
        } finally {
            recordsLock.unlock();
        }
    }

    public int size() {
        recordsLock.lock();
        try {
            return records.size();
        } finally {
            recordsLock.unlock();
        }
    }

    /**
     * Orders records by lastUseTime ascending, so the base class evicts the least recently used
     * entries first; equal times compare as 0.
     */
    private Comparator<CacheRecord> recordComparator = new Comparator<CacheRecord>() {

        @Override
        public int compare(CacheRecord lhs, CacheRecord rhs) {
            if (lhs.getLastUseTime() > rhs.getLastUseTime()) {
                return 1;
            }
            if (lhs.getLastUseTime() < rhs.getLastUseTime()) {
                return -1;
            }
            return 0;
        }
    };

    @Override
    public Object get(Object o) {
        return getBitmap(o);
    }

    @Override
    public Object remove(Object o) {
        return removeBitmap(o);
    }

    /**
     * Both put overloads cast the key to String, so a non-String key throws ClassCastException.
     */
    @Override
    public boolean put(Object key, Bitmap value) {
        return putRecord((String) key, value);
    }

    @Override
    public boolean put(Object key, Object value) {
        return putRecord((String) key, (Bitmap) value);
    }

    /**
     * The base put runs first, so its eviction sees only existing records and never removes the
     * bitmap being added. If the key was already mapped, the old live bitmap's size is taken off
     * the counter, because the base put has just added the new one's. For example, replacing a 2
     * MB bitmap with a 3 MB one leaves the counter 3 MB above its value before the first put.
     */
    public boolean putRecord(String key, Bitmap value) {
        recordsLock.lock();
        try {
            boolean result = super.put(key, value);
            if (result) {
                CacheRecord record = new CacheRecord(key, value);
                CacheRecord old = records.put(key, record);
                if (old != null && old.touch() != null && !old.touch().isRecycled()) {
                    addSize((int) -sizeOf(old.touch()));
                }
            }
            return result;
        } finally {
            recordsLock.unlock();
        }
    }

    /**
     * Unmapped keys return null. A mapped record is removed, and its size is subtracted when its
     * bitmap is still live, which is how the base eviction sees the counter fall. A recycled
     * bitmap subtracts nothing and comes back as null.
     */
    public Bitmap removeBitmap(Object key) {
        recordsLock.lock();
        try {
            CacheRecord record = records.get(key);
            if (record == null) {
                return null;
            } else {
                records.remove(key);
                if (record.touch() != null && !record.touch().isRecycled()) {
                    addSize((int) -sizeOf(record.touch()));
                }
                return record.touch();
            }
        } finally {
            recordsLock.unlock();
        }
    }

    /**
     * Touches the record, so a read moves it to the back of the eviction order.
     */
    public Bitmap getBitmap(Object key) {
        recordsLock.lock();
        try {
            CacheRecord record = records.get(key);
            return record == null ? null : record.touch();
        } finally {
            recordsLock.unlock();
        }
    }
}
