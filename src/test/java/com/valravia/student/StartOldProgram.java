/*
 * Walks the older program from its launcher through the guide, the login and the main screen under
 * Robolectric, with StandInServer answering its network calls. start opens the server around run,
 * and run takes the screens in order through three shared steps: next builds the activity the
 * previous screen's intent asked for, settle lets delayed and network work finish, and show lays
 * out, draws, prints and saves the current screen. Whenever a step finds no next screen the walk
 * ends early, so a screen is reached only if each earlier one started it. The shot counter numbers
 * the PNGs in the order they were taken.
 */
package com.valravia.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.facebook.soloader.ShadowSoLoader;
import com.valravia.jinyou.R;
import com.valravia.student.application.MyApplication;
import com.valravia.student.ui.activities.LauncherActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start of the older program as a user sees it, run under Robolectric: its application
 * (MyApplication, named here because the manifest names the main program's), its LauncherActivity,
 * the guide pages of a first start, the password login, its MainActivity and each of its five tabs
 * (home, question bank, study, news, mine). Prints what each screen shows and saves a PNG of it
 * under target/start-old/; at the end it prints every request the stand-in received. Not part of
 * the normal test run (see pom.xml); README.md "Start" has the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MyApplication.class, shadows = ShadowSoLoader.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartOldProgram {
    /**
     * Falls back to the working directory when the basedir property is not set.
     */
    private final File out = new File(System.getProperty("basedir", "."), "target/start-old");
    /**
     * Screenshots so far; show increments it before use, so files are numbered 01, 02 and on in
     * order of capture.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // try-with-resources closes the server even when run throws, but the received requests are
        // printed only when run returns normally.
        try (StandInServer server = StandInServer.start()) {
            run();
            System.out.println("== The stand-in server received:");
            for (StandInServer.Received request : server.received()) {
                System.out.println("   " + request);
            }
        }
    }

    private void run() throws Exception {
        // Old PNGs are removed first so the folder holds only this run's shots; listFiles gives
        // null while the folder does not exist yet, which the loop condition allows for.
        File[] old = out.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("== Application: " + app.getClass().getName());
        // setup takes the activity through create, start and resume; settle then gives the
        // launcher's delayed routing time to fire.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        settle();
        show(launcher.getClass().getSimpleName(), launcher);

        // A first start goes to the guide pages; their last page leads on to the login.
        Activity screen = next();
        if (screen == null) {
            System.out.println("== The launcher started no further screen.");
            return;
        }
        show(screen.getClass().getSimpleName(), screen);
        // On a screen without this id findViewById gives null and the whole guide block is
        // skipped, so a start that goes straight to the login still gets there.
        ViewPager guide = (ViewPager) screen.findViewById(R.id.activity_guide_viewpager);
        if (guide != null && guide.getAdapter() != null && guide.getAdapter().getCount() > 0) {
            // Jumps to the last page without animation, since that page leads on to the login.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            settle();
            show(screen.getClass().getSimpleName() + " last page", screen);
            // Every child with a click listener is clicked rather than one known button; the
            // pager's children include the pages it keeps beside the current one, whose listeners
            // fire too.
            for (int i = 0; i < guide.getChildCount(); i++) {
                if (guide.getChildAt(i).hasOnClickListeners()) {
                    guide.getChildAt(i).performClick();
                }
            }
            settle();
            // next reads the application's record of started intents, so the guide's click must
            // have reached startActivity by the time settle returns.
            screen = next();
            if (screen == null) {
                System.out.println("== The guide started no further screen.");
                return;
            }
            show(screen.getClass().getSimpleName(), screen);
        }

        // The login screen: the user types the phone number and the password and logs in.
        if (screen.findViewById(R.id.fragment_login_pw_edit_phone) != null) {
            ((EditText) screen.findViewById(R.id.fragment_login_pw_edit_phone)).setText("13800000000");
            ((EditText) screen.findViewById(R.id.fragment_login_pw_edit_pw)).setText("123456");
            // The login answer comes over the network, so the real sleeps inside settle are what
            // let the next screen be started before next is called.
            screen.findViewById(R.id.fragment_login_pw_btn_loginin).performClick();
            settle();
            System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " closed after the login" : " is still open"));
            screen = next();
            if (screen == null) {
                System.out.println("== The login started no further screen.");
                return;
            }
        }

        Activity main = screen;
        // The screen reached here is taken to hold all five tab ids; each tab is clicked, settled
        // and shot in turn, giving PNGs titled tab 1 to tab 5.
        int[] tabs = {R.id.layout_tab1, R.id.layout_tab2, R.id.layout_tab3, R.id.layout_tab4, R.id.layout_tab5};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            show(main.getClass().getSimpleName() + " tab " + (i + 1), main);
        }
    }

    /** Builds and shows the screen that the last one started, or null. */
    private static Activity next() throws Exception {
        // Each call takes the oldest started intent not yet taken, so repeated calls move one
        // screen forward at a time; null means nothing further was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Handing over the intent keeps its extras available to the new screen through getIntent.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs the main thread's queue while network calls answer, advancing the clock a little at a
     * time (the launcher routes after a delay).
     */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 100 ms move the scheduler clock 2 seconds in all, while the real sleep
        // in each round gives network threads time to post their answers to the main looper, about
        // 2 seconds of wall time overall.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // A last idle runs what was posted during the final sleep without moving the clock
        // further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(String title, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + title);
        // A screen not laid out yet is measured at exactly 1080 pixels wide and at most 1920 high,
        // then laid out at the measured size.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // Math.max keeps both sizes at least 1, since createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // Transparent areas come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        printTexts(root); // after the drawing, which brings a pager's scrolling to its end
        out.mkdirs();
        // Each run of other characters becomes one underscore, e.g. shot 3 titled "Main tab 1" is
        // saved as 03-Main_tab_1.png.
        File png = new File(out, String.format("%02d-%s.png", ++shot, title.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   saved " + png.getPath());
    }

    /** Prints the texts on screen (not those of the pages a ViewPager keeps beside it). */
    private static void printTexts(View view) {
        // A hidden view, or one wholly outside the window, is skipped with all its children;
        // getGlobalVisibleRect gives false for the pages a pager keeps off screen, which leaves
        // them out.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped; a text with line breaks is indented on every line to match
            // the rest of the output.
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
