/*
 * Download settings screen showing the stored download definition and a switch for allowing
 * caching over carrier (SIM) networks. readCacheDefinitionSetting copies both values from their
 * cache holders into fields and onto the views; it runs from initView and again whenever
 * StudyEvent 10026 arrives, which the definition picker posts after saving. Turning the switch off
 * saves at once, while turning it on first asks for confirmation in a dialog and saves only when
 * the user confirms. The EventBus registration made in onCreate is removed in onDestroy.
 */
package com.hk.brivonix.study.ui.other.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringDef;
import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.study.R;
import com.hk.brivonix.study.common.StudyCacheHolder;
import com.hk.brivonix.study.common.StudyEvent;
import com.hk.brivonix.study.util.DialogUtils;
import com.hk.brivonix.study.view.NewTitleBarView;
import com.hk.zenvenix.common.util.AppCacheHolder;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CacheSettingActivity extends FragmentActivity implements
        View.OnClickListener {

    public static final String CACHE_BY_SIM_ALLOW = "1";
    public static final String CACHE_BY_SIM_NOT_ALLOW = "0";


    @StringDef({CACHE_BY_SIM_ALLOW, CACHE_BY_SIM_NOT_ALLOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CacheBySim {
    }

    private RelativeLayout rlCacheDefinition;
    private ImageView imgAllowSIMswitch;
    private TextView txtCacheDefinition;
    private NewTitleBarView titleBarView;
    /**
     * Mirrors the stored flag and decides which branch a tap on the switch takes, so every change
     * to the icon and the stored flag also updates it.
     */
    private boolean allowCacheBySim = false;
    private String cacheDefinition;//用于保存当前选中的下载清晰度

    /**
     * Scans column 0 of cacheDefinitionArray for the stored code and returns the matching display
     * name, so the code for Quality.HD2 yields "超清"; a code that matches nothing, null included
     * since def[0].equals(null) is false, yields "未知".
     */
    public static String getSettingDefinition() {
        String settingDef = StudyCacheHolder.getInstance().getCacheDefinitionSetting();
        for (String[] def :
                CacheDefinitionSettingActivity.cacheDefinitionArray) {
            if (def[0].equals(settingDef)) {
                return def[1];
            }
        }
        return "未知";
    }

    private void initView() {
        imgAllowSIMswitch = (ImageView) findViewById(R.id.activity_cache_setting_rl_allowSIMcache_img_switch);
        rlCacheDefinition = (RelativeLayout) findViewById(R.id.activity_cache_setting_rl_definitionSetting);
        txtCacheDefinition = (TextView) findViewById(R.id.activity_cache_setting_definitionSetting_txt_definition);

        titleBarView = (NewTitleBarView) findViewById(R.id.activity_cache_setting_titleBar);

        titleBarView.setCustemView("下载设置", null, false, this, null);

        readCacheDefinitionSetting();
    }

    public static void jumpIn(Context context) {
        Intent intent = new Intent(context, CacheSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 根据当前缓存的变量进行统一处理
     */
    private void readCacheDefinitionSetting() {
        // Kept so that opening the picker checks the row for the current setting.
        cacheDefinition = StudyCacheHolder.getInstance().getCacheDefinitionSetting();
        txtCacheDefinition.setText(getSettingDefinition());
        allowCacheBySim = AppCacheHolder.getAppCacheHolder().isAllowCacheBySim();
        if (allowCacheBySim) {
            imgAllowSIMswitch.setImageResource(R.drawable.study_ic_switch_open);
        } else {
            imgAllowSIMswitch.setImageResource(R.drawable.study_ic_switch_turnoff);
        }
    }

    private void registerListener() {
        rlCacheDefinition.setOnClickListener(this);
        imgAllowSIMswitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_titlebar_new_view_back) {
            finish();
        } else if (id == R.id.activity_cache_setting_rl_definitionSetting) {
            // 跳转到选择下载清晰度界面
            CacheDefinitionSettingActivity.jumpIn(this, cacheDefinition);
        } else if (id == R.id.activity_cache_setting_rl_allowSIMcache_img_switch) {
            // 设置允许运营商网络下缓存开关
            if (allowCacheBySim) {
                // Switching off needs no confirmation: the icon, the stored flag and the field
                // change together.
                imgAllowSIMswitch.setImageResource(R.drawable.study_ic_switch_turnoff);
                AppCacheHolder.getAppCacheHolder().setAllowCacheBySim(CACHE_BY_SIM_NOT_ALLOW);
                allowCacheBySim = false;
            } else {
                // Switching on goes through this dialog; Cancel only dismisses it, so the switch,
                // the stored flag and the field stay off.
                final DialogUtils dialog = new DialogUtils(this, R.style.MyTheme_Dialog);
                dialog.show();
                dialog.setMessGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                dialog.initCustemView(null, "运营商网络下载视频可能产生超额流\n量，确认开启", null, null, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the confirm path turns the setting on, updating the icon, the
                        // stored flag and the field together.
                        dialog.dismiss();
                        imgAllowSIMswitch.setImageResource(R.drawable.study_ic_switch_open);
                        AppCacheHolder.getAppCacheHolder().setAllowCacheBySim(CACHE_BY_SIM_ALLOW);
                        allowCacheBySim = true;
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_activity_cache_setting);
        // Registration is needed for onEventMainThread to receive events, and the matching
        // unregister in onDestroy stops the bus from holding on to a destroyed activity.
        EventBus.getDefault().register(this);
        initView();
        registerListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * EventBus finds this handler by its name and calls it on the main thread, so it may touch
     * views. Only event ID 10026, the one the definition picker posts after saving, triggers a
     * refresh of both settings; other IDs are ignored.
     */
    public void onEventMainThread(StudyEvent event) {
        if (event.EventID == 10026) {
            readCacheDefinitionSetting();
        }
    }
}
