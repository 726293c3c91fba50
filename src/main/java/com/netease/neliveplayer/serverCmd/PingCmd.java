/*
 * Runs one ping command for a host and turns its output into a JSON string. The string holds the
 * resolved IP and a summary with sent, received, loss, min/avg/max round-trip times and the raw
 * output. Any failure, including an invalid host, returns the exception message instead of JSON.
 */
package com.netease.neliveplayer.serverCmd;

import android.text.TextUtils;

import com.netease.neliveplayer.proxy.log.LogFacade;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class PingCmd {

    /**
     * Same rule as in ContinuousPingCmd: a letter, digit, underscore, percent or colon first, then
     * dots and hyphens are also allowed.
     */
    private static final Pattern HOST_PATTERN = Pattern.compile("[A-Za-z0-9_%:][A-Za-z0-9._%:\\-]*");

    private static boolean isValidHost(String host) {
        return host != null && HOST_PATTERN.matcher(host).matches();
    }

    /**
     * ping 命令
     *
     * @param host 域名或者ip
     * @param waitTime 发包间隔
     * @param count 发包数量
     *
     * @return 命令执行结果
     */
    public static String ping(String host, double waitTime, int count) {
        String result;
        try {

            if (!isValidHost(host)) {
                throw new IllegalArgumentException("invalid host");
            }
            // Waits below 0.2 s are raised to 0.2; count 4 and wait 0.5 give "ping -c 4 -i 0.5 -w
            // 1 host".
            if (waitTime < 0.2) {
                waitTime = 0.2;
            }
            String cmd = String.format(Locale.US, "ping -c %d -i %.1f -w %d %s", count, waitTime, 1, host);
            LogFacade.info("CmdPing", cmd);

            List<String> texts = ShellCommand.runShell(cmd);
            JSONObject resultJSONObj = new JSONObject();
            JSONObject summary = new JSONObject();

            StringBuilder ping_sys_result = new StringBuilder();
            // Captures the first parenthesised text on the PING line, which is stored as ip.
            String regex = "(?<=\\().*?(?=\\))";
            Pattern p = Pattern.compile(regex);
            //解析ping的输出：ip、收发包统计和rtt
            if(texts != null){
                for(String line : texts){
                    // Blank lines are left out of both parsing and sys_result.
                    if(TextUtils.isEmpty(line)){
                        continue;
                    }
                    ping_sys_result.append(line);
                    ping_sys_result.append("\n");
                    if(line.contains("PING")){
                        Matcher m = p.matcher(line);
                        if (m.find()) {
                            String ip = m.group();
                            resultJSONObj.put("ip", ip);
                        }
                    }else if (line.contains("packets transmitted")) {
                        // For "4 packets transmitted, 4 received, 0% packet loss, time 3004ms" the
                        // fixed offsets give send "4", recv "4" and packetLoss "0%". The offsets
                        // depend on one space before each keyword and one after each comma.
                        String[] parts = line.split(",");
                        for (String part : parts) {
                            if (part.contains("packets transmitted")) {
                                int index = part.indexOf("packets transmitted");
                                summary.put("send", part.substring(0, index - 1));

                                continue;
                            }
                            if (part.contains("received")) {
                                int index = part.indexOf("received");
                                summary.put("recv", part.substring(1, index - 1));

                                continue;
                            }
                            if (part.contains("packet loss")) {
                                int index = part.indexOf("packet loss");
                                summary.put("packetLoss", part.substring(1, index - 1));

                                continue;
                            }
                        }
                    } else if (line.contains("rtt min/avg/max/mdev")) {
                        // From "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms" this stores min
                        // "10.1 ms", avg "12.3 ms" and max "15.0 ms", and mdev is not kept. A line
                        // without '=' throws here, and the whole result becomes the exception
                        // message.
                        String[] parts = line.split("=");
                        String part = parts[1];
                        if (part != null) {
                            String[] tmp = part.split("/");
                            summary.put("min", tmp[0].substring(1) + " ms");
                            summary.put("avg", tmp[1] + " ms");
                            summary.put("max", tmp[2] + " ms");
                        }
                    }
                }
            }
            // With null output the JSON still has a result object, whose sys_result is empty.
            summary.put("sys_result", ping_sys_result.toString());
            resultJSONObj.put("result", summary);
            result = resultJSONObj.toString();
        } catch (Exception e) {
            result = e.getMessage();
        }
        return result;
    }
}
