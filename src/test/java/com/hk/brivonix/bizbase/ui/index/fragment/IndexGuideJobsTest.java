package com.hk.brivonix.bizbase.ui.index.fragment;

import static com.valravia.jinyou.ScreenHelpers.shownTexts;
import static com.valravia.jinyou.ScreenHelpers.findText;
import static com.valravia.jinyou.ScreenHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.bizbase.manager.StageGuideManager;
import com.hk.brivonix.bizbase.ui.index.StageUpgradeContract;
import com.hk.brivonix.bizbase.ui.index.model.LearningTargetModel;
import com.hk.brivonix.bizbase.ui.index.presenter.StageUpgradePresenter;
import com.hk.brivonix.bizbase.ui.followAccount.FollowPublicAccountActivity;
import com.hk.brivonix.web.CommonWebViewActivity;
import com.hk.zenvenix.common.applaction.BaseApplication;
import com.hk.zenvenix.common.constant.UrlConstant;
import com.hk.zenvenix.common.manager.GuideManager;
import com.hk.zenvenix.common.model.UserModel;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandInServer;

/**
 * Jobs of the home tab around its channels: the first-visit guides, the new-user gift popup held
 * back until the guide is closed, the channel select sheet of the channel bar, and the empty view
 * when the server has no channels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class IndexGuideJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        ScreenHelpers.waitForOpenRequests();
    }

    private FragmentActivity activity;
    private IndexFragment index;

    @Before
    public void setUp() {
        UrlConstant.initConfig(1);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void firstVisitShowsTheStageGuideThenTheChannelGuideOnce() throws Exception {
        startIndex();
        waitFor(200, () -> shownTexts(activity.getWindow().getDecorView()).contains("在这里切换学习阶段"));
        findText(activity.getWindow().getDecorView(), "知道了").performClick();

        waitFor(200, () -> shownTexts(activity.getWindow().getDecorView()).contains("点这里查看全部频道"));
        assertFalse(shownTexts(activity.getWindow().getDecorView()).contains("在这里切换学习阶段"));
        assertFalse(GuideManager.showEnable(activity, StageGuideManager.KEY_STAGE));
        assertFalse(GuideManager.showEnable(activity, "guide_channel"));
    }

    @Test
    public void newUserGiftPopsUpAfterTheGuideAndOpensTheGiftPage() throws Exception {
        ARouter.init(RuntimeEnvironment.getApplication());
        server.answer("gift");
        startIndex();
        waitFor(200, () -> findText(activity.getWindow().getDecorView(), "知道了") != null);
        findText(activity.getWindow().getDecorView(), "知道了").performClick();

        waitFor(200, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bizbase_index_popup_image).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras().toString(), next.getExtras().toString()
                .contains("https://m.app.example/mweb/page/newUserGift?fromChannelId=101&channelName=会计"));
    }

    @Test
    public void channelSelectSheetSwitchesTheChannel() throws Exception {
        startIndex();
        waitFor(200, () -> shownTexts(activity.getWindow().getDecorView()).contains("证券")); // the channels have arrived
        activity.findViewById(R.id.bizbase_index_channel_select).performClick();
        waitFor(200, () -> index.getChildFragmentManager().findFragmentByTag("channelSelect") != null);
        DialogFragment sheet = (DialogFragment) index.getChildFragmentManager().findFragmentByTag("channelSelect");
        View list = sheet.getDialog().findViewById(R.id.bizbase_dialog_channel_select_list);
        waitFor(200, () -> shownTexts(list).contains("证券"));

        View item = findText(list, "证券");
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        item.performClick();
        ViewPager pager = activity.findViewById(R.id.bizbase_index_view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(sheet.getDialog() == null || !sheet.getDialog().isShowing());
    }

    @Test
    public void noChannelsShowTheEmptyViewWhichReloads() throws Exception {
        server.answer("empty");
        startIndex();
        View empty = activity.findViewById(R.id.bizbase_index_empty);
        waitFor(200, () -> empty.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.bizbase_index_empty_tip).performClick();
        waitFor(200, () -> server.received().stream().filter(r -> r.path.equals("/sapi/viewLogic/stage/channelList")).count() == 2);
    }

    /** A signed-in user who doesn't follow the WeChat account yet (wechat/followStatus) gets the follow bar; it opens the account page. */
    @Test
    public void followBarOfASignedInUserOpensTheAccountPage() throws Exception {
        // ARouter keeps the Application of its first init in this JVM: start it anew with this
        // test's application (destroy works in debug mode only, once it has started).
        ARouter.openDebug();
        ARouter.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        UserModel user = new UserModel();
        user.id = "10001";
        user.number = "u10001";
        UserHolderUtil.getUserHolder().saveUser(user, "user-token-10001", "");
        startIndex();
        View follow = activity.findViewById(R.id.bizbase_index_follow);
        waitFor(200, () -> follow.getVisibility() == View.VISIBLE);
        UserHolderUtil.getUserHolder().cancelUser();

        follow.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FollowPublicAccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bjhlstudent://o.c?a=miniApp&path=follow", next.getStringExtra("scheme"));
    }

    /** The stage's adviser for the shown channel (appAd's studentAdvisers) shows its banner. */
    @Test
    public void adviserOfTheChannelShowsItsBanner() throws Exception {
        server.answer("adviser");
        startIndex();
        View adviser = activity.findViewById(R.id.bizbase_index_adviser);
        waitFor(200, () -> adviser.getVisibility() == View.VISIBLE);
        assertTrue(shownTexts(adviser).containsAll(java.util.Arrays.asList("加学习顾问微信，领会计备考资料", "去添加")));
    }

    /** The stage upgrade dialog's confirm saves the stage and target that the user chose. */
    @Test
    public void stageUpgradeSavesTheChosenStageAndTarget() throws Exception {
        new StageUpgradePresenter(new StageUpgradeContract.View() {
            public Context getC() { return activity; }
            public void showLoading() { }
            public void hideLoading() { }
            public void showMsg(String msg) { }
            public void hideDialog() { }
        }).saveStage(tag("301"), tag("1001"));
        String body = ScreenHelpers.waitForPost(server, "/sapi/memberLogic/learningTarget/save").body;
        assertTrue(body, body.contains("\"stageIds\":\"301\"") && body.contains("\"preferIds\":\"1001\""));
    }

    private static LearningTargetModel.Tag tag(String id) {
        LearningTargetModel.Tag tag = new LearningTargetModel.Tag();
        tag.id = id;
        return tag;
    }

    private void startIndex() throws InterruptedException {
        index = IndexFragment.newInstance(null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, index).commitNow();
        waitFor(200, () -> server.received().stream().anyMatch(r -> r.path.equals("/sapi/viewLogic/stage/channelList")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
