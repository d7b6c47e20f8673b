/*
 * Checks that a question API call made without a token first signs in anonymously and then sends
 * its request with the token it received. The test starts the call, spins the main looper until
 * the listener holds a model, and then reads the order and content of the requests StandInServer
 * recorded.
 */
package com.hk.zenvenix.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hk.brivonix.question.api.QuestionApi;
import com.hk.brivonix.question.model.CategoryUserModel;
import com.hk.zenvenix.common.applaction.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RequestTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void aRequestWithoutTokenSignsInAnonymouslyThenGetsTheServersData() throws Exception {
        // The Config annotation makes BaseApplication the application, so this cast holds.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The server setting of the manifest (APP_SERVICE_CONFIG, APP_CONFIG_HTTPS).
        app.initAppResource();
        List<CategoryUserModel> got = new ArrayList<>();
        // onFailed throws an AssertionError carrying the code and message, so a reported failure
        // is not mistaken for data that never arrived.
        QuestionApi.fetchUserCategoryList(app, new ApiListener<CategoryUserModel>() {
            @Override
            public void onSuccess(CategoryUserModel model, String body, String trace) {
                got.add(model);
            }

            @Override
            public void onFailed(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        // Up to 300 rounds of 20 ms, about 6 seconds. Each round idles the main looper, so a
        // callback posted there can run.
        for (int i = 0; i < 300 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // If no model arrived, get(0) throws here.
        assertEquals("初级会计实务", got.get(0).getList()[0].getName());
        List<StandInServer.Received> received = server.received();
        // The app's own start-up requests (its feature config) may arrive first.
        StandInServer.Received signIn = null;
        StandInServer.Received get = null;
        // Keeps the first anonymous sign-in but the last category request.
        for (StandInServer.Received r : received) {
            if (signIn == null && r.path.equals("/auth/anonymous")) signIn = r;
            if (r.path.equals("/questions/my/category_list")) get = r;
        }
        // The sign-in body must ask for user_type=2.
        assertTrue(signIn.body.contains("user_type=2"));
        // The sign-in must sit earlier in the received list than the category request.
        assertTrue(received.indexOf(signIn) < received.indexOf(get));
        // The category request must carry, in its query, the token the test server issued for the
        // anonymous sign-in.
        assertTrue(get.query.contains("auth_token=anonymous-token-0001"));
    }
}
