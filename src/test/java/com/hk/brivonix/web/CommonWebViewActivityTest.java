/*
 * Tests the in-app browser, always opening it the way the app does: through its route, taking the
 * started intent and building the activity from it. Each test then reaches the system WebView
 * inside the page container and acts through its shadow: it reads the last loaded URL, drives the
 * WebViewClient's callbacks, or calls the registered Jockey bridge directly. The controller is
 * kept in a field so that teardown can take each activity through pause, stop and destroy.
 */
package com.hk.brivonix.web;

import static com.valravia.jinyou.ScreenHelpers.findText;
import static com.valravia.jinyou.ScreenHelpers.findView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.x5_jockeyjs.JockeyImpl;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.view.NoNetWorkView;
import com.hk.zenvenix.common.web.WebPageParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

/**
 * Jobs of the in-app browser: a page opened by its route (/web/webPage) shows its title and loads
 * its address in the X5 web view (here its system WebView inside); a page that fails shows the
 * no-network view; H5 events sent through the Jockey bridge reach the web module's handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    private static final String URL = "https://m.example.test/course/detail?id=7";

    private ActivityController<CommonWebViewActivity> controller;

    @After
    public void tearDown() {
        // Stays null when a test fails before the activity is built, and then there is nothing to
        // tear down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private CommonWebViewActivity openByRoute() {
        // ARouter keeps the Application of its first init in this JVM: start it anew with this
        // test's application, as a new process would (destroy works in debug mode only).
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        // Navigates only through the route, so the test also checks that the params reach the
        // activity in its intent.
        CommonJumper.toWebPage(WebPageParams.newBuilder().url(URL).title("课程详情").build());
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the page load has begun
        // by the time it returns.
        controller = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup();
        // A second drain runs work posted during setup, such as the first load.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void webPageOpensByItsRouteWithTitleAndUrl() {
        CommonWebViewActivity activity = openByRoute();

        TextView title = activity.findViewById(R.id.activity_webview_txt_title);
        assertEquals("课程详情", title.getText().toString());
        android.webkit.WebView page = findView(activity.findViewById(R.id.activity_webview_container), android.webkit.WebView.class);
        assertNotNull(page);
        // The shadow records the URL passed to the WebView, since no real page loads here.
        assertEquals(URL, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pageThatFailsToLoadShowsTheNoNetworkViewWhoseSolutionShowsTheHelpPage() throws Exception {
        CommonWebViewActivity activity = openByRoute();
        android.webkit.WebView page = findView(activity.findViewById(R.id.activity_webview_container), android.webkit.WebView.class);
        WebViewClient client = shadowOf(page).getWebViewClient();

        // The callbacks arrive in the order of a real failed load; -2 is
        // WebViewClient.ERROR_HOST_LOOKUP, paired with its name-not-resolved description.
        client.onPageStarted(page, URL, null);
        client.onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
        client.onPageFinished(page, URL);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup container = activity.findViewById(R.id.activity_webview_container);
        View noNet = null;
        // Only direct children are scanned, and the last NoNetWorkView found is the one kept.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof NoNetWorkView) {
                noNet = container.getChildAt(i);
            }
        }
        assertNotNull(noNet);
        assertEquals(View.VISIBLE, noNet.getVisibility());

        findText(noNet, "解决方案").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The help page opens as a new browser activity, and this is the intent that starts it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonWebViewActivity help = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        android.webkit.WebView helpPage = findView(help.findViewById(R.id.activity_webview_container), android.webkit.WebView.class);
        String url = shadowOf(helpPage).getLastLoadedUrl();
        assertEquals("file:///android_asset/nonet.html", url);
        // The WebView here draws nothing: the page it loads is read from the app's assets.
        String html = new String(help.getAssets().open(Uri.parse(url).getLastPathSegment()).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("请检查 Wi-Fi 或移动数据"));
    }

    @Test
    public void pageSetsTheTitleThroughTheJockeyBridge() {
        CommonWebViewActivity activity = openByRoute();
        android.webkit.WebView page = findView(activity.findViewById(R.id.activity_webview_container), android.webkit.WebView.class);
        // The bridge is looked up under the name it registered with the WebView, then called the
        // way page script would call it.
        JockeyImpl bridge = (JockeyImpl) shadowOf(page).getJavascriptInterface("JockeyBridge");

        bridge.dispatch("setPageTitle", "{\"title\":\"报名成功\"}");
        bridge.dispatch("hideTitleBar", "{}");
        // Drains anything the handlers posted to the main thread before the title bar is checked.
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = activity.findViewById(R.id.activity_webview_txt_title);
        assertEquals("报名成功", title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_webview_titlebar_top).getVisibility());
    }

    @Test
    public void cameraUploadEventOpensTheCameraWithAFileForThePhoto() {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers a camera app, so the package manager resolves the capture intent to an
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, camera);
        CommonWebViewActivity activity = openByRoute();
        android.webkit.WebView page = findView(activity.findViewById(R.id.activity_webview_container), android.webkit.WebView.class);
        JockeyImpl bridge = (JockeyImpl) shadowOf(page).getJavascriptInterface("JockeyBridge");

        bridge.dispatch("uploadImageByCamera", "{}");
        shadowOf(Looper.getMainLooper()).idle();

        // The capture intent is started from the activity, so it is read from the activity's
        // shadow.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        // The photo's output Uri must come from the content provider with this authority, which
        // holds the file the camera writes to.
        Uri output = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(String.valueOf(output), output != null
                && "com.valravia.jinyou.photopicker.provider".equals(output.getAuthority()));
    }
}
