package com.callaria.gtlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.callaria.gtlog.lib.LogFileUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class GTLogTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writtenLogIsFlushedEncryptedIntoTheDayFile() throws Exception {
        File path = folder.newFolder("logs");
        GTLogConfig config = new GTLogConfig.Builder().debug(false)
                .path(path.getAbsolutePath()).cachePath(folder.newFolder("cache").getAbsolutePath()).build();
        GTLog.INSTANCE.init(RuntimeEnvironment.getApplication(), config);

        GTLog.INSTANCE.w(GTLog.TYPE_USER, "Home", "opened %s", "course");
        GTLog.INSTANCE.flush();

        File dayFile = new File(path, LogFileUtil.getCurrentDayStr());
        for (int i = 0; i < 100 && dayFile.length() == 0; i++) {
            Thread.sleep(50);
        }
        List<String> lines = Files.readAllLines(dayFile.toPath());
        assertEquals(1, lines.size());

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AesKey.PROD.getKey().getBytes(), "AES"),
                new IvParameterSpec(AesKey.PROD.getIv().getBytes()));
        JSONObject entry = new JSONObject(new String(cipher.doFinal(Base64.decode(lines.get(0), Base64.NO_WRAP)),
                StandardCharsets.UTF_8));
        assertEquals("Home:opened course", entry.getString("c"));
        assertEquals(GTLog.TYPE_USER, entry.getInt("f"));
        assertTrue(entry.getBoolean("m"));
    }
}
