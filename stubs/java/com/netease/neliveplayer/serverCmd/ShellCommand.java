/* Stands in for a missing part of the video SDK: runs one command line (no shell) and returns its output
 * lines, or null when it cannot be run. */
package com.netease.neliveplayer.serverCmd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ShellCommand {
    public static List<String> runShell(String cmd) {
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            List<String> lines = new ArrayList<String>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            }
            process.waitFor();
            return lines;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
