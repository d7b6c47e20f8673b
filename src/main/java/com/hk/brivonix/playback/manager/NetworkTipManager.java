/*
 * Shows a no-network notice over a FragmentActivity: the first outage of each calendar day gets a
 * dialog, and later outages get a tip view. The activity lifecycle drives it: ON_CREATE registers
 * for EventBus NetworkConnectEvent, and ON_DESTROY unregisters and hides whatever is showing.
 * Nothing appears until init() sets mInit and checks the current connection; after that, each
 * connectivity event goes through handleTip. The day a dialog last showed is stored under "day" in
 * a SecuritySharedPreference file and compared with today's yyyyMMdd string.
 */
package com.hk.brivonix.playback.manager;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hk.brivonix.live.R;
import com.hk.brivonix.live_common.listener.OnDialogFragmentDismissListener;
import com.hk.brivonix.playback.nettip.view.NoNetTipDialogFragment;
import com.hk.brivonix.playback.nettip.view.NoNetTipView;
import com.hk.zenvenix.common.receiver.NetworkConnectEvent;
import com.hk.zenvenix.common.util.NetworkStatusUtil;
import com.hk.zenvenix.common.util.TimeUtils;
import com.hk.zenvenix.common.util.sp.SecuritySharedPreference;

import de.greenrobot.event.EventBus;

/**
 * 网络提示
 */
public class NetworkTipManager implements LifecycleEventObserver {

    private FragmentActivity mFragmentActivity;

    private boolean mInit;

    private SecuritySharedPreference mPreference;

    private NoNetTipDialogFragment mTipDialogFragment;

    private NoNetTipView mNoNetTipView;

    private static final String FILE_NAME = "live_no_net_tip";

    private static final String SP_KEY = "day";

    /**
     * AndroidX replays lifecycle events up to the current state to a newly added observer, so the
     * EventBus registration on ON_CREATE still happens if this is built after the activity was
     * created.
     */
    public NetworkTipManager(FragmentActivity activity) {
        mFragmentActivity = activity;
        mFragmentActivity.getLifecycle().addObserver(this);
    }

    /**
     * Must be called before any tip can show; until then handleTip returns at once.
     */
    public void init() {
        mInit = true;
        boolean noNet = !NetworkStatusUtil.isConnected(mFragmentActivity);
        handleTip(noNet);
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted NetworkConnectEvent while
     * this object is registered.
     */
    public void onEventMainThread(NetworkConnectEvent event) {
        boolean noNet = !event.isConnected;
        handleTip(noNet);
    }

    /**
     * 是否是每天第一次网络异常
     */
    private boolean checkDialogEnable() {
        // Returns false when today's date string is empty; otherwise true unless the stored day
        // equals today. Example: on first use the stored value is "", so the dialog is allowed.
        String day = getDayStr();
        if (TextUtils.isEmpty(day)) {
            return false;
        }
        String file = getFile();
        return !TextUtils.equals(file, day);
    }

    /**
     * On reconnect, only one notice is hidden per call, with the dialog taking priority over the
     * tip view.
     */
    private void handleTip(boolean noNet) {
        if (!mInit)
            return;
        if (noNet) {
            if (checkDialogEnable()) {
                showDialog();
            } else {
                showTipView();
            }
        } else {
            if (isDialogShowing()) {
                hideDialog();
            } else if (isTipViewShowing()) {
                hideTipView();
            }
        }
    }

    private void showDialog() {
        // The fragment is reused until it is dismissed; the dismiss listener clears it, so the
        // next outage builds a fresh one.
        if (mTipDialogFragment == null) {
            mTipDialogFragment = NoNetTipDialogFragment.newInstance();
        }
        if (mTipDialogFragment.getDialog() != null && mTipDialogFragment.getDialog().isShowing()) {
            return;
        }
        mTipDialogFragment.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Today is recorded only once the dialog actually shows, so a dialog that never
                // appears does not use up the day's dialog.
                saveFile();
            }
        });
        mTipDialogFragment.setOnDialogFragmentDismissListener(new OnDialogFragmentDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mTipDialogFragment = null;
            }
        });
        mTipDialogFragment.showAllowingStateLoss(mFragmentActivity.getSupportFragmentManager(), "NoNetTipDialogFragment", true);
    }

    private void initSP() {
        if (mPreference == null) {
            // Created lazily from the application context, so the preference object does not hold
            // the activity.
            mPreference = new SecuritySharedPreference(mFragmentActivity.getApplicationContext(), FILE_NAME, 0);
        }
    }

    private String getDayStr() {
        return TimeUtils.getDate("yyyyMMdd");
    }

    private String getFile() {
        initSP();
        return mPreference.getString(SP_KEY, "");
    }

    private void saveFile() {
        initSP();
        mPreference.edit().putString(SP_KEY, getDayStr()).apply();
    }

    private boolean isDialogShowing() {
        return mTipDialogFragment != null && mTipDialogFragment.isShowing();
    }

    private void hideDialog() {
        if (mTipDialogFragment == null)
            return;
        mTipDialogFragment.dismissAllowingStateLoss();
    }

    private boolean isTipViewShowing() {
        return mNoNetTipView != null && mNoNetTipView.isShowing();
    }

    private void hideTipView() {
        if (mNoNetTipView == null)
            return;
        mNoNetTipView.hide();
    }

    private void showTipView() {
        // The tip view is built once, with a duration of 10000, and reused for later outages.
        if (mNoNetTipView == null) {
            mNoNetTipView = new com.hk.brivonix.playback.nettip.view.NoNetTipView(mFragmentActivity);
            mNoNetTipView.setIcon(R.drawable.live_icon_view_no_net_tip);
            mNoNetTipView.setText(mFragmentActivity.getResources().getString(R.string.live_view_no_net_tip));
            mNoNetTipView.setDuration(10000L);
        }
        if (mNoNetTipView.isShowing())
            return;
        mNoNetTipView.show();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                EventBus.getDefault().register(this);
                break;
            case ON_DESTROY:
                mFragmentActivity.getLifecycle().removeObserver(this);
                EventBus.getDefault().unregister(this);
                // Passing false hides any visible dialog or tip view, as long as init() was
                // called.
                handleTip(false);
                break;
            default:
                break;
        }
    }
}
