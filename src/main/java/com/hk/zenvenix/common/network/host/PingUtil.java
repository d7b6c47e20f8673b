/*
 * Runs the system ping command against one host and returns its whole text output, or null when
 * the command fails or exits with an error.
 */
package com.hk.zenvenix.common.network.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs the system ping against one host and hands back its output, whose summary line
 * ("min/avg/max/mdev = ...") HostSelectHelper reads.
 */
public class PingUtil {

    private static final int COUNT = 3;
    private static final int TIMEOUT_SECONDS = 5;

    /**
     * The whole output of "ping -c 3 -w 5 host", or null when ping fails or the host is silent.
     */
    public static String pingIP(String host) {
        Process process = null;
        try {
            // Sends three echo requests under a five-second overall deadline. Error output is
            // merged into standard output so one reader drains both, and the process cannot stall
            // on a full error pipe.
            process = new ProcessBuilder("ping", "-c", String.valueOf(COUNT), "-w", String.valueOf(TIMEOUT_SECONDS), host)
                    .redirectErrorStream(true).start();
            StringBuilder output = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                }
            }
            // The output is read to its end first, so waitFor only runs after the output has
            // closed. A nonzero exit, such as no reply within the deadline, gives null.
            return process.waitFor() == 0 ? output.toString() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (process != null) {
                // destroy runs on every path, including after a normal exit, so no child process
                // is left behind.
                process.destroy();
            }
        }
    }
}
