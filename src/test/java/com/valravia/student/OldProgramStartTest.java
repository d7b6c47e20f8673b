/*
 * Drives the older program from a cold start under Robolectric and checks that a second start
 * skips the guide and login. Each screen the program starts is picked up by next(), which takes
 * the started intent, checks its class, builds that screen and keeps its controller in screen. The
 * test pages through the guide, logs in, then taps the five main tabs, checking the pager position
 * and a text that only the visible tab shows. It then stops the main screen through screen and
 * launches again. Conditions are polled with waitFor, and onScreen and collect read only the texts
 * that are actually visible.
 */
package com.valravia.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.soloader.ShadowSoLoader;
import com.valravia.jinyou.R;
import com.valravia.jinyou.ScreenHelpers;
import com.valravia.student.application.AppContext;
import com.valravia.student.application.MyApplication;
import com.valravia.student.ui.activities.GuideActivity;
import com.valravia.student.ui.activities.LauncherActivity;
import com.valravia.student.ui.activities.MainActivity;
import com.valravia.student.ui.activities.logon.LogonActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The older program starts: its launcher, a first start's guide and login, its main screen's five tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowSoLoader.class)
public class OldProgramStartTest {

    /**
     * A StandInServer rule per test answers the program's requests; its received() log is what
     * waitFor reports when a wait fails.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Holds the controller of the screen built by the latest next() call; the later pause, save
     * and stop act on it, so next(MainActivity.class) must have run first.
     */
    private ActivityController<?> screen;

    @Test
    public void aFirstStartShowsTheGuideAndLoginThenTheFiveTabsAndALaterStartGoesStraightToThem() throws Exception {
        // setup() takes the launcher through create, start and resume, and the launcher then
        // starts the next screen for next() to pick up.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        GuideActivity guide = next(GuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.activity_guide_viewpager);
        // The guide's adapter is set after setup, so the test waits for exactly two pages before
        // moving to index 1, the last one.
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        // Passing false skips the smooth scroll so item 1 is current at once; idle() then runs the
        // queued main-looper work that lays out that page.
        pages.setCurrentItem(1, false);
        idle();
        // Every pager child that has a click listener is tapped, so the test does not depend on
        // the id of the last page's button.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                pages.getChildAt(i).performClick(); // the last page leads on
            }
        }

        // On a first start the guide leads to the login, where a phone number and a password are
        // typed.
        LogonActivity logon = next(LogonActivity.class);
        ((EditText) logon.findViewById(R.id.fragment_login_pw_edit_phone)).setText("13800000000");
        ((EditText) logon.findViewById(R.id.fragment_login_pw_edit_pw)).setText("123456");
        // The click sends the login to the server; once next() has built the main screen,
        // isLogon() confirms the account was recorded.
        logon.findViewById(R.id.fragment_login_pw_btn_loginin).performClick();
        MainActivity main = next(MainActivity.class);
        assertTrue(AppContext.getInstance().isLogon());

        // tabs and shown are paired by index: tapping tabs[i] must make pager item i current and
        // show shown[i], for example index 1 shows "1280".
        int[] tabs = {R.id.layout_tab1, R.id.layout_tab2, R.id.layout_tab3, R.id.layout_tab4, R.id.layout_tab5};
        String[] shown = {"2026年初级会计考试报名开始", "1280", "初级会计实务直播班", "证券从业考试新大纲发布", "小明同学"};
        ViewPager pager = main.findViewById(R.id.layout_main_viewpager);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
            // The lambda cannot read shown[i] because i changes each pass, so the expected text is
            // copied into a local that is fresh for each pass.
            String text = shown[i];
            // onScreen leaves out the neighbour pages that the ViewPager keeps, so finding the
            // text proves that the tapped tab is the one shown.
            waitFor(() -> onScreen(main).contains(text));
        }

        assertTrue(main.findViewById(R.id.layout_customer_banner_convenientBanner).getHeight() > 0); // the home banner's pages have room

        // The user leaves it: the main screen and its pages are stopped, their state kept.
        screen.pause().saveInstanceState(new Bundle()).stop();

        // Started again, the program skips the guide and, the user being logged in, the login.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // The second launch must start the main screen directly; next() fails on its class check
        // if the guide or the login comes first.
        MainActivity again = next(MainActivity.class);
        waitFor(() -> onScreen(again).contains("2026年初级会计考试报名开始"));
    }

    /** Waits for the screen that the last one started, of the given type, and builds it. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        // A one-element array lets the lambda store the intent it polled, because a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each next() call consumes
        // exactly one started screen.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // The screen is built with the intent the program started, so it receives the program's
        // own extras.
        ActivityController<T> controller = Robolectric.buildActivity(type, started[0]).setup();
        screen = controller;
        return controller.get();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // The message supplier is only evaluated when the wait fails, and it lists every request
        // the server received.
        ScreenHelpers.waitFor(200, 50, 50, done, () -> "waited in vain; the stand-in received " + server.received());
    }

    private static void idle() {
        // Runs the tasks due on the main looper, so work the screens posted finishes before the
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts on screen, not those of the pages that a ViewPager keeps beside the shown one. */
    private static List<String> onScreen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // onScreen assumes the activity has a layout_main_viewpager, which only the main screen
        // provides.
        ViewPager pager = activity.findViewById(R.id.layout_main_viewpager);
        pager.computeScroll(); // ends the scroll to the tapped tab, as drawing would
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // getGlobalVisibleRect returns false when no part of the view lies inside the window; this
        // skips pages scrolled beside the current one, together with all their children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        // A ViewGroup is walked child by child, depth first, so texts come back in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
