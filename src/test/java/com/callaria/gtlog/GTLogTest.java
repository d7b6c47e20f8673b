/*
 * Writes one user log entry through GTLog, flushes it, then decrypts the day file line by line
 * until it finds that entry and checks its fields. Each line is decrypted on its own with the same
 * AES/CBC cipher, so every line is a separate record.
 */
package com.callaria.gtlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.callaria.gtlog.lib.LogFileUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * GTLog takes one initialisation per process: the application's start (FinanceApplication) has
 * set it up, so the test writes through that configuration and reads the day file under its path.
 */
@RunWith(RobolectricTestRunner.class)
public class GTLogTest {

    @Test
    public void writtenLogIsFlushedEncryptedIntoTheDayFile() throws Exception {
        String path = new JSONObject(GTLog.INSTANCE.dumpConfig()).getString("path");
        // The nanoTime suffix makes the message unique, so no entry from another job or an earlier
        // run can match.
        String course = "course" + System.nanoTime();

        GTLog.INSTANCE.w(GTLog.TYPE_USER, "Home", "opened %s", course);
        GTLog.INSTANCE.flush();

        File dayFile = new File(path, LogFileUtil.getCurrentDayStr());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AesKey.PROD.getKey().getBytes(), "AES"),
                new IvParameterSpec(AesKey.PROD.getIv().getBytes()));
        JSONObject entry = null;
        // Polls up to 100 times at 50 ms, about 5 s, which allows for the file appearing or
        // growing after flush returns; rounds before the file exists are skipped.
        for (int i = 0; i < 100 && entry == null; i++) {
            Thread.sleep(50);
            if (!dayFile.isFile()) {
                continue;
            }
            // Other jobs of the running app log into the same day file: find this entry.
            for (String line : Files.readAllLines(dayFile.toPath())) {
                JSONObject e = new JSONObject(new String(cipher.doFinal(Base64.decode(line, Base64.NO_WRAP)),
                        StandardCharsets.UTF_8));
                // The content field is the tag and the formatted message joined by a colon, e.g.
                // "Home:opened course123".
                if (e.getString("c").equals("Home:opened " + course)) {
                    entry = e;
                }
            }
        }
        assertNotNull(entry);
        assertEquals(GTLog.TYPE_USER, entry.getInt("f"));
        assertTrue(entry.getBoolean("m"));
    }
}
