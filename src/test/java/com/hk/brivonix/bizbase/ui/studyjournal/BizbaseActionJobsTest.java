/*
 * Opens three bizbase screens the way the program does, by an ARouter path or by an action URI
 * passed to BJActionUtil, then checks what each screen loads or sends. freshRouterAndUser runs
 * before every test: it re-initialises ARouter with the current application and saves a signed-in
 * user, so targets resolve and requests carry that user. open() dispatches the target, takes the
 * intent the application was asked to start and builds the activity from it. waitFor() polls a
 * view lookup while driving layout, because list rows exist only after the data has arrived and
 * the list has been laid out.
 */
package com.hk.brivonix.bizbase.ui.studyjournal;

import static com.valravia.jinyou.ScreenHelpers.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.index.ParentZoneActivity;
import com.hk.brivonix.bizbase.ui.learningTarget.LearningTargetActivity;
import com.hk.brivonix.bizbase.ui.studyjournal.view.StudyJournalActivity;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.valravia.jinyou.ScreenHelpers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

import standin.StandInServer;

/**
 * Jobs: the study journal (action studyJournal), the learning stage choice (action interestLabel)
 * and the parent zone (its route), opened the way the program opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class BizbaseActionJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        // Runs inside the rule's lifetime, so requests the screens still have open finish before
        // the server stops.
        ScreenHelpers.waitForOpenRequests();
    }

    /**
     * Runs before every test in the class, not once, so each test starts with a router bound to
     * the current application and the same signed-in user.
     */
    @Before
    public void freshRouterAndUser() {
        // ARouter keeps the Application of its first init in this JVM: start it anew.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
    }

    /**
     * Returns the started activity already set up, so callers can look up its views straight away;
     * the assertion fails if a different activity was started.
     */
    public static <T extends Activity> T open(String target, Class<T> type) {
        if (target.startsWith("/")) {
            ARouter.getInstance().build(target).navigation();
        } else {
            BJActionUtil.sendToTarget(RuntimeEnvironment.getApplication(), target);
        }
        // Both kinds of navigation may post their work to the main looper, so it is idled before
        // the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Polls up to 800 rounds of 20 ms, about 16 seconds plus each round's work. Each round runs
     * the main looper's pending tasks, where answers are handled, then measures and lays out the
     * window at exactly 1080 by 4000 pixels, so rows created during layout exist for find. find is
     * called again for the return value, so it must keep returning the view once found.
     */
    public static View waitFor(Activity activity, Supplier<View> find) throws InterruptedException {
        for (int i = 0; i < 800 && find.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // The 4000-pixel height lets rows below the first screenful be laid out and found too.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
        }
        assertTrue(find.get() != null);
        return find.get();
    }

    @Test
    public void studyJournalActionListsTheArticlesAndOpensOne() throws Exception {
        StudyJournalActivity journal = open("bjhlstudent://o.c?a=studyJournal", StudyJournalActivity.class);
        View root = journal.getWindow().getDecorView();
        // studyJournal/list.json: the first issue's head article and a listed one.
        View row = (View) waitFor(journal, () -> findText(root, "三年级数学：巧算加减法")).getParent();
        // The first row is kept as the text's parent view and clicked further down; this checks
        // that a listed article from the same answer is on screen too.
        assertTrue(findText(root, "如何陪孩子养成阅读习惯") != null);

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StudyJournalWebActivity.class.getName(), web.getComponent().getClassName());
        // The article's URL must reach the web page as the "url" extra.
        assertEquals("https://m.edu.example/journal/302", web.getExtras().get("url"));
        StudyJournalWebActivity page = Robolectric.buildActivity(StudyJournalWebActivity.class, web).setup().get();
        // The page hands the same URL on as an argument to its fragment tagged "web".
        assertEquals("https://m.edu.example/journal/302",
                page.getSupportFragmentManager().findFragmentByTag("web").getArguments().getString("url"));
    }

    @Test
    public void interestLabelActionSavesTheChosenStage() throws Exception {
        LearningTargetActivity labels = open("bjhlstudent://o.c?a=interestLabel", LearningTargetActivity.class);
        View root = labels.getWindow().getDecorView();
        // waitFor returns the view it found, so the stage label is clicked as soon as it appears.
        waitFor(labels, () -> findText(root, "二年级")).performClick();
        labels.findViewById(R.id.bizbase_dialog_learning_phase_complete).performClick();

        // The supplier returns root only as a non-null marker once the save POST has been
        // recorded, so this waits on a request rather than a view; the looper idling inside
        // waitFor lets the request go out.
        waitFor(labels, () -> server.posts().stream().anyMatch(r -> r.path.equals("/sapi/memberLogic/learningTarget/save")) ? root : null);
        String body = server.posts().stream().filter(r -> r.path.equals("/sapi/memberLogic/learningTarget/save")).findFirst().get().body;
        // The body must contain "12" for the chosen stage; it is passed as the message so a
        // failure shows what was sent.
        assertTrue(body, body.contains("12"));
        // After saving, the page finishes itself.
        assertTrue(labels.isFinishing());
    }

    @Test
    public void parentZoneRouteOpensThePageBelowTheStatusBar() {
        ParentZoneActivity zone = open("/bizbase/parentZone", ParentZoneActivity.class);
        // The page must show its title text.
        assertTrue(findText(zone.getWindow().getDecorView(), "家长专区") != null);
        // The page is laid over the whole screen, so its content starts below the status bar.
        assertTrue(zone.findViewById(com.dralania.base.R.id.bjbase_activity_base_container).getPaddingTop() > 0);
    }
}
