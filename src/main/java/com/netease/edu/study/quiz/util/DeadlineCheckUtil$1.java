package com.netease.edu.study.quiz.util;

import android.os.AsyncTask;

import com.netease.framework.log.NTLog;
import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Background check that reads the Date header of an HTTP response and compares it with startTime.
 * owner, result and startTime must be set before execute.
 */
class DeadlineCheckUtil$1 extends AsyncTask<Object, Object, Object> {

    DeadlineCheckUtil.Result result;
    long startTime;
    DeadlineCheckUtil owner;

    @Override
    protected Object doInBackground(Object... params) {
        return checkDeadline(params);
    }

    protected DeadlineCheckUtil.Result checkDeadline(Object[] params) {
        try {
            URL url = new URL("http://time.example/");
            URLConnection connection;
            if (!(url instanceof URL)) {
                connection = url.openConnection();
            } else {
                connection = HttpInstrumentation.openConnection(url);
            }
            connection.setReadTimeout(1000);
            connection.connect();
            long date = connection.getDate();
            NTLog.debug("DeadlineCheckUtil", date + "");
            // A missing Date header makes getDate() return 0. That counts as invalid server time,
            // with the deadline not passed.
            if (date <= 0) {
                result.serverTimeValid = false;
                result.deadlinePassed = false;
            }
            // 技术上，本地时间与服务器端时间应该严格同步，
            // 但是考虑到现实中跳坑各种情况，这里设置一个2秒的阈值
            else {
                // Both values are epoch milliseconds. The deadline counts as passed only when
                // startTime is more than 2000 ms ahead of server time: with a server time of
                // 10000, a start of 12001 passes and 12000 does not.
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
        // Runs on the main thread, so listeners are notified there.
        owner.notifyResult(result.serverTimeValid, result.deadlinePassed);
    }
}
