/*
 * Opens a web page activity through CommonJumper and finds the JockeyImpl that the page's WebView
 * registered as "JockeyBridge", using Robolectric's WebView shadow. The tests then dispatch
 * handler names with JSON payloads to it, as page script would. The first test hands over share
 * data, opens the panel, finds it as a child fragment tagged "shareDialog" and copies the link;
 * the second sends a moments share and checks the platform that was chosen.
 */
package com.valravia.plugins.share;

import static com.valravia.jinyou.ScreenHelpers.findView;
import static com.valravia.jinyou.ScreenHelpers.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dralania.x5_jockeyjs.JockeyImpl;
import com.hk.brivonix.web.CommonWebViewActivity;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.web.WebPageParams;
import com.valravia.plugins.share.util.WeChatShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: a web page hands its share data to the app and opens the share panel; the panel offers the
 * page's platforms, and "复制链接" copies the page's link.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShareTest {

    @Test
    public void sharePanelOfAPageCopiesItsLink() {
        // openDebug is called before init; destroying and re-initialising rebinds ARouter to this
        // test's application, since its instance outlives a test.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        CommonJumper.toWebPage(WebPageParams.newBuilder().url("https://m.example.test/course/detail?id=7").title("课程详情").build());
        // Runs the router's posted start so the web activity's intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the object the page's WebView added under that interface name.
        JockeyImpl bridge = (JockeyImpl) shadowOf(findView(activity.getWindow().getDecorView(), android.webkit.WebView.class)).getJavascriptInterface("JockeyBridge");

        // The share data is dispatched first; the "doSharePanel" call that follows carries an
        // empty object and opens the panel with the data already handed over.
        bridge.dispatch("doNewSharePanel", "{\"weixinFriend\":{\"title\":\"会计基础精讲班\",\"content\":\"一起来学\",\"url\":\"https://m.example.test/s/7\"},"
                + "\"link\":{\"title\":\"会计基础精讲班\",\"url\":\"https://m.example.test/s/7\"}}");
        bridge.dispatch("doSharePanel", "{}");
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment panel = null;
        // The panel is a child of one of the activity's fragments, so each fragment's child
        // manager is searched; if several match, the last one is kept.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            Fragment found = page.getChildFragmentManager().findFragmentByTag("shareDialog");
            if (found != null) {
                panel = (DialogFragment) found;
            }
        }
        assertNotNull(panel);
        RecyclerView grid = panel.getView().findViewById(com.solsavio.student.shareui.R.id.share_dialog_gridView);
        // RecyclerView creates no children until it is measured and laid out; measure(0, 0) passes
        // unspecified specs, and the layout gives the grid a 1080 by 600 box.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 600);
        // Two cells, one per platform in the handed data; the second is expected to be the
        // copy-link cell.
        assertEquals(2, grid.getChildCount());
        View copy = grid.getChildAt(1);
        assertNotNull(findText(copy, "复制链接"));
        copy.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item holds the "link" entry's url.
        assertEquals("https://m.example.test/s/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void momentsShareOfAPageGoesToMoments() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        CommonJumper.toWebPage(WebPageParams.newBuilder().url("https://m.example.test/course/detail?id=7").title("课程详情").build());
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        JockeyImpl bridge = (JockeyImpl) shadowOf(findView(activity.getWindow().getDecorView(), android.webkit.WebView.class)).getJavascriptInterface("JockeyBridge");

        // A single dispatch with no panel: the moments share is chosen straight away.
        bridge.dispatch("setSharePyq", "{\"title\":\"会计基础精讲班\",\"content\":\"一起来学\",\"url\":\"https://m.example.test/s/7\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // sSharePlatform is a static field, so it holds the last platform any share set in this
        // JVM.
        assertEquals("朋友圈", WeChatShareHelper.sSharePlatform.getPlatformName());
    }
}
