/*
 * Eye-care (护眼) overlay base that turns eye-care mode on or off through the abstract
 * `onEyeCareStateChange`. On `initData` it reads a stored preference. If eye care was saved as on,
 * it enables it at once with `isInit` true. If not, on the first call only, it offers a dialog
 * during night hours. Accepting the dialog enables eye care and saves the preference, so later
 * `initData` calls take the direct path. Other components can also switch the mode through a
 * component event that carries two booleans.
 */
package com.zenberix.playback.ui.component.eyeCare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.valravia.android.zenberix_basesdk.util.CommonDialog;
import com.valravia.android.zenberix_basesdk.util.SharedPreferencesUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.component.BaseComponent;
import com.zenberix.playback.ui.component.ComponentKey;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.util.PBConstants;

import java.util.Calendar;

/**
 * 护眼模式组件
 */

public abstract class EyeCareComponent extends BaseComponent{

    protected FrameLayout pbFlEyeCare;
    protected SVGAImageView sIEyeCare;

    /**
     * Cleared after the first `initData` that reaches the notice branch, so the dialog check runs
     * at most once per instance.
     */
    protected boolean isFirstIn = true;
    public EyeCareComponent(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    protected View onCreateComponentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.wzzb_playback_eye_care, null,
                false);
    }

    @Override
    protected void initPresenter() {}

    @Override
    protected void onInitView() {
        pbFlEyeCare = (FrameLayout) findViewById(R.id.activity_playback_eye_care);
        sIEyeCare = (SVGAImageView) findViewById(R.id.activity_playback_eye_care_svga);
    }

    @Override
    protected void onViewMeasuredOver() {}

    @Override
    protected void onInitListeners() {}

    @Override
    public void onPlayerEvent(int event, Bundle bundle) {
        super.onPlayerEvent(event, bundle);

    }

    @Override
    public void onComponentEvent(int code, Bundle bundle) {
        super.onComponentEvent(code, bundle);
        if (code == UIEventKey.CUSTOM_CODE_REQUEST_SETTING_EYE_CARE_CHANGE){
            // Bundle boolean reads default to false when a key is absent, so a bundle missing both
            // keys switches eye care off as a non-init change.
            boolean isEyeCare = bundle.getBoolean("bool_data_1");
            boolean isUserOption = bundle.getBoolean("bool_data_2");
            onEyeCareStateChange(isEyeCare,isUserOption);
        }
    }

    @Override
    public ComponentKey getKey() {
        return ComponentKey.EYE_CARE_COMPONENT;
    }

    @Override
    protected void initData() {
        // The stored flag is only ever written as true in this class, by the dialog's ok callback.
        if (SharedPreferencesUtil.getInstance().getBoolean(getContext(), PBConstants.SPKey.IS_EYE_CARE.getSpKey(), false)) {
            //直接开启护眼模式
            onEyeCareStateChange(true,true);
        } else {
            // Only the first pass checks the time, even if the notice was skipped because it was
            // daytime.
            if (isFirstIn){
                onEyeCareNotice();
                isFirstIn = false;
            }

        }
    }

    /**
     * 护眼参数模式通知
     */
    private void onEyeCareNotice(){
        // 检查当前时间
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Uses the device's local hour: 6 or 21 shows the dialog, while 7 or 19 shows nothing.
        if (hour < 7 || hour >= 20) {
            CommonDialog.getInstance(getContext())
                    .title(getContext().getResources().getString(R.string.liveback_state_enter_room))
                    .content(getContext().getResources().getString(R.string.liveback_eye_care_notice_content))
                    .positiveText(getContext().getResources().getString(R.string.liveback_eye_care_notice_ok))
                    .negativeText(getContext().getResources().getString(R.string.liveback_eye_care_notice_cancel))
                    .cancelAble(true)
                    .setAlertListener(new CommonDialog.AlertListener() {
                        @Override
                        public void ok() {
                            // Passes `isInit` false because this is a user choice made after
                            // initialisation; saving the flag makes the next `initData` enable eye
                            // care directly.
                            onEyeCareStateChange(true,false);
                            SharedPreferencesUtil.getInstance().putData(getContext(), PBConstants.SPKey.IS_EYE_CARE.getSpKey(), true);
                        }

                        @Override
                        public void cancel() {

                        }
                    })
                    .show();
        }
    }

    /**
     * 护眼参数模式变更，启动或关闭护眼模式
     * @param isEyeCare
     * @param isInit 这个状态只有第一次启动回放UI（界面初始化）的时候为true
     */
    protected abstract void onEyeCareStateChange(boolean isEyeCare, boolean isInit);

}
