/*
 * Drives the splash ad from start to finish. The home ad manager fetches the ad list from the
 * rule's "splash" answer and stores the ad's image under the app's files directory. A freshly
 * built LauncherActivity then shows its ad button, whose click starts MainActivity, and
 * MainActivity starts CommonWebViewActivity with the promoted page. The order matters because the
 * launcher reads whatever ad is cached at the moment it is built.
 */
package com.valravia.jinyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.bizbase.ui.index.HomeAdManager;
import com.hk.zenvenix.common.util.Md5Util;
import com.valravia.jinyou.common.StudentCacheHolder;
import com.valravia.jinyou.ui.LauncherActivity;
import com.valravia.jinyou.ui.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.StandInServer;

/**
 * The home page caches the server's splash ad and downloads its image; the next start
 * shows it, and its button opens the promoted page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashAdTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void cachedSplashAdShowsAndOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter's instance outlives a single test in the JVM, so it is destroyed and initialised
        // again against this test's application.
        ARouter.getInstance().destroy();
        ARouter.init(app);
        // An agreed privacy policy version is stored before any launcher is built.
        StudentCacheHolder.getInstance().savePrivacyPolicy("4.30.0");
        // sapi/viewLogic/stage/appAd.splash.json holds one spread ad, valid 2020..2099.
        server.answer("splash");
        HomeAdManager.getInstance().loadHomeAds(app, true);
        // The test expects the image as the MD5 of its URL plus ".jpg", in a directory named by
        // appending "splash" directly to the files directory's path string.
        String image = new File(app.getFilesDir() + "splash", Md5Util.getMD5Str("https://api.example/static/summer_ad.png") + ".jpg").getPath();
        // The ad list comes on the main looper, its image on OkHttp's thread.
        ScreenHelpers.waitFor(800, 50, 0, () -> BitmapFactory.decodeFile(image) != null, () -> server.received().toString());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View open = launcher.findViewById(R.id.activity_student_welcome_btn_ad);
        assertEquals(View.VISIBLE, open.getVisibility());
        // The ad button starts MainActivity, not the page itself; the page is started later by
        // MainActivity.
        open.performClick();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class, main).setup();
        // Running the main looper lets MainActivity's posted work start the page, so its intent is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page;
        // Drains the recorded starts, skipping any other screens MainActivity opened, until the
        // web view activity appears or none are left; when none are left, page is null and the
        // assertion line below fails.
        do {
            page = shadowOf(app).getNextStartedActivity();
        } while (page != null && !page.getComponent().getClassName().endsWith("CommonWebViewActivity"));
        assertEquals("https://m.example.test/activity/summer", String.valueOf(page.getExtras().get("url")));
    }
}
