package com.hk.zenvenix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.hk.brivonix.login.api.LoginApi;
import com.hk.brivonix.login.ui.activity.LoginActivity;
import com.hk.brivonix.playback.manager.YunConfigManager;
import com.hk.brivonix.study.ui.course.MyCourseFragment;
import com.hk.zenvenix.common.manager.switcher.ConfigManager;
import com.hk.zenvenix.common.manager.switcher.SwitcherManager;
import com.hk.zenvenix.common.network.helper.NetworkDataPoolHandle;
import com.hk.zenvenix.common.network.helper.NetworkTraceBean;
import com.hk.zenvenix.common.receiver.NetworkConnectEvent;
import com.hk.zenvenix.common.ui.activity.ActivityController;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;
import com.valravia.jinyou.R;
import com.valravia.jinyou.ScreenHelpers;
import com.valravia.jinyou.ui.LauncherActivity;
import com.valravia.jinyou.ui.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import standin.StandInServer;

/**
 * Jobs of the shared infrastructure: links that need a login, server feature switches, the timing
 * of each call for the network report, network changes and the H5 offline-package sync after
 * consent.
 */
@RunWith(RobolectricTestRunner.class)
public class InfraJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /** The requests that the test's screens started are answered before the stand-in stops. */
    @After
    public void answerOpenRequests() throws InterruptedException {
        ScreenHelpers.waitForOpenRequests();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        ScreenHelpers.waitFor(800, 20, 0, done, () -> server.received().toString());
    }

    @Test
    public void linkThatNeedsALoginContinuesAfterTheLogin() throws Exception {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        ActivityController.activityList.clear();
        UserHolderUtil.getUserHolder().cancelUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        BJActionUtil.sendToTarget(main, "bjhlstudent://o.c?a=learnCenter&is_login=1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Fragment course = main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_MY_COURSE);
        assertTrue(course == null || !course.isVisible());

        LoginApi.login(main, "1", "", "13800138000", "abc123", "", "", "");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_MY_COURSE) instanceof MyCourseFragment
                && main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_MY_COURSE).isVisible());
    }

    @Test
    public void featureSwitchesOfTheServerApplyAfterTheStart() throws Exception {
        // The start's fetch of the androidSwitcher group (ConfigAPI/GetFeatureConfig.json), from the
        // empty group of a first start: the group is static and an earlier test may have filled it.
        SwitcherManager.updateSwitcher(ConfigManager.CONFIG_SWITCHER, new JSONObject());
        ConfigManager.fetchConfig();
        waitFor(() -> SwitcherManager.isToggleSwitch("fixTimeout", false)
                && server.posts().stream().anyMatch(r -> r.path.endsWith("/ConfigAPI/GetFeatureConfig") && r.body.contains("androidSwitcher")));
    }

    @Test
    public void cloudControlMissingFromTheServersConfigIsReportedAsAFailure() throws Exception {
        // GetFeatureConfig.json holds androidSwitcher alone; the rooms' CloudControl fetch hears the missing key.
        int[] failed = {0};
        YunConfigManager.fetchConfig(YunConfigManager.KEY_CLOUD_CONTROL, new YunConfigManager.YunConfigCallback() {
            @Override
            public void onSuccess(YunConfigManager.YunConfModel model) {
            }

            @Override
            public void onFail(int code, String msg) {
                failed[0] = code;
            }
        });
        waitFor(() -> failed[0] != 0);
        assertEquals(-4, failed[0]);
    }

    @Test
    public void eachCallIsTimedForTheNetworkReport() throws Exception {
        ConfigManager.fetchConfig();
        waitFor(() -> {
            Map<String, NetworkTraceBean> traces = NetworkDataPoolHandle.getInstance().getTraceModelMap();
            // OkHttp's threads add to these maps (HashMaps) without a lock: a copy taken while one of them
            // writes may fail or hold gaps, and is taken again the next round.
            try {
                return traces != null && new ArrayList<>(traces.values()).stream().anyMatch(t -> t != null && String.valueOf(t.getUrl())
                        .endsWith("/ConfigAPI/GetFeatureConfig") && t.getTraceItemList().containsKey(NetworkTraceBean.TRACE_NAME_TOTAL));
            } catch (ConcurrentModificationException | ArrayIndexOutOfBoundsException e) {
                return false;
            }
        });
    }

    /** A screen that follows the network state (EventBus calls only public classes). */
    public static class NetworkWatcher {
        final List<Boolean> heard = new ArrayList<>();

        public void onEvent(NetworkConnectEvent event) {
            heard.add(event.isConnected);
        }
    }

    @Test
    public void losingTheNetworkIsAnnounced() {
        NetworkWatcher watcher = new NetworkWatcher();
        EventBus.getDefault().register(watcher);
        try {
            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(null);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, watcher.heard.size());
            assertFalse(watcher.heard.get(0));
        } finally {
            EventBus.getDefault().unregister(watcher);
        }
    }

    @Test
    public void anAppWithOnlyARunningServiceIsNotInTheForeground() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        assertFalse(AppUtils.isRunningForeground2(app));
    }

    @Test
    public void agreeingToThePolicyStartsTheOfflinePackageSync() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertFalse(server.received().stream().anyMatch(r -> r.path.equals("/sapi/offline/packageList")));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy_policy_agree).performClick();
        waitFor(() -> server.posts().stream().anyMatch(r -> r.path.equals("/sapi/offline/packageList")
                && r.body.contains("gt_finance")));
        assertTrue(launcher.isFinishing());
    }

}
