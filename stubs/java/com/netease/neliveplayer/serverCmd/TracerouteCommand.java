/* Stands in for a missing part of the video SDK: a traceroute made of one-packet pings with a growing TTL,
 * one "ttl address" line per hop until the host answers (30 hops at most). */
package com.netease.neliveplayer.serverCmd;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TracerouteCommand {
    private static final Pattern HOST_PATTERN = Pattern.compile("[A-Za-z0-9_%:][A-Za-z0-9._%:\\-]*");
    private static final Pattern FROM = Pattern.compile("(?i)from ([0-9a-f.:]*[0-9a-f])");

    public static String runTraceroute(String host) {
        if (host == null || !HOST_PATTERN.matcher(host).matches()) {
            return "invalid host";
        }
        StringBuilder out = new StringBuilder();
        for (int ttl = 1; ttl <= 30; ttl++) {
            List<String> lines = ShellCommand.runShell("ping -c 1 -w 1 -t " + ttl + " " + host);
            String hop = "*";
            boolean reached = false;
            if (lines != null) {
                for (String line : lines) {
                    Matcher m = FROM.matcher(line);
                    if (m.find()) {
                        hop = m.group(1);
                        reached = line.contains("bytes from");
                        break;
                    }
                }
            }
            out.append(ttl).append(' ').append(hop).append('\n');
            if (reached || lines == null) {
                break;
            }
        }
        return out.toString();
    }
}
