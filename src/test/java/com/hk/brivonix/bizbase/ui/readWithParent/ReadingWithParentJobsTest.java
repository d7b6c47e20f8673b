/*
 * Opens the reading-with-parents screens by their action schemes or route with
 * BizbaseActionJobsTest's open and waitFor helpers. It checks what each screen shows from the
 * server's reading data: drawing a book, the share home, the owned-book count and the invitation
 * progress. Before each test ARouter is restarted with this application and a user is saved, so
 * route lookups and signed-in requests work.
 */
package com.hk.brivonix.bizbase.ui.readWithParent;

import static com.hk.brivonix.bizbase.ui.studyjournal.BizbaseActionJobsTest.open;
import static com.hk.brivonix.bizbase.ui.studyjournal.BizbaseActionJobsTest.waitFor;
import static com.valravia.jinyou.ScreenHelpers.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.ui.readWithParent.myBookList.MyBookListActivity;
import com.hk.brivonix.bizbase.ui.readWithParent.myinviteprogress.MyInviteProgressActivity;
import com.hk.brivonix.bizbase.ui.readWithParent.receivebook.ReceiveBookActivity;
import com.hk.brivonix.bizbase.ui.readWithParent.receivebooksuccess.ReceiveBookSuccessActivity;
import com.hk.zenvenix.common.model.UserModel;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.valravia.jinyou.ScreenHelpers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServer;

/**
 * Jobs: reading with parents, from the actions audioBookHome, audioBookShareHome and
 * audioBookMyBookList: claim a book, see it claimed, my book list, and the invitation progress.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingWithParentJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        // Rules wrap @After, so this wait runs while the server still answers.
        ScreenHelpers.waitForOpenRequests();
    }

    @Before
    public void freshRouterAndUser() {
        // Debug mode is switched on before destroy and init, so the restart rebinds ARouter to
        // this test's application.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
    }

    @Test
    public void drawingABookClaimsItAndOpensTheSuccessPage() throws Exception {
        ReceiveBookActivity receive = open("bjhlstudent://o.c?a=audioBookHome", ReceiveBookActivity.class);
        View root = receive.getWindow().getDecorView();
        // reading/receiveBook.json: two draws left, and the books on the shelf.
        waitFor(receive, () -> findText(root, "(剩余2次）"));
        waitFor(receive, () -> findText(root, "正面管教"));

        // One click on this view performs the draw, and exactly one drawOutBook post is expected
        // from it.
        receive.findViewById(R.id.bizbase_activity_receive_book_no_times).performClick();
        View reward = receive.findViewById(R.id.bizbase_activity_receive_book_reward_container);
        // The visibility test is turned into the container or null to fit the helper's supplier.
        waitFor(receive, () -> reward.getVisibility() == View.VISIBLE ? reward : null);
        assertEquals(1, server.posts().stream().filter(r -> r.path.equals("/sapi/activityLogic/reading/drawOutBook")).count());
        // The remaining-draws label drops from 2 to 1 after the single draw.
        assertNotNull(findText(root, "(剩余1次）")); // the draw used one of the two
        // Three seconds of main-looper time cover the delay before the success page is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ReceiveBookSuccessActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareHomeShowsTheBookDrawn() throws Exception {
        ReceiveBookSuccessActivity success = open("bjhlstudent://o.c?a=audioBookShareHome", ReceiveBookSuccessActivity.class);
        // reading/drawnBook.json
        waitFor(success, () -> findText(success.getWindow().getDecorView(), "好妈妈胜过好老师"));
    }

    @Test
    public void myBookListCountsTheBooksOwned() throws Exception {
        MyBookListActivity books = open("bjhlstudent://o.c?a=audioBookMyBookList", MyBookListActivity.class);
        View root = books.getWindow().getDecorView();
        // reading/bookList.json: one of four books claimed.
        waitFor(books, () -> findText(root, "/4"));
        // The owned count and the total of 4 are found as separate texts, so each is looked up on
        // its own.
        assertNotNull(findText(root, "1"));
    }

    @Test
    public void inviteProgressListsTheInvitedFriends() throws Exception {
        ReceiveBookActivity receive = open("bjhlstudent://o.c?a=audioBookHome", ReceiveBookActivity.class);
        waitFor(receive, () -> findText(receive.getWindow().getDecorView(), "(剩余2次）"));
        receive.findViewById(R.id.bizbase_activity_receive_book_my_invite_progress).performClick();
        // Idling runs the click's navigation. peekNextStartedActivity leaves the Intent queued
        // rather than removing it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyInviteProgressActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());

        // The progress page is then opened by its route, since the started Intent above is only
        // checked, not built into a screen.
        MyInviteProgressActivity progress = open("/bizbase/reading/myBookInviteProgress", MyInviteProgressActivity.class);
        View root = progress.getWindow().getDecorView();
        // reading/invitation.json
        waitFor(progress, () -> findText(root, "小明妈妈"));
        // The invited friend is listed with the claimed status.
        assertNotNull(findText(root, "已领取"));
    }
}
