/*
 * Hosts the app's four-tab main screen, where a bottom bar of four containers switches among
 * tagged fragments in one container and the tab-styling methods play the chosen icon's animation
 * while resetting the others to grey. The static nowPosition holds the shown tab's tag, is saved
 * under "current", and gates every click so that reselecting a tab does nothing. initData creates
 * the presenter, restores or defaults the tab, registers for sticky bus events, routes any
 * deep-link extras and then fires the presenter's checks. Results come back through the
 * MainContract.View callbacks, and bus events drive badges, notification clearing, scheme jumps
 * and a re-login dialog.
 */
package com.valravia.jinyou.ui.main;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.baijiahulian.common.utils.StringUtils;
import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.jinyou.FinanceApplication;
import com.valravia.jinyou.R;
import com.valravia.jinyou.common.StudentEvent;
import com.valravia.jinyou.push.BJSPushManager;
import com.valravia.jinyou.ui.dialog.ToCommentAppDialog;
import com.valravia.jinyou.util.FileUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.hk.brivonix.bizbase.ui.index.fragment.IndexFragment;
import com.hk.brivonix.bizbase.ui.mine.MineFragment;
import com.hk.brivonix.bizbase.ui.update.UpdateVersionModel;
import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.question.ui.main.QuestionMainFragment;
import com.hk.brivonix.study.ui.course.MyCourseFragment;
import com.hk.zenvenix.common.constant.Const;
import com.hk.zenvenix.common.model.CommonEvent;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.model.LogoutEvent;
import com.hk.zenvenix.common.model.OtherLoginEvent;
import com.hk.zenvenix.common.model.StartPageModel;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.ui.activity.StudentBaseActivity;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.MyLog;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.log.BJRemoteLog;
import com.hk.zenvenix.common.web.WebPageParams;
import com.networkbench.agent.impl.NBSAppAgent;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.io.File;

public class MainActivity extends StudentBaseActivity implements MainContract.View, View.OnClickListener {
    /**
     * Created once in initData; the null checks elsewhere only matter for calls that could arrive
     * before that point.
     */
    private MainPresenter presenter;

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    /**
     * Non-null while the re-login dialog is up, which stops repeated OtherLoginEvents from
     * stacking dialogs; both buttons reset it.
     */
    private DialogFragment mOtherLoginDialog;

    /**
     * These four values serve both as FragmentManager tags and as the saved "current" value;
     * onClick and initData also use the same strings as literals.
     */
    public static final String FRAGMENT_INDEX = "goodCourse";
    public static final String FRAGMENT_MY_COURSE = "myCourse";
    public static final String FRAGMENT_QUESTION = "question";
    public static final String FRAGMENT_MINE = "mine";


    /**
     * Created during construction on the main thread, so messages run on the main looper. Only
     * arg1 == 10 acts: it shows the comment-app dialog, allowing state loss so a late message can
     * still show it.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int type = msg.arg1;
            switch (type) {
                case 10:
                    new ToCommentAppDialog().showAllowingStateLoss(getSupportFragmentManager(), "commentAppDialog");
                    break;
            }
        }
    };

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The "WEB_INTENT" extra wins over "action". For a URL containing the short-link marker, the
     * code after the last "/" goes to the presenter, so ".../ab12" yields "ab12"; with no slash,
     * lastIndexOf gives -1 and the whole string is sent. A short link is dropped if the presenter
     * is still null. Any other URL is dispatched as an action. Without a URL, only the action
     * "login" does anything.
     */
    private void checkInApp() {
        Intent intent = getIntent();
        String weburl = intent.getStringExtra("WEB_INTENT");
        MyLog.e("WEB_INTENTmain", "" + weburl);
        if (!TextUtils.isEmpty(weburl)) {
            if (weburl.contains("shortlink.example")) {
                if (presenter != null) {
                    int last = weburl.lastIndexOf("/");
                    String shortCode = weburl.substring(last + 1);
                    presenter.getShortUrl(shortCode);
                }
            } else {
                BJActionUtil.sendToTarget(this, weburl);
            }
        } else {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("action"))) {
                String action = getIntent().getStringExtra("action");
                switch (action) {
                    case "login":
                        CommonJumper.login();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Static, so every instance shares it and it outlives a single activity; it starts null.
     * onKeyDown also uses it to find the visible fragment.
     */
    public static String nowPosition;

    /**
     * Only restyles the bar and hides the course remind badge; it does not swap fragments. Callers
     * must run it before changeFragment, because the guard compares against the old nowPosition
     * and would skip the styling once changeFragment has updated it.
     */
    public void onMyCourseClick() {
        if (!"myCourse".equals(nowPosition)) {
            HubbleStatisticsSDK.onEventV2(MainActivity.this, "2", "28311865", null);
            viewQuery.id(R.id.student_activity_main_course_remind_count).gone();
            viewQuery.id(R.id.student_activity_main_home_page_icon).view(LottieAnimationView.class).cancelAnimation();
            viewQuery.id(R.id.student_activity_main_home_page_icon).view(LottieAnimationView.class).setFrame(0);
            viewQuery.id(R.id.student_activity_main_home_page_text).textColor(getResources().getColor(R.color.resource_library_2D2D2D));
            viewQuery.id(R.id.student_activity_main_course_icon).view(LottieAnimationView.class).playAnimation();
            viewQuery.id(R.id.student_activity_main_course_text).textColor(getResources().getColor(R.color.resource_library_FF5F00));
            viewQuery.id(R.id.student_activity_main_discovery_icon).view(LottieAnimationView.class).cancelAnimation();
            viewQuery.id(R.id.student_activity_main_discovery_icon).view(LottieAnimationView.class).setFrame(0);
            viewQuery.id(R.id.student_activity_main_discovery_text).textColor(getResources().getColor(R.color.resource_library_666666));
            viewQuery.id(R.id.student_activity_main_mine_icon).view(LottieAnimationView.class).cancelAnimation();
            viewQuery.id(R.id.student_activity_main_mine_icon).view(LottieAnimationView.class).setFrame(0);
            viewQuery.id(R.id.student_activity_main_mine_text).textColor(getResources().getColor(R.color.resource_library_666666));
        }
    }

    /**
     * Adds the reselect guard that onHomePageSelected lacks; initData calls onHomePageSelected
     * directly so the styling is always applied there.
     */
    public void onHomePageClick() {
        if (!"goodCourse".equals(nowPosition)) {
            onHomePageSelected();
        }
    }

    //发现
    private void onDiscoveryClick() {
        // Same pattern as the course tab for the "question" tag: it logs a statistics event, then
        // animates this icon and resets the other three to frame 0 in grey.
        if (!"question".equals(nowPosition)) {
            HubbleStatisticsSDK.onEventV2(MainActivity.this, "2", "40856306", null);
            viewQuery.id(R.id.student_activity_main_home_page_icon).view(LottieAnimationView.class).cancelAnimation();
            viewQuery.id(R.id.student_activity_main_home_page_icon).view(LottieAnimationView.class).setFrame(0);
            viewQuery.id(R.id.student_activity_main_home_page_text).textColor(getResources().getColor(R.color.resource_library_666666));
            viewQuery.id(R.id.student_activity_main_course_icon).view(LottieAnimationView.class).cancelAnimation();
            viewQuery.id(R.id.student_activity_main_course_icon).view(LottieAnimationView.class).setFrame(0);
            viewQuery.id(R.id.student_activity_main_course_text).textColor(getResources().getColor(R.color.resource_library_666666));
            viewQuery.id(R.id.student_activity_main_discovery_icon).view(LottieAnimationView.class).playAnimation();
            viewQuery.id(R.id.student_activity_main_discovery_text).textColor(getResources().getColor(R.color.resource_library_FF5F00));
            viewQuery.id(R.id.student_activity_main_mine_icon).view(LottieAnimationView.class).cancelAnimation();
            viewQuery.id(R.id.student_activity_main_mine_icon).view(LottieAnimationView.class).setFrame(0);
            viewQuery.id(R.id.student_activity_main_mine_text).textColor(getResources().getColor(R.color.resource_library_666666));
        }
    }

    /**
     * Same pattern for the "mine" tag, with the mine icon highlighted and the other three reset.
     */
    private void onMineClick() {
        if (!"mine".equals(nowPosition)) {
            HubbleStatisticsSDK.onEventV2(MainActivity.this, "2", "40856266", null);
            viewQuery.id(R.id.student_activity_main_home_page_icon).view(LottieAnimationView.class).cancelAnimation();
            viewQuery.id(R.id.student_activity_main_home_page_icon).view(LottieAnimationView.class).setFrame(0);
            viewQuery.id(R.id.student_activity_main_home_page_text).textColor(getResources().getColor(R.color.resource_library_666666));

            viewQuery.id(R.id.student_activity_main_course_icon).view(LottieAnimationView.class).cancelAnimation();
            viewQuery.id(R.id.student_activity_main_course_icon).view(LottieAnimationView.class).setFrame(0);
            viewQuery.id(R.id.student_activity_main_course_text).textColor(getResources().getColor(R.color.resource_library_666666));
            viewQuery.id(R.id.student_activity_main_discovery_icon).view(LottieAnimationView.class).cancelAnimation();
            viewQuery.id(R.id.student_activity_main_discovery_icon).view(LottieAnimationView.class).setFrame(0);
            viewQuery.id(R.id.student_activity_main_discovery_text).textColor(getResources().getColor(R.color.resource_library_666666));
            viewQuery.id(R.id.student_activity_main_mine_icon).view(LottieAnimationView.class).playAnimation();
            viewQuery.id(R.id.student_activity_main_mine_text).textColor(getResources().getColor(R.color.resource_library_FF5F00));

        }
    }

    /**
     * Keeps one fragment per tab alive: on a real switch the old one is hidden, not removed, and
     * the target is found by tag or created and added on first use. For an unknown tag the
     * fragment stays null, so nothing is shown or committed, but nowPosition is still overwritten.
     * The commit allows state loss, so it may run after state has been saved.
     */
    public void changeFragment(String position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (!position.equals(nowPosition)) {
            Fragment hideFragment = getSupportFragmentManager().findFragmentByTag(nowPosition);
            if (hideFragment != null) {
                // A hidden fragment is not paused by the framework, so the outgoing tab's onPause
                // is invoked by hand before the hide.
                hideFragment.onPause();
                transaction.hide(hideFragment);
            }
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(position);
        if (fragment == null) {
            switch (position) {
                case FRAGMENT_INDEX:
                    fragment = IndexFragment.newInstance(null);
                    transaction.add(R.id.student_activity_main_fragment_container, fragment, FRAGMENT_INDEX);
                    break;
                case FRAGMENT_MY_COURSE:
                    fragment = new MyCourseFragment();
                    transaction.add(R.id.student_activity_main_fragment_container, fragment, FRAGMENT_MY_COURSE);
                    break;
                case FRAGMENT_QUESTION:
                    fragment = new QuestionMainFragment();
                    transaction.add(R.id.student_activity_main_fragment_container, fragment, FRAGMENT_QUESTION);
                    break;
                case FRAGMENT_MINE:
                    fragment = new MineFragment();
                    transaction.add(R.id.student_activity_main_fragment_container, fragment, FRAGMENT_MINE);
                    break;
                default:
                    break;
            }
        } else {
            // A fragment found by tag but not currently added is added back under the same tag
            // before being shown.
            if (!fragment.isAdded()) transaction.add(R.id.student_activity_main_fragment_container, fragment, position);
        }
        // Updated before the commit, so later click guards already see the new tab.
        nowPosition = position;
        if (fragment != null) {
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Runs only when the "flag" extra is non-empty. A "scheme" extra takes priority; otherwise a
     * "url" opens a web page titled with the "name" extra. It is called from both initData and
     * onNewIntent.
     */
    private void handleWelcomeForWeb() {
        // 如果有flag就说明是欢迎页面跳转进来的，用以跳转至H5页面
        if (!StringUtils.isEmpty(getIntent().getStringExtra("flag"))) {
            String scheme = getIntent().getStringExtra("scheme");
            String url = getIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(scheme)) {
                BJActionUtil.sendToTarget(this, scheme);
            } else if (!TextUtils.isEmpty(url)) {
                String name = getIntent().getStringExtra("name");
                WebPageParams params = WebPageParams.newBuilder().url(url).title(name).build();
                CommonJumper.toWebPage(params);
            }
        }
    }

    /**
     * Makes the bar immersive without the navigation bar, hides the title and app bar elevation,
     * wires the four tab containers to onClick, and uploads remote logs if needed.
     */
    @Override
    protected void setupContent(ViewQuery viewQuery) {
        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .init();
        hideTitle();
        setAppBarNoElevation();
        registerListener();
        BJRemoteLog.uploadLogIfNeeded();
    }

    /**
     * Returns true so the base activity does not apply its scroll behaviour to this screen.
     */
    @Override
    protected boolean isScrollBehaviorDisabled() {
        return true;
    }

    /**
     * All four tab containers share this activity as their listener, and onClick dispatches on the
     * view id.
     */
    private void registerListener() {
        viewQuery.id(R.id.student_activity_main_home_page_container).view().setOnClickListener(this);
        viewQuery.id(R.id.student_activity_main_my_course_container).view().setOnClickListener(this);
        viewQuery.id(R.id.student_activity_main_discovery_container).view().setOnClickListener(this);
        viewQuery.id(R.id.student_activity_main_mine_container).view().setOnClickListener(this);
    }

    /**
     * Each branch restyles the bar first and switches the fragment second, since the restyle guard
     * reads nowPosition before changeFragment replaces it. The outer guards repeat the inner ones,
     * so a tap on the current tab does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.student_activity_main_home_page_container:
                Log.e("mainclick", "1");
                if (!"goodCourse".equals(nowPosition)) {
                    onHomePageClick();
                    changeFragment("goodCourse");
                }
                break;
            case R.id.student_activity_main_my_course_container:
                Log.e("mainclick", "2");
                if (!"myCourse".equals(nowPosition)) {
                    onMyCourseClick();
                    changeFragment("myCourse");
                }
                break;
            case R.id.student_activity_main_discovery_container:
                Log.e("mainclick", "3");
                if (!"question".equals(nowPosition)) {
                    onDiscoveryClick();
                    changeFragment("question");
                }
                break;
            case R.id.student_activity_main_mine_container:
                Log.e("mainclick", "4");
                if (!"mine".equals(nowPosition)) {
                    onMineClick();
                    changeFragment("mine");
                }
                break;
            default:
                break;
        }
    }

    /**
     * With saved state, the stored tag is restored; a non-empty unknown tag matches no case and
     * leaves no tab selected. With no state or an empty tag, the home tab is used. Deep links are
     * routed only after a tab is in place, and then the presenter's startup checks run.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (presenter == null) {
            presenter = new MainPresenter(this);
        }
        if (savedInstanceState != null) {
            String current = savedInstanceState.getString("current");
            if (!TextUtils.isEmpty(current)) {
                switch (current) {
                    case FRAGMENT_INDEX:
                        onHomePageSelected();
                        changeFragment("goodCourse");
                        break;
                    case FRAGMENT_MY_COURSE:
                        onMyCourseClick();
                        changeFragment("myCourse");
                        break;
                    case FRAGMENT_QUESTION:
                        onDiscoveryClick();
                        changeFragment("question");
                        break;
                    case FRAGMENT_MINE:
                        onMineClick();
                        changeFragment("mine");
                        break;
                    default:
                        break;
                }
            } else {
                onHomePageSelected();
                changeFragment("goodCourse");
            }
        } else {
            onHomePageSelected();
            changeFragment("goodCourse");
        }
        HubbleStatisticsSDK.startTimeTask();
        // Sticky registration delivers any already-posted sticky events at once, such as a pending
        // scheme event; unregister happens in onDestroy.
        EventBus.getDefault().registerSticky(this);
        handleWelcomeForWeb();
        checkInApp();
        presenter.checkUpdate();
        presenter.requestStageData();
        presenter.checkRemindMessage();
        presenter.checkDiscovery();
        presenter.clearVideoCache();
    }

    /**
     * start_time and end_time are seconds, multiplied by 1000 to compare with the millisecond
     * clock; for example, start 100 becomes 100000 ms. Both bounds are exclusive. In-window models
     * are posted with arg1 1 and the rest with arg1 2. A non-numeric time makes Long.valueOf throw
     * NumberFormatException.
     */
    @Override
    public void onInitSyncConfigSuccess(StartPageModel[] startPageModels) {
        for (int i = 0; i < startPageModels.length; i++) {
            StartPageModel startPageModel = startPageModels[i];
            if (System.currentTimeMillis() > Long.valueOf(startPageModel.start_time) * 1000 && System.currentTimeMillis() < Long.valueOf(startPageModel.end_time) * 1000) {
                android.os.Message message = handler.obtainMessage();
                message.arg1 = 1;
                message.obj = startPageModel;
                handler.sendMessage(message);
            } else {
                android.os.Message message = handler.obtainMessage();
                message.arg1 = 2;
                message.obj = startPageModel;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * EventBus delivers onEventAsync off the main thread, so no views are touched here. After
     * login, push is initialised, crash and monitoring reports are tagged with the user id,
     * reminders are rechecked and logging is set up for the user.
     */
    public void onEventAsync(LoginEvent event) {
        BJSPushManager.getInstance().initPush(getApplicationContext());
        CrashReport.setUserId(getApplicationContext(), UserHolderUtil.getUserHolder().getUserId());
        NBSAppAgent.setUserIdentifier(UserHolderUtil.getUserHolder().getUserId());
        presenter.checkRemindMessage();
        setLogInfo();
        FinanceApplication.getInstance().initZenbeRixLogger();
    }

    /**
     * The user id is set first, so the upload that follows is tied to that user.
     */
    private void setLogInfo() {
        BJRemoteLog.setUserId(UserHolderUtil.getUserHolder().getUserId());
        BJRemoteLog.uploadLogIfNeeded();
    }

    /**
     * On logout the course badge is hidden and all of this app's notifications are cancelled. Any
     * exception from the system service is swallowed.
     */
    public void onEventMainThread(LogoutEvent event) {
        viewQuery.id(R.id.student_activity_main_course_remind_count).gone();
        try {
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
        } catch (Exception e) {
            // nothing to do
        }
    }

    /**
     * The scheme event is removed from the sticky store before dispatch, so it fires once rather
     * than on every later sticky registration. An event with an empty scheme stays sticky.
     */
    public void onEventMainThread(StudentEvent event) {
        switch (event.EventID) {
            case 536870981:
                String scheme = event.getValueForKey("scheme");
                if (!TextUtils.isEmpty(scheme)) {
                    EventBus.getDefault().removeStickyEvent(event);
                    BJActionUtil.sendToTarget(MainActivity.this, scheme);
                }
                break;
            case 536870980:
                onCheckCommentOver();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the discovery red points or the course remind badge when other screens report them as
     * read.
     */
    public void onEventMainThread(CommonEvent event) {
        switch (event.getEventType()) {
            case Const.EventType.DISCOVERY_RED_POINT_GONE:
                viewQuery.id(R.id.student_activity_main_discovery_red_point_no_text).gone();
                viewQuery.id(R.id.student_activity_main_discovery_red_point_has_text).gone();
                break;
            case Const.EventType.REMIND_MESSAGE_GONE:
                viewQuery.id(R.id.student_activity_main_course_remind_count).gone();
                break;
            default:
                break;
        }
    }

    /**
     * When there is a new message, the badge is shown and a sticky count request is posted, so
     * subscribers that register later still receive it.
     */
    @Override
    public void onGetRemindMessage(boolean hasNewMessage) {
        if (hasNewMessage) {
            StudentEvent studentEvent = new StudentEvent(Const.EventType.REMIND_MESSAGE_GET_COUNT);
            viewQuery.id(R.id.student_activity_main_course_remind_count).visible();
            EventBus.getDefault().postSticky(studentEvent);
        } else {
            viewQuery.id(R.id.student_activity_main_course_remind_count).gone();
        }
    }

    @Override
    public void onCheckCommentOver() {

    }

    @Override
    public void onCheckDiscovery(boolean canChecked, String text) {
    }

    @Override
    public void onCheckUpdateSuccess(UpdateVersionModel model) {

    }

    /**
     * Routes through the handler with arg1 10, so the dialog is shown from the main looper after
     * the current work finishes.
     */
    @Override
    public void onCheckCommentAppSuccess() {
        android.os.Message message = handler.obtainMessage();
        message.arg1 = 10;
        handler.sendMessage(message);
    }

    /**
     * The comment-app check runs only after a failed update check, never alongside it.
     */
    @Override
    public void onCheckUpdateFailed() {
        if (presenter != null) {
            presenter.checkCommentApp();
        }
    }

    @Override
    public void showErrorToast(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            showToast(errorMessage);
        }
    }

    /**
     * The visible IndexFragment gets the key first and may consume it. A back press more than 2000
     * ms after the last toast shows the toast again; within 2000 ms it deletes the files/video
     * folder and finishes. For example, a toast at 10000 ms followed by a press at 11500 ms exits,
     * while a press at 12500 ms only shows the toast. Keys other than back go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(nowPosition);
        if (fragment instanceof IndexFragment) {
            boolean onKeyDown = ((IndexFragment) fragment).onKeyDown(event);
            if (onKeyDown == true) return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showToast(String.format("再按一次退出%s", getString(R.string.app_name)));
                mExitTime = System.currentTimeMillis();
            } else {
                if (new File(getFilesDir(), "video").exists()) {
                    FileUtil.deleteFolder(new File(getFilesDir(), "video").getPath());
                }
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Has no reselect guard: every call logs the statistics event and resets the whole bar with
     * home highlighted.
     */
    private void onHomePageSelected() {
        HubbleStatisticsSDK.onEventV2(MainActivity.this, "2", "28311305", null);
        viewQuery.id(R.id.student_activity_main_home_page_icon).view(LottieAnimationView.class).playAnimation();
        viewQuery.id(R.id.student_activity_main_home_page_text).textColor(getResources().getColor(R.color.resource_library_FF5F00));

        viewQuery.id(R.id.student_activity_main_course_icon).view(LottieAnimationView.class).cancelAnimation();
        viewQuery.id(R.id.student_activity_main_course_icon).view(LottieAnimationView.class).setFrame(0);
        viewQuery.id(R.id.student_activity_main_course_text).textColor(getResources().getColor(R.color.resource_library_666666));
        viewQuery.id(R.id.student_activity_main_discovery_icon).view(LottieAnimationView.class).cancelAnimation();
        viewQuery.id(R.id.student_activity_main_discovery_icon).view(LottieAnimationView.class).setFrame(0);
        viewQuery.id(R.id.student_activity_main_discovery_text).textColor(getResources().getColor(R.color.resource_library_666666));
        viewQuery.id(R.id.student_activity_main_mine_icon).view(LottieAnimationView.class).cancelAnimation();
        viewQuery.id(R.id.student_activity_main_mine_icon).view(LottieAnimationView.class).setFrame(0);
        viewQuery.id(R.id.student_activity_main_mine_text).textColor(getResources().getColor(R.color.resource_library_666666));

    }

    /**
     * setIntent is required because both helpers read getIntent(); without it they would reprocess
     * the old extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleWelcomeForWeb();
        checkInApp();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.student_activity_main;
    }

    /**
     * The dialog is attached to the topmost activity's FragmentManager so it appears over whatever
     * screen is showing; if that activity is not a FragmentActivity, the event is ignored.
     */
    public void onEventMainThread(OtherLoginEvent event) {
        if (ActivityController.getTop() instanceof FragmentActivity) {
            FragmentActivity topActivity = (FragmentActivity) ActivityController.getTop();
            if (mOtherLoginDialog == null) {
                mOtherLoginDialog = DialogFactory.newTipBuilder().autoClose(true).touchOutside(false)
                        .content(event.getMessage())
                        .left("取消").leftStyle(R.style.TextDarkGrey14N)
                        .leftClickListener(new OnButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialogFragment) {
                                mOtherLoginDialog = null;
                            }
                        })
                        .rightStyle(R.style.TextOrange14N)
                        .right("登录").rightClickListener(new OnButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialogFragment) {
                                CommonJumper.login();
                                mOtherLoginDialog = null;
                            }
                        })
                        .show(topActivity.getSupportFragmentManager());
            }
        }
    }

    /**
     * Unregisters from the bus, stops the statistics time task, releases the presenter and clears
     * the application's force-close tip flag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HubbleStatisticsSDK.stopTimeTask();
        if (presenter != null) {
            presenter.destroy();
        }
        //如果是此activity死掉,置为false
        FinanceApplication.getInstance().setTipForceClosed(false);
    }

    /**
     * The current tag is written before super so that initData can restore the same tab.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("current", nowPosition);
        super.onSaveInstanceState(outState);
    }
}
