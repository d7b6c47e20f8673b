/*
 * Exercises two log-upload paths against StandInServer: a manual upload from the about screen, and
 * an automatic upload after a logged-in start. Each test triggers its job and then waits until the
 * recorded POSTs show the expected host, path and body.
 */
package com.hk.zenvenix.common.util.log;

import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.setting.AboutDralaNiaActivity;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.valravia.jinyou.FinanceApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Diagnostic logs reach their back ends (the stand-in, by the hosts of
 * com.callaria.gtlog.BackEndEnv and com.zenberix.log.Constants).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteLogJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void aboutVersionTappedThreeTimesUploadsTheLogs() throws Exception {
        // Writes one entry first so there is something to upload; the wait below needs a non-empty
        // body.
        BJRemoteLog.w("about opened", BJRemoteLog.LOG_TYPE_ACTION);
        AboutDralaNiaActivity about = Robolectric.buildActivity(AboutDralaNiaActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            about.findViewById(R.id.about_gsx_txt_versionCode).performClick();
        }
        // The dialog is shown through the main looper, so the looper is idled before
        // getLatestDialog.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's right button confirms the upload.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_library_tip_btn_right).performClick();

        waitFor(() -> server.posts().stream().anyMatch(r -> r.host.startsWith("gtlog.liveclass.example")
                && r.path.equals("/log/upload") && !r.body.isEmpty()));
    }

    @Test
    public void loggedInStartChecksTheLogStateAndUploadsTheClassroomLogs() throws Exception {
        // Saves a user with an id, a number and a token, so the logger starts for a logged-in user
        // whose number goes into the state request.
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");

        // The two waits below run in this order: first the state request, then the upload that
        // follows the answer.
        FinanceApplication.getInstance().initZenbeRixLogger();

        // log/getState.json answers state 1: upload automatically.
        waitFor(() -> server.posts().stream().anyMatch(r -> r.path.equals("/log/getState")
                && r.body.contains("user_number=u10001") && r.body.contains("partner_id=" + FinanceApplication.HAO_KE_LIVE_PARTNER_ID)));
        // The upload goes to a different host than the state check, with a body that contains
        // Filedata.
        waitFor(() -> server.posts().stream().anyMatch(r -> r.host.startsWith("api.liveclass.example")
                && r.path.equals("/openapi/doc/uploadLogFile") && r.body.contains("Filedata")));
    }
}
