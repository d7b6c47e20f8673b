/*
 * Walks through the app's first start and a phone login the way a user meets them, building each
 * screen from the intent the previous one started. settle() runs the main looper between steps so
 * background replies land. show() prints the visible texts and writes a numbered PNG, and the shot
 * counter keeps the file names in step order. start() wraps the walk in a StandInServer and lists
 * what it received once run() returns, including on an early return.
 */
package com.valravia.jinyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start of the program as a user sees it, run under Robolectric: the manifest's launcher
 * activity (with the manifest's application class), the privacy dialog, agreeing to it, the main
 * screen and each of its four tabs. Prints what each screen shows and saves a PNG of it under
 * target/start/. Not part of the normal test run (see pom.xml); README.md "Start" has the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {
    /**
     * Falls back to the working directory when the basedir system property is absent.
     */
    private final File out = new File(System.getProperty("basedir", "."), "target/start");
    /**
     * Incremented before each file is named, so the first screenshot is numbered 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Try-with-resources closes the server after the received requests are printed, and also
        // if run() throws.
        try (StandInServer server = StandInServer.start()) {
            run();
            System.out.println("== The stand-in server received:");
            for (StandInServer.Received request : server.received()) {
                System.out.println("   " + request);
            }
        }
    }

    private void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("== Application: " + app.getClass().getName());
        // The launch intent is resolved from the manifest, so the walk starts at whatever activity
        // the manifest names as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        settle();

        // This is the last dialog shown in the test; if there is none, or it is no longer showing,
        // the launcher itself is captured instead.
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            show("Privacy dialog over " + launcher.getClass().getSimpleName(), privacy.getWindow().getDecorView());
            // The user agrees.
            privacy.findViewById(R.id.dialog_privacy_policy_agree).performClick();
            settle();
        } else {
            show(launcher.getClass().getSimpleName(), launcher.getWindow().getDecorView());
        }

        // Whether or not a dialog was shown, the screen that follows is whatever the launcher
        // started; if it started nothing, the walk ends.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            System.out.println("== The launcher started no further screen.");
            return;
        }
        // The controller is kept so the main screen can be paused and stopped while login covers
        // it, and restarted afterwards.
        ActivityController<? extends Activity> mainController = Robolectric.buildActivity(activityClass(next), next).setup();
        Activity main = mainController.get();
        settle();
        show(main.getClass().getSimpleName() + " (first tab)", main.getWindow().getDecorView());

        // Tapped in this order on both passes, ending with the home page container.
        int[] tabs = {
                R.id.student_activity_main_my_course_container,
                R.id.student_activity_main_discovery_container,
                R.id.student_activity_main_mine_container,
                R.id.student_activity_main_home_page_container,
        };
        tapTabs(main, tabs);

        // The user logs in: Mine, its login row, then the phone number and the SMS code.
        main.findViewById(R.id.student_activity_main_mine_container).performClick();
        settle();
        main.findViewById(R.id.bizbase_mine_info_container).performClick();
        settle();
        // Taken from the application's record of started activities, because the login row sits
        // inside the main screen's tab content.
        Intent loginIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (loginIntent == null) {
            System.out.println("== The login row started no screen.");
            return;
        }
        // The login screen covers the main screen, which comes back (onResume) when it closes.
        mainController.pause().stop();
        Activity login = Robolectric.buildActivity(activityClass(loginIntent), loginIntent).setup().get();
        settle();
        show(login.getClass().getSimpleName(), login.getWindow().getDecorView());
        // No one-key login here: the user agrees to the terms and takes the phone login.
        ((CheckBox) login.findViewById(R.id.one_key_login_privacy_checkbox)).setChecked(true);
        login.findViewById(R.id.one_key_login_use_phone).performClick();
        settle();
        ((EditText) login.findViewById(R.id.login_fragment_input_edit_phone)).setText("13800000000");
        login.findViewById(R.id.login_fragment_input_next).performClick();
        settle();
        show(login.getClass().getSimpleName() + " after the phone number", login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.login_fragment_input_code_edit)).setText("123456");
        login.findViewById(R.id.login_fragment_input_code_confirm).performClick();
        settle();
        // Printed rather than asserted, so the tabs are still captured even if the login did not
        // close the screen.
        System.out.println("== " + login.getClass().getSimpleName() + (login.isFinishing() ? " closed after the login" : " is still open"));
        // Runs onRestart, onStart and onResume, as when the covering login screen closes.
        mainController.restart().resume();
        settle();

        // The second pass captures the tabs after the login.
        tapTabs(main, tabs);
    }

    private void tapTabs(Activity main, int[] tabs) throws Exception {
        for (int tab : tabs) {
            View tabView = main.findViewById(tab);
            String name = main.getResources().getResourceEntryName(tab);
            tabView.performClick();
            settle();
            show(main.getClass().getSimpleName() + " after tapping " + name, main.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Uses the intent's explicit component; an intent without one would throw here.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Runs the main thread's queue while background work (network calls that fail here) reports
     * back.
     */
    private static void settle() throws InterruptedException {
        // Twenty rounds of running the looper and sleeping 100 ms give background threads about
        // two seconds to post their results; the final idle runs whatever arrived during the last
        // sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(String title, View root) throws IOException {
        System.out.println("== " + title);
        printTexts(root);
        // A view that has not been laid out yet, such as a dialog's decor view, is measured at
        // exactly 1080 wide and at most 1920 high, then laid out at its measured size.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // Math.max(1, …) is needed because Bitmap.createBitmap rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // A white fill keeps unpainted areas from coming out transparent in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        out.mkdirs();
        // Two-digit counter, then the title with each run of non-alphanumeric characters turned
        // into one underscore: shot 3 titled "MainActivity (first tab)" becomes
        // "03-MainActivity_first_tab_.png".
        File png = new File(out, String.format("%02d-%s.png", ++shot, title.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   saved " + png.getPath());
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out, and every line of a multi-line text is indented.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().replace("\n", "\n   "));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
