/*
 * Wires CommonJockeyHandler to a bare WebView through an anonymous container, dispatches a page
 * event on the JockeyBridge interface, and reads the answer from the last script evaluated on the
 * inner android.webkit.WebView. releaseJockey at the end undoes the set-up on the shared
 * singleton.
 */
package com.hk.zenvenix.common.web;

import static com.valravia.jinyou.ScreenHelpers.findView;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dralania.x5_jockeyjs.JockeyImpl;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: an H5 page asks "getCheckLogin"; CommonJockeyHandler has registered the bizbase handler
 * from BJJockey$$Loader$$bizbase, and the handler answers the page with "setCheckLogin".
 */
@RunWith(RobolectricTestRunner.class)
public class CommonJockeyHandlerTest {

    @Test
    public void pageEventReachesItsHandlerAndTheAnswerReachesThePage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // This WebView contains an android.webkit.WebView, which findView locates and the shadow
        // inspects.
        WebView webView = new WebView(activity);
        // Only getWebView and getActivity return anything; the loading and network callbacks do
        // nothing.
        CommonJockeyHandler.getInstance().configJockey(new DefaultWebViewContainer() {
            public void startLoading() { }
            public void stopLoading() { }
            public void hasNetwork() { }
            public void noNetwork() { }
            public WebView getWebView() { return webView; }
            public FragmentActivity getActivity() { return activity; }
        });
        android.webkit.WebView page = findView(webView, android.webkit.WebView.class);
        JockeyImpl bridge = (JockeyImpl) shadowOf(page).getJavascriptInterface("JockeyBridge");

        // The payload is empty JSON, since the handler needs no data to answer.
        bridge.dispatch("getCheckLogin", "{}");
        // The answer is evaluated through the main looper, so the looper is idled before the
        // script is read.
        shadowOf(Looper.getMainLooper()).idle();

        String script = shadowOf(page).getLastEvaluatedJavascript();
        // No user has been saved, so the answer carries isLogin 0. The whole script is the failure
        // message.
        assertTrue(script, script.contains("Jockey.trigger(\"setCheckLogin\",{\"isLogin\":0})"));
        CommonJockeyHandler.getInstance().releaseJockey();
    }
}
