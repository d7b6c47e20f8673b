/*
 * Each entry is a file named by the URL-encoded key. Its text is the expiry time in milliseconds,
 * a newline, then the value. put writes it, getString checks the time and deletes stale or broken
 * files, and delete removes one key.
 */
package com.baijiahulian.pay.sdk.cache;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The pay SDK's small disk cache (the pay token): one file a key under the directory BJPay.init
 * gives, holding the time it expires and the value. Before init every read misses.
 */
public class DiskCache {

    private static File directory;

    /**
     * version names a subdirectory, so a new cache version starts empty. maxSize is the limit the
     * SDK asks for; the entries kept here are a few short strings.
     */
    public static void init(File dir, int version, long maxSize) {
        directory = new File(dir, "v" + version);
        // If the directory can't be made, writes throw IOException and put discards them.
        directory.mkdirs();
    }

    /**
     * expireTime: how many milliseconds the value holds.
     */
    public static void put(String key, String value, long expireTime) {
        File file = file(key);
        // A null value is ignored, so any older entry for the key stays in place.
        if (file == null || value == null) {
            return;
        }
        try {
            // Example: at time 1000 with expireTime 3600000, value abc is stored as
            // "3601000\nabc". A zero or negative expireTime stores an entry that has already
            // expired. An expireTime near Long.MAX_VALUE overflows to a negative time, which also
            // reads as expired.
            Files.write(file.toPath(), ((System.currentTimeMillis() + expireTime) + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write deletes the file, so no half-written entry is read later.
            file.delete();
        }
    }

    /**
     * The value, or null when there is none or it has expired.
     */
    public static String getString(String key) {
        File file = file(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            int split = content.indexOf('\n');
            // split > 0 requires a non-empty time before the newline. Only the first newline
            // splits, so a value may itself contain newlines. An entry is live only while its time
            // is strictly later than now.
            if (split > 0 && Long.parseLong(content.substring(0, split)) > System.currentTimeMillis()) {
                return content.substring(split + 1);
            }
        } catch (IOException | NumberFormatException e) {
            // unreadable: treated as missing
        }
        // Expired, malformed and unreadable files are all removed here, so each bad entry costs
        // exactly one failed read.
        file.delete();
        return null;
    }

    public static void delete(String key) {
        File file = file(key);
        if (file != null) {
            file.delete();
        }
    }

    private static File file(String key) {
        if (directory == null || key == null) {
            return null;
        }
        try {
            // Encoding turns characters such as / into %2F, so every key maps to a single file
            // directly inside the directory. Java always supports UTF-8, so the catch is never
            // reached.
            return new File(directory, URLEncoder.encode(key, "UTF-8"));
        } catch (IOException e) {
            return null;
        }
    }
}
