/*
 * Polling and view-walking helpers for Robolectric tests whose screens wait on real background
 * threads. Each wait loop alternates between running the main looper (all that is due, or a fixed
 * step of its clock) and sleeping so that network threads can progress. It then checks a condition
 * and fails with a message once the round limit is reached. The view helpers walk a view tree
 * depth first, the view itself before its children, collecting TextViews or finding one by exact
 * text under an optional filter. waitForOpenRequests ties both to the program's OkHttp
 * dispatchers, so a test ends only when no call is left.
 */
package com.valravia.jinyou;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.valravia.plugins.rxnetwork.reconsitution.OkHttp;
import com.valravia.student.common.ServiceApi;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import okhttp3.Dispatcher;
import standin.StandInServer;

/** Waits on Robolectric's main looper and walks over views: the helpers that many test classes share. */
public final class ScreenHelpers {
    private ScreenHelpers() {
    }

    /**
     * Lets the main looper run 50 ms of its clock and the other threads 50 ms, until done holds (at most 800 times).
     * Asks done once a round, as done may take what it finds (a started activity's intent).
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 800 rounds of 50 ms sleeps: about 40 s of real time before it gives up.
        waitFor(800, done);
    }

    /** As waitFor(done), at most rounds times. */
    public static void waitFor(int rounds, BooleanSupplier done) throws InterruptedException {
        // The first check comes before the looper runs, so a condition that already holds returns
        // without any sleep.
        boolean met = done.getAsBoolean();
        for (int i = 0; i < rounds && !met; i++) {
            runMainLooper(50);
            Thread.sleep(50);
            met = done.getAsBoolean();
        }
        // Only the last value of done counts, and the message gives no detail of what was awaited.
        assertTrue("timed out", met);
    }

    /**
     * Checks done, then lets the other threads run pauseMillis and the main looper clockStepMillis of its clock
     * (0: only what is due), at most rounds times; fails with whyNot's text if done never held.
     */
    public static void waitFor(int rounds, long pauseMillis, long clockStepMillis, BooleanSupplier done,
                               Supplier<String> whyNot) throws InterruptedException {
        // Here the check comes before each sleep and none follows the last round, so there are
        // rounds checks in all; with rounds 1 there is one check, one sleep, one looper run, then
        // the failure.
        for (int i = 0; i < rounds; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(pauseMillis);
            runMainLooper(clockStepMillis);
        }
        // whyNot is asked only here, so the message shows the state at the moment of failing.
        fail(whyNot.get());
    }

    /**
     * Lets the main looper run clockStepMillis of its clock (0: only what is due) and the other threads 50 ms,
     * until the activity shows text among the texts that which lets through (at most 800 times); returns those texts.
     */
    public static List<String> waitForText(Activity activity, String text, long clockStepMillis, Predicate<View> which)
            throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // Stops as soon as the collected texts contain text exactly; the list starts empty, so at
        // least one round always runs.
        for (int i = 0; i < 800 && !texts.contains(text); i++) {
            runMainLooper(clockStepMillis);
            Thread.sleep(50);
            // The list is rebuilt each round from the whole decor view, so texts that have
            // disappeared are dropped.
            texts = texts(activity.getWindow().getDecorView(), which);
        }
        assertTrue(texts.toString(), texts.contains(text));
        return texts;
    }

    /** As waitFor(rounds, 50, clockStepMillis, ...), until a text view under root shows exactly text; returns it. */
    public static TextView waitForTextView(View root, String text, int rounds, long clockStepMillis) throws InterruptedException {
        TextView[] found = new TextView[1];
        // The lambda stores the view it finds in found[0] as a side effect, so the returned view
        // is the one from the check that succeeded.
        waitFor(rounds, 50, clockStepMillis, () -> (found[0] = findText(root, text)) != null, () -> "not shown: " + text + " in " + texts(root));
        return found[0];
    }

    /** As waitFor(rounds, 50, 0, ...) for 200 rounds, until the server has had a POST whose path ends with path; returns the first. */
    public static StandInServer.Received waitForPost(StandInServer server, String path) throws InterruptedException {
        StandInServer.Received[] post = new StandInServer.Received[1];
        // 200 rounds of 50 ms is about 10 s of real time; the path is matched as a suffix, so a
        // recorded path with any prefix before it also matches.
        waitFor(200, 50, 0, () -> (post[0] = server.posts().stream().filter(r -> r.path.endsWith(path)).findFirst().orElse(null)) != null,
                () -> "no POST to " + path + " in " + server.posts());
        return post[0];
    }

    /**
     * For the @After of a class whose tests start screens against the stand-in: waits (at most 800 times 50 ms) until
     * the program's HTTP client (Request, ApiManager) has no call open and the main looper has run the answers they
     * posted. A call left open fails when the stand-in stops and posts its failure (a toast) to the main looper, which
     * the next test's environment has taken over by then.
     */
    public static void waitForOpenRequests() throws InterruptedException {
        // The dispatcher of the program's OkHttp singleton holds the calls the screens started.
        waitForOpenRequests(OkHttp.getInstance().getOkHttpClient().dispatcher());
    }

    /** The same for the older program's HTTP client (ServiceApi's, which it keeps to itself). */
    public static void waitForOldProgramRequests() throws Exception {
        // Reflection reads ServiceApi's private static mNetRequestManager (get(null), as the field
        // is static), then that manager's private mClient; a renamed field makes this throw
        // NoSuchFieldException.
        Field manager = ServiceApi.class.getDeclaredField("mNetRequestManager");
        manager.setAccessible(true);
        Field client = BJNetRequestManager.class.getDeclaredField("mClient");
        client.setAccessible(true);
        waitForOpenRequests(((BJNetworkClient) client.get(manager.get(null))).getOkHttpClient().dispatcher());
    }

    private static void waitForOpenRequests(Dispatcher calls) throws InterruptedException {
        // Running plus queued calls must be zero and the main looper idle in the same check,
        // because a finished call posts its answer and a busy looper means answers still wait to
        // run.
        waitFor(800, 50, 0, () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle(),
                () -> "open requests: " + calls.runningCalls() + calls.queuedCalls());
    }

    /** Runs the main looper, then waits 50 ms, until the activity has started another (at most 300 times); its intent or null. */
    public static Intent nextStartedActivity(Activity activity) throws InterruptedException {
        Intent intent = null;
        // The looper runs before each look, so starts posted to it are seen; after 300 rounds
        // (about 15 s) the result is null rather than a failure.
        for (int i = 0; i < 300 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        return intent;
    }

    /** The texts of the dialogs the activity shows, waiting up to 10 s for one that holds text. */
    public static List<String> dialogTexts(FragmentActivity activity, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // If text never appears, the texts of the last round come back without a failure, so the
        // caller has to check them.
        for (int i = 0; i < 200 && !texts.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            texts.clear();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only dialog fragments whose dialog exists are read, and the texts of all such
                // dialogs are merged into one list.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    texts.addAll(texts(((DialogFragment) f).getDialog().getWindow().getDecorView()));
                }
            }
        }
        return texts;
    }

    private static void runMainLooper(long clockStepMillis) {
        // idle runs only the messages already due; idleFor also moves the looper clock forward, so
        // posts delayed by up to the step run too.
        if (clockStepMillis == 0) {
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMillis));
        }
    }

    /** The first text view under view (itself included) that shows exactly text, or null. */
    public static TextView findText(View view, String text) {
        return findText(view, text, v -> true);
    }

    /** The first shown text view under view (itself included) that shows exactly text, or null. */
    public static TextView findShownText(View view, String text) {
        return findText(view, text, View::isShown);
    }

    /** The first text view under view (itself included) that which lets through and that shows exactly text, or null. */
    public static TextView findText(View view, String text, Predicate<View> which) {
        // contentEquals compares the CharSequence from getText directly, so styled text matches on
        // its characters; the filter is applied only to text views, never to the groups walked.
        if (view instanceof TextView && which.test(view) && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth first: a match in an earlier child wins over later ones, which gives the first
        // match in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text, which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the type under view (itself included), or null. */
    public static <T extends View> T findView(View view, Class<T> type) {
        // The view itself is checked first, so asking for View.class returns the root.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = findView(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of all text views under view (itself included), in layout order. */
    public static List<String> texts(View view) {
        return texts(view, v -> true);
    }

    /** The texts of the shown text views under view (itself included), in layout order. */
    public static List<String> shownTexts(View view) {
        return texts(view, View::isShown);
    }

    /** The texts of the text views under view (itself included) set visible, in layout order. */
    public static List<String> visibleTexts(View view) {
        return texts(view, v -> v.getVisibility() == View.VISIBLE);
    }

    /** The texts of the text views under view (itself included) that which lets through, in layout order. */
    public static List<String> texts(View view, Predicate<View> which) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, which, texts);
        return texts;
    }

    private static void collectTexts(View view, Predicate<View> which, List<String> texts) {
        // which decides only whether a text view's text is added; the walk still goes into every
        // group, whatever which says.
        if (view instanceof TextView && which.test(view)) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), which, texts);
        }
    }
}
