/*
 * Runs a series of one-packet pings to a host, spaced by a fixed wait, and hands a JSON summary to
 * a callback. pingContinuously validates the host and runs each ping through ShellCommand. It
 * takes the resolved address from the first run and a reply time from each run's reply line. After
 * the last ping it posts the summary to a thread pool that calls the callback, and the pool is
 * shut down when the method exits.
 */
package com.netease.neliveplayer.serverCmd;

import com.netease.neliveplayer.proxy.log.LogFacade;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ContinuousPingCmd {
    private static final String TAG = "CmdContinuousPing";
    /**
     * The first character must be a letter, digit, underscore, percent or colon; later ones may
     * also be dots or hyphens. A host with spaces or a ';' fails the check.
     */
    private static final Pattern HOST_PATTERN = Pattern.compile("[A-Za-z0-9_%:][A-Za-z0-9._%:\\-]*");

    private static boolean isValidHost(String host) {
        return host != null && HOST_PATTERN.matcher(host).matches();
    }
    public interface ResultCallback {
        void onResult(String result);
    }

    /**
     * 持续监测
     *
     * @param host 域名或者ip
     * @param count 最大发送次数
     * @param wait 间隔时间， 单位秒
     * @param callback ping结果回掉
     *
     * @return 是否成功调起ping命令
     */
    public final boolean pingContinuously(String host, double wait, int count, final ResultCallback callback) {
        // Waits below 0.2 s are raised to 0.2, so 0.05 becomes 0.2. The same value sets both -i
        // and the sleep between runs.
        if(wait < 0.2){
            wait = 0.2;
        }
        ExecutorService cachedThreadPool = null;
        try {
            if (!isValidHost(host)) {
                throw new IllegalArgumentException("invalid host");
            }
            JSONObject result = new JSONObject();
            JSONArray datas = new JSONArray();
            result.put("startTime", System.currentTimeMillis());

            cachedThreadPool = Executors.newCachedThreadPool();
            // With count 0 or less the loop never runs, the method returns true and the callback
            // is never called.
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    Thread.sleep((long) (wait * 1000));
                }
                // With count 3 and wait 0.5, this one-packet command with -i 0.5 and -w 1 runs
                // three times, with 0.5 s sleeps between runs.
                List<String> texts = ShellCommand.runShell(String.format(Locale.US, "ping -c 1 -i %.1f -w %d  %s", wait, 1, host));

                String result_str = null;
                // Null output skips that run's data entry, and if this happens on the last run the
                // summary is never delivered.
                if(texts != null) {
                    for (String str : texts) {
                        if (str.contains("PING") && i == 0) {
                            result.put("host", parseHost(str));
                        }
                        if (str.contains("icmp_seq")) {
                            result_str = str;
                            break;
                        }
                    }

                    JSONObject data = new JSONObject();
                    data.put("icmp_seq", i + 1);

                    if (result_str == null) {
                        LogFacade.info(TAG, "result == null");
                        // When no icmp_seq line appears, the time is recorded as the number 1.
                        data.put("time", 1);
                    } else {
                        data.put("time", parseTime(result_str));
                    }

                    datas.put(data);
                    // Sent once, after the last run, with startTime, host and one {icmp_seq, time}
                    // entry per run that had output.
                    if(i == count - 1) {
                        result.put("datas", datas);
                        datas = new JSONArray();
                        final String json = result.toString();
                        cachedThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(json);
                            }
                        });
                    }
                }
            }

            return true;
        } catch (Exception e) {
            LogFacade.error(TAG, "CmdContinuousPing failed", e);

            return false;
        } finally {
            if(cachedThreadPool != null) {
                // shutdown lets the already queued callback task finish rather than cancelling it.
                cachedThreadPool.shutdown();
                LogFacade.info(TAG,"CmdContinuousPing finish cachedThreadPool.shutdown");
            }
        }
    }
    /**
     * 解析ping命令结果，获取响应时间
     */
    private static String parseTime(String text) {
        String result = null;
        // Keeps the last run of digits, dots and spaces between '=' and "ms". In "icmp_seq=1
        // ttl=57 time=12.3 ms" only "12.3 " qualifies, which is trimmed to 12.3; with no match the
        // result is null.
        Pattern pattern = Pattern.compile("(?<==)([\\.0-9\\s]+)(?=ms)");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            result = matcher.group().trim();
        }
        return result;
    }

    /**
     * 解析ping命令结果，获取ip
     */
    private static String parseHost(String text) {
        String result = null;
        Pattern pattern = Pattern.compile("(?<=\\()([\\d]+\\.)+[\\d]+(?=\\))");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            result = matcher.group().trim();
        }
        return result;
    }
}
