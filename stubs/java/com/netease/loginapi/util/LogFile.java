/* Stand-in for a missing part of the login SDK (not served on Maven): only the members the SDK and the app call. */
package com.netease.loginapi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.concurrent.locks.ReentrantLock;

/** 加锁读写的日志文件 */
public class LogFile {
    private final File file;
    private final ReentrantLock lock = new ReentrantLock();

    public LogFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public long length() {
        return file.length();
    }

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }

    /** 失败时返回null */
    public String read() {
        lock();
        try {
            return FileIo.read(new FileInputStream(file), "utf-8");
        } catch (Exception e) {
            return null;
        } finally {
            unlock();
        }
    }

    public void write(String text, boolean append) {
        lock();
        try {
            FileWriter writer = new FileWriter(file, append);
            try {
                writer.write(text);
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            Trace.logThrowable(LogFile.class, e);
        } finally {
            unlock();
        }
    }

    public void clear() {
        write("", false);
    }
}
