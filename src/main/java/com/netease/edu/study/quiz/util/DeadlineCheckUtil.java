/*
 * Asks a remote server for its current time and tells listeners whether a given start time lies
 * beyond it. Each call to check runs one AsyncTask. Its background step fills a Result owned by
 * that call, and onPostExecute, on the main thread, reads it and passes it on through
 * notifyResult. Listeners are kept in a HashSet, so a listener added twice is registered once,
 * their call order is not fixed, and none can be removed.
 */
package com.netease.edu.study.quiz.util;

import android.os.AsyncTask;

import com.netease.framework.log.NTLog;
import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the deadline-check listeners and passes each result on to all of them. check reads the Date
 * header of the time server in the background and compares it with startTime.
 */
public class DeadlineCheckUtil {

    /**
     * Written in the background step and read in onPostExecute; AsyncTask runs the second only
     * after the first has ended, so no locking is added.
     */
    class Result {
        boolean serverTimeValid;
        boolean deadlinePassed;
    }

    public interface OnDeadlineCheckListener {
        public void onResult(boolean serverTimeValid, boolean deadlinePassed);
    }

    private Set<OnDeadlineCheckListener> listeners = new HashSet<OnDeadlineCheckListener>();

    public void addListener(OnDeadlineCheckListener listener) {
        listeners.add(listener);
    }

    public void check(final long startTime) {
        final Result result = new Result();
        new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                return checkDeadline(params);
            }

            // Returns null; the outcome travels through the captured result instead.
            protected DeadlineCheckUtil.Result checkDeadline(Object[] params) {
                try {
                    URL url = new URL("http://time.example/");
                    URLConnection connection;
                    if (!(url instanceof URL)) {
                        connection = url.openConnection();
                    } else {
                        connection = HttpInstrumentation.openConnection(url);
                    }
                    // Only the read is limited, to 1000 ms; no connect timeout is set here.
                    connection.setReadTimeout(1000);
                    connection.connect();
                    long date = connection.getDate();
                    NTLog.debug("DeadlineCheckUtil", date + "");
                    // getDate yields 0 when the response carries no Date header, and that counts
                    // as no valid server time.
                    if (date <= 0) {
                        result.serverTimeValid = false;
                        result.deadlinePassed = false;
                    }
                    // 技术上，本地时间与服务器端时间应该严格同步，
                    // 但是考虑到现实中跳坑各种情况，这里设置一个2秒的阈值
                    else {
                        // The deadline counts as passed only when startTime exceeds the server
                        // time by more than 2000 ms. With a server time of 10000, a startTime of
                        // 12001 is passed and 12000 is not.
                        if (startTime > date + 2000) {
                            result.serverTimeValid = true;
                            result.deadlinePassed = true;
                        } else {
                            result.serverTimeValid = true;
                            result.deadlinePassed = false;
                        }
                    }
                } catch (MalformedURLException e) {
                    NTLog.error("DeadlineCheckUtil", e.getMessage());
                    result.serverTimeValid = false;
                    result.deadlinePassed = false;
                } catch (IOException e) {
                    NTLog.error("DeadlineCheckUtil", e.getMessage());
                    result.serverTimeValid = false;
                    result.deadlinePassed = false;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                notifyResult(result.serverTimeValid, result.deadlinePassed);
            }
        }.execute();
    }

    final void notifyResult(boolean serverTimeValid, boolean deadlinePassed) {
        for (OnDeadlineCheckListener listener : listeners) {
            // Null entries, which a HashSet can hold, are skipped.
            if (listener != null) {
                listener.onResult(serverTimeValid, deadlinePassed);
            }
        }
    }

}
