/*
 * Hosts the full-screen landscape playback screen around a PlaybackView, which it looks up in
 * initViews and drives from the activity lifecycle. On init it hides the system bars, records a
 * timing step and attaches the playback engine. Back presses go through a confirm dialog that is
 * built once and reused. Audio focus changes call play or pause on the view, and permission
 * results are packed into a pooled Bundle and passed to the view as a play event. On destroy the
 * view is destroyed and the audio focus, network watch and statistics singletons are released.
 */
package com.zenberix.playback.ui.activity.playback;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valravia.android.zenberix_basesdk.activity.WzzbBaseActivity;
import com.valravia.android.zenberix_basesdk.util.SharedPreferencesUtil;
import com.zenberix.playback.playback.PlaybackView;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.listener.PlaybackRouterListener;
import com.zenberix.playback.util.AudioFocusUtil;
import com.zenberix.playback.util.NetWatchUtil;
import com.zenberix.playback.util.PBActionStatistics;
import com.zenberix.playback.util.PBConstants;
import com.zenberix.wzzbvideoplayer.event.BundlePool;
import com.zenberix.wzzbvideoplayer.statistics.PlayerStatisticsHelper;

/**
 * 回放界面容器
 */
public class PlaybackActivity extends WzzbBaseActivity implements PlaybackRouterListener {
    private PlaybackView pbView;
    private MaterialDialog exitDialog;
    /**
     * Set to true in init and to false in onSaveInstanceState.
     */
    private boolean shouldRelease = true;

    @Override
    protected int getLayoutId() {
        return R.layout.wzzb_playback_layout;
    }

    @Override
    protected void onActivityRenderOver() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // pbView must already be set by initViews before this runs, because init calls
        // attachPlaybackEngine on it with no null check.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        adjustLayout(getWindow());
        frameReport();
        pbView.attachPlaybackEngine();
        shouldRelease = true;
    }

    @Override
    protected void initViews() {
        pbView = (PlaybackView) fvbId(R.id.wzzb_layout_playback_playbackview);
    }

    @Override
    protected void onNetStateChanged() {

    }

    @Override
    public void onBackPressed() {
        // The dialog is built only on the first back press and kept, so later presses show the
        // same instance again.
        if (exitDialog == null) {
            exitDialog = new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("确定要退出教室吗？")
                    .contentColor(getResources().getColor(R.color.liveback_chat_student_name))
                    .positiveColor(getResources().getColor(R.color.liveback_orange_200))
                    .positiveText("确定退出")
                    .negativeColor(getResources().getColor(R.color.liveback_text_color))
                    .negativeText("取消")
                    .onPositive((dialog, which) -> {
                        // super.onBackPressed performs the real back action, unlike this class's
                        // override, which would only show the dialog again.
                        super.onBackPressed();
                    })
                    .onNegative((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .build();
        }
        Window window = exitDialog.getWindow();
        if (window != null) {
            // With FLAG_NOT_FOCUSABLE the dialog window takes no key focus, and adjustLayout gives
            // that window the same hidden-bar flags as the activity.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            adjustLayout(window);
        }
        // The check stops repeated back presses from calling show on a dialog that is already
        // showing.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    private void adjustLayout(Window window) {
        // The new flags are ORed onto the current visibility, so flags already set on the decor
        // view are kept.
        int flags = window.getDecorView().getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Below API 16 only the navigation bar is hidden; from API 16 the layout is also kept
        // stable and extends under the hidden status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pbView != null) {
            pbView.destroy();
        }
        if (exitDialog != null) {
            exitDialog = null;
        }
        AudioFocusUtil.release();
        NetWatchUtil.getInstance().release();
        PBActionStatistics.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults goes under "string_data1" and permissions under "string_data", so receivers
        // must read these exact keys. BaseComponent handles this event code by passing the bundle
        // to disposePermission.
        Bundle bundle = BundlePool.obtain();
        bundle.putStringArray("string_data", permissions);
        bundle.putInt("int_data", requestCode);
        bundle.putIntArray("string_data1", grantResults);
        if (pbView != null) {
            pbView.onPlayEvent(UIEventKey.CUSTOM_CODE_RESULT_PERMISSION, bundle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus is requested again on every resume. Both callbacks act only once the view reports
        // isInitialized, so a focus change that comes before setup is ignored.
        AudioFocusUtil.requestFocus(this, new AudioFocusUtil.OnAudioFocusListener() {
            @Override
            public void onGainFocus() {
                if (pbView != null && pbView.isInitialized()) {
                    pbView.requestPlay();
                }
            }

            @Override
            public void onLossFocus(int focusChange) {
                if (pbView != null && pbView.isInitialized()) {
                    pbView.requestPause();
                }
            }
        });
        SharedPreferencesUtil.getInstance().getBoolean(
                PlaybackActivity.this,
                PBConstants.SPKey.IS_DND_MODE.getSpKey(),
                false);
    }

    @Override
    public void exit(boolean needFinish) {
        // needFinish true leaves at once through the real back action; false goes through
        // onBackPressed, which asks for confirmation first.
        if (needFinish) {
            super.onBackPressed();
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        shouldRelease = false;
    }

    private void frameReport() {
        // The current wall-clock time in milliseconds is saved as statistics step STEP_11.
        long currentTime = System.currentTimeMillis();
        PlayerStatisticsHelper.saveStep(PlayerStatisticsHelper.STEP_11, currentTime);
    }

}
