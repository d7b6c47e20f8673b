/*
 * Reads two CPU facts: the maximum clock of the first core from sysfs, and the core count the Java
 * runtime reports.
 */
package com.valravia.player.sdk.utils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU facts that choose the decoder: the highest clock in kHz and the number of cores.
 */
public class SystemInfo {

    /** The highest CPU clock in kHz, or 0 when the system does not tell it. */
    public static int getCPUMaxFreq() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            // Any failure lands in the catch and gives 0, whether the file is missing, the line is
            // null or the text is not a number.
            return Integer.parseInt(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static int getCPUNumbers() {
        return Runtime.getRuntime().availableProcessors();
    }
}
