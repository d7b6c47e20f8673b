/*
 * Starts the main activity with the server answering the version check with a newer version, then
 * presses the update dialog's OK button. It checks the download that follows: the path requested,
 * the host it went to, and the bytes written to "student.apk" in the app's external files folder.
 * Every step is polled, because the dialog and the file appear only some time after the start and
 * the click.
 */
package com.hk.brivonix.bizbase.ui.update;

import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.DialogFragment;

import com.hk.brivonix.bizbase.R;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.valravia.jinyou.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/**
 * The start finds a newer version (getNewestAppVersion.update.json); "update" downloads its
 * APK through HubbleStatisticsSDK.downloadApk from the URL the server gave.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {

    /**
     * JUnit wraps the test in this rule, so the server answers from the activity's start to the
     * last check.
     */
    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void updateDownloadsTheApkOfTheServersUrl() throws Exception {
        // answer("update") switches the server to its update answers, so the version check reports
        // a newer version.
        server.answer("update");
        // activityList is static, so entries left by earlier tests in the same JVM are cleared
        // before MainActivity starts.
        ActivityController.activityList.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The update dialog is a fragment tagged "update", added only after the version answer has
        // arrived.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("update") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("update");
        // Its OK button starts the download.
        dialog.getDialog().findViewById(R.id.dialog_update_btn_ok).performClick();

        File apk = new File(main.getExternalFilesDir(null), "student.apk");
        // A non-empty file may still be partly written, so this first waits for the request and
        // some bytes, and the next wait checks the full content.
        waitFor(() -> server.received().stream().anyMatch(r -> r.path.equals("/apk/jinyou-4.31.0.apk"))
                && apk.length() > 0);
        waitFor(() -> new String(readAll(apk), StandardCharsets.UTF_8).equals("stand-in package of version 4.31.0\n"));
        // The request for the package must have gone to the host the version answer named.
        assertEquals("app-version.example", server.received().stream()
                .filter(r -> r.path.equals("/apk/jinyou-4.31.0.apk")).findFirst().get().host);
    }

    /**
     * Any read failure, such as a missing file, gives an empty array, so the polling condition is
     * simply false instead of throwing.
     */
    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
