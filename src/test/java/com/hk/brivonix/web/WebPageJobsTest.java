/*
 * Drives the in-app browser under Robolectric. openPage hands a link to the router, uses started
 * to take the browser intent the router launched, and builds that activity. bridge pulls the
 * Jockey object the WebView registered as a JavaScript interface, so a test can dispatch page
 * events as the page's script would. Both tests take this path and then check a screen opened by
 * scheme, or the share panel and its clipboard copy. ARouter is bound anew before each test, and
 * every check first idles the main looper, where routing and bridge handlers post their work.
 */
package com.hk.brivonix.web;

import static com.valravia.jinyou.ScreenHelpers.findView;
import static com.valravia.jinyou.ScreenHelpers.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.x5_jockeyjs.JockeyImpl;
import com.hk.brivonix.study.ui.comment.activity.MyCommentV1Activity;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.solsavio.student.shareui.dialog.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A link or scheme opens the in-app browser, a page opens a native screen by scheme,
 * and a page hands its share data over the Jockey bridge; the title bar's share button opens
 * the share panel, whose "copy link" puts the page's link on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {

    /**
     * The first test compares this with the WebView's last loaded URL, so the router must pass it
     * through unchanged.
     */
    private static final String URL = "https://m.example.test/course/detail?id=7";

    @Before
    public void setUp() {
        // ARouter keeps the application of its first init in this JVM: start it anew.
        ARouter.openDebug();
        // destroy only takes effect after openDebug, so these three calls keep this order; init
        // then loads the route tables for this test's application.
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Idles the main looper so posted starts run, then drains the application's started-activity
     * queue until an intent for screen turns up. Intents for other screens ahead of it are
     * dropped, so a later call won't see them. If the queue empties first, the AssertionError
     * names the missing screen.
     */
    private static Intent started(Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(screen.getName() + " was not started");
    }

    /** A link handed to the program's router opens the in-app browser on it, as a page does. */
    private CommonWebViewActivity openPage() {
        BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), URL);
        // The browser is built from the very intent the router started, so its extras hold the
        // link as they would at a real start.
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class,
                started(CommonWebViewActivity.class)).setup().get();
        // Lets the page's posted start-up work run, such as the load and the bridge set-up, before
        // a test inspects the WebView.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static JockeyImpl bridge(CommonWebViewActivity activity) {
        // Finds the first android.webkit.WebView under the decor view and returns the object
        // registered as JockeyBridge, the Jockey implementation that dispatch is called on.
        return (JockeyImpl) shadowOf(findView(activity.getWindow().getDecorView(), android.webkit.WebView.class)).getJavascriptInterface("JockeyBridge");
    }

    @Test
    public void linkOpensInTheBrowserAndThePageOpensANativeScreenByScheme() {
        CommonWebViewActivity page = openPage();
        assertEquals(URL, shadowOf(findView(page.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl());

        // The dispatch acts as the page sending urlSchemeRoute with a scheme URL. started then
        // fails unless the handler routed that scheme to the comment screen.
        bridge(page).dispatch("urlSchemeRoute", "{\"url\":\"bjhlstudent://o.c?a=commentHome\"}");
        started(MyCommentV1Activity.class);
    }

    @Test
    public void sharedPageOffersItsPlatformsAndCopiesItsLink() {
        CommonWebViewActivity page = openPage();
        View share = page.findViewById(R.id.activity_webview_btn_share);
        // Until the page sends its share data, the share button is not shown.
        assertNotEquals(View.VISIBLE, share.getVisibility());

        // The share data has a weixinFriend entry and a link entry. The panel later shows a label
        // for the first and copies the second's url.
        bridge(page).dispatch("doNewSharePanel", "{\"path\":\"course/detail\","
                + "\"weixinFriend\":{\"title\":\"精讲班\",\"content\":\"一起学\",\"url\":\"https://m.example.test/s/7\"},"
                + "\"link\":{\"title\":\"精讲班\",\"url\":\"https://m.example.test/s/7\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialog panel = null;
        // The share panel is a child of one of the activity's fragments, not a top-level fragment,
        // so the search goes one level down. The last match wins.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof ShareDialog) {
                    panel = (ShareDialog) child;
                }
            }
        }
        View root = ((DialogFragment) panel).getDialog().getWindow().getDecorView();
        assertTrue(findText(root, "微信好友") != null);
        ((View) findText(root, "复制链接").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Expects exactly link.url from the share data, read from the first clip item.
        assertEquals("https://m.example.test/s/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
