package com.ixtavan.dov.media;

import static org.junit.Assert.assertEquals;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The input that the player reads a data source through. */
@RunWith(RobolectricTestRunner.class)
public class MediaInputTest {

    @Test
    public void anAssetIsReadFromItsOwnRangeOfThePackage() throws Exception {
        File apk = File.createTempFile("package", ".apk");
        Files.write(apk.toPath(), "HEADERmedia!TAIL".getBytes(StandardCharsets.US_ASCII));
        AssetFileDescriptor afd = new AssetFileDescriptor(
                ParcelFileDescriptor.open(apk, ParcelFileDescriptor.MODE_READ_ONLY), 6, 6);

        MediaInput input = MediaInput.create(afd);
        assertEquals(0, input.open());
        ByteBuffer buffer = ByteBuffer.allocate(6);
        input.read(buffer);
        input.close();
        afd.close();

        assertEquals("media!", new String(buffer.array(), StandardCharsets.US_ASCII));
        assertEquals(6, input.size());
    }
}
