/*
 * Sends statistics events to StandInServer. The test creates the upload service itself and
 * registers its binder, so the SDK's bindService connects. It then runs the launcher's start-up,
 * waits until the SDK reports it is initialised, sends five click events, and waits for a batch
 * POST.
 */
package com.valravia.hubble.sdk;

import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.hk.zenvenix.common.util.HubbleUtil;
import com.valravia.hubble.sdk.service.UploadService;
import com.valravia.jinyou.common.StudentAppStartManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Events reported through HubbleUtil reach the statistics host (the stand-in, by the
 * release hosts of com.valravia.hubble.sdk.api.UrlConstants) once a batch is full.
 */
@RunWith(RobolectricTestRunner.class)
public class HubbleReportTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void clickEventsArePostedAsABatch() throws Exception {
        // The system's part: the bind that the SDK asks for reaches the upload service.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UploadService.class);
        UploadService service = Robolectric.buildService(UploadService.class, intent).create().get();
        // Robolectric does not create services on bind. This hands the service's binder to any
        // bind for that component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class), service.onBind(intent));

        // What the launcher runs once the privacy policy is agreed to.
        StudentAppStartManager.getInstance().initDataInLauncher();
        // Events are sent only after the SDK reports it is initialised.
        waitFor(HubbleStatisticsSDK::isInited);
        // Five events are sent. The wait looks for a POST to the batch path whose body starts as a
        // JSON array of strings.
        for (int i = 0; i < 5; i++) {
            HubbleUtil.onClickEvent(app, "4873872582141952", null);
        }

        waitFor(() -> server.posts().stream().anyMatch(r -> r.host.startsWith("pb0.edu-platform.example")
                && r.path.equals("/batch_event.gif") && r.body.startsWith("[\"")));
    }
}
