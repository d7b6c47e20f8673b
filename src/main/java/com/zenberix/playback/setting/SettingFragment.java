/*
 * Builds the playback settings panel and shows it as a dialog anchored to the window's end edge.
 * init reads the launch arguments and the player status getter to choose which menus go into a
 * list, in a fixed order. It then hands that list to SettingsAdapter along with the menu action
 * listener. A tap runs the chosen menu's action and closes the dialog, but network-dependent menus
 * are refused while offline. The status getter and action listener must be set before init runs.
 */
package com.zenberix.playback.setting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.android.zenberix_basesdk.util.SharedPreferencesUtil;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.zenberix.playback.setting.SettingItems.BaseMenu;
import com.zenberix.playback.setting.SettingItems.ControlChatMenu;
import com.zenberix.playback.setting.SettingItems.DoNotDisturbMenu;
import com.zenberix.playback.setting.SettingItems.EvaluateMenu;
import com.zenberix.playback.setting.SettingItems.EyeCareMenu;
import com.zenberix.playback.setting.SettingItems.FeedbackMenu;
import com.zenberix.playback.setting.SettingItems.MarkDotMenu;
import com.zenberix.playback.setting.SettingItems.ProjectionScreenMenu;
import com.zenberix.playback.setting.SettingItems.ShareMenu;
import com.zenberix.playback.ui.R;
import com.zenberix.playback.ui.listener.IComponent;
import com.zenberix.playback.ui.listener.PlayerStatusGetter;
import com.zenberix.playback.util.PBActionStatistics;
import com.zenberix.playback.util.PBConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**************************************************
 * 描述：设置页
 **************************************************/

public class SettingFragment extends BaseDialogFragment implements SettingContract.View, AdapterView.OnItemClickListener {

    public static final String Tag = "MenuFragment";

    /**
     * Argument keys read with Bundle.getBoolean in init; an absent key counts as false, so the
     * matching menu is left out.
     */
    public static final String KEY_IS_COMMENT_LESSION = "is_comment_lession";
    public static final String KEY_PROJECTION_SCREEN = "projection_screen";
    public static final String KEY_CONFIG_SHARE = "menu_share";
    public static final String KEY_CONFIG_FEEDBACK = "menu_feedback";
    public static final String KEY_CONFIG_MARK_DOT = "menu_markdot";
    public static final String KEY_IS_OPEN_EYE_CARE = "is_open_eye_care";
    public static final String KEY_IS_OPEN_CHAT = "is_open_chat";

    /**
     * Keys for the window offsets; getInt returns 0 when the key is absent, which gives no offset.
     */
    public static final String WINDOW_PARAMS_X = "WINDOW_PARAMS_X";
    public static final String WINDOW_PARAMS_Y = "WINDOW_PARAMS_Y";
    public static final String WINDOW_PARAMS_ANIMATIONS = "WINDOW_PARAMS_ANIMATIONS";

    protected SettingContract.Presenter presenter;

    /**
     * Menus in display order; list positions match the ListView positions used by onItemClick. The
     * list is empty when no arguments were passed.
     */
    private List<BaseMenu> mMenus;
    private IComponent mMenuActionListener;

    /**
     * Window geometry captured in init and applied later in setWindowParams; all of it stays 0 if
     * init got no arguments.
     */
    private int mWindowParamsWidth;
    private int mWindowParamsHeight;
    private int mWindowParamsX;
    private int mWindowParamsY;
    private int mWindowParamsGravity;
    private int mWindowParamsAnimations;

    /**
     * While this is null, the information-video limits are not applied and the chat menu is never
     * added.
     */
    private PlayerStatusGetter statusGetter;

    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wzzb_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(),R.color.liveback_transparent));
        mMenus = new ArrayList<>();

        if (arguments != null) {
            // Height and width arrive as floats and are truncated, so 320.7 becomes 320.
            mWindowParamsHeight = (int) arguments.getFloat("float_arg1");
            mWindowParamsWidth = (int) arguments.getFloat("float_arg2");
            // Anchors the panel to the window's end edge, resolved against the layout direction.
            mWindowParamsGravity = Gravity.END | Gravity.RIGHT;
            mWindowParamsAnimations = R.style.PlaybackDialogAnim;
            mWindowParamsX = arguments.getInt(WINDOW_PARAMS_X);
            mWindowParamsY = arguments.getInt(WINDOW_PARAMS_Y);
            boolean isProjectionScreen = arguments.getBoolean(KEY_PROJECTION_SCREEN);
            boolean isShare = arguments.getBoolean(KEY_CONFIG_SHARE);
            boolean isFeedback = arguments.getBoolean(KEY_CONFIG_FEEDBACK);
            boolean isCommentLession = arguments.getBoolean(KEY_IS_COMMENT_LESSION);
            boolean isMarkDot = arguments.getBoolean(KEY_CONFIG_MARK_DOT);
            boolean isEyeCare = arguments.getBoolean(KEY_IS_OPEN_EYE_CARE);
            boolean isOpenChat = arguments.getBoolean(KEY_IS_OPEN_CHAT);
            // Information videos drop the do-not-disturb, projection and feedback menus below; the
            // flag is false when no status getter or custom info is available.
            boolean isInformationVideo = statusGetter != null && statusGetter.getCustomInfo() != null && statusGetter.getCustomInfo().isInformationVideo;

            mMenus.add(new EyeCareMenu(getContext(), isEyeCare));
            // Do-not-disturb is offered only on API 18 and above; its checked state comes from the
            // saved preference and defaults to off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                boolean isDndMode = SharedPreferencesUtil.getInstance().getBoolean(getContext(), PBConstants.SPKey.IS_DND_MODE.getSpKey(), false);
                if (!isInformationVideo) {
                    mMenus.add(new DoNotDisturbMenu(getContext(), isDndMode));
                }
            }

            // Chat control is added only when custom info exists and its entity type is not "2".
            if (statusGetter != null && statusGetter.getCustomInfo() != null && !statusGetter.getCustomInfo().entityType.equals("2")) {
                mMenus.add(new ControlChatMenu(getContext(), isOpenChat));
            }

            //投屏
            if(isProjectionScreen && !isInformationVideo){
                mMenus.add(new ProjectionScreenMenu(getContext(),mWindowParamsWidth));
            }
            //反馈
            if(isFeedback && !isInformationVideo){
                mMenus.add(new FeedbackMenu(getContext()));
            }
            //分享
            if(isShare){
                mMenus.add(new ShareMenu(getContext()));
            }
            //划重点
            if(isMarkDot){
                mMenus.add(new MarkDotMenu(getContext()));
            }
            //评价
            if(isCommentLession){
                mMenus.add(new EvaluateMenu(getContext()));
            }
        }
        // The adapter shares mMenus itself, so the positions in onItemClick address the same
        // entries it displays.
        ListView mLvSettings = contentView.findViewById(R.id.wzzb_setting_view);
        SettingsAdapter mSettingsAdapter = new SettingsAdapter(getContext(), mMenus);
        // The listener is pushed into each menu now, so a listener set on this fragment after init
        // does not reach these menus.
        mSettingsAdapter.setMenuActionListener(mMenuActionListener);
        mLvSettings.setAdapter(mSettingsAdapter);
        mLvSettings.setOnItemClickListener(this);
    }

    /**
     * Returns true only when an active network exists and reports itself available; a null context
     * or no active network gives false.
     */
    protected boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * True for the five menu types that need a network: projection, share, mark dot, evaluate and
     * feedback. Eye care, do-not-disturb and chat control pass unchecked.
     */
    private boolean isInTypeConfigure(Object object) {
        if(object instanceof ProjectionScreenMenu){
            return true;
        }else if(object instanceof ShareMenu){
            return true;
        }else if(object instanceof MarkDotMenu){
            return true;
        }else if(object instanceof EvaluateMenu){
            return true;
        }else if(object instanceof FeedbackMenu){
            return true;
        }
        return false;
    }

    @Override
    protected void onDialogDismiss() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions beyond the list, which also covers the empty list built when no
        // arguments were passed.
        if(mMenus != null && mMenus.size() > position){
            // Offline, a tap on a network-dependent menu only shows a toast and returns before
            // dismissal. For example, tapping share with no network leaves the panel open and
            // nothing else changed.
            if(isInTypeConfigure(mMenus.get(position)) && !isNetworkConnected(getContext())){
                UIToastUtil.getInstance().showToast(getContext(), R.string.lost_network_click_tip);
                return;
            }
            mMenus.get(position).clickMenu();
            // Feedback taps also send a click report with info_type 337 and live_type 1, after the
            // menu's own action.
            if (mMenus.get(position) instanceof FeedbackMenu) {
                HashMap<String, String> params = new HashMap<>();
                params.put("info_type", "337");
                params.put("live_type", "1");
                PBActionStatistics.getInstance().commonClickReport(getContext(), params);
            }
            // Every handled tap closes the panel; the state-loss variant lets this run even after
            // the host has saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog() == null){
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 keeps the content behind the panel at full brightness.
        params.dimAmount = 0f;
        window.setAttributes(params);
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        // The base values are set first and then overwritten with the geometry captured in init.
        super.setWindowParams(params);
        params.height = mWindowParamsHeight;
        params.width = mWindowParamsWidth;
        params.gravity = mWindowParamsGravity;
        params.windowAnimations = mWindowParamsAnimations;
        params.x = mWindowParamsX;
        params.y = mWindowParamsY;
    }

    public void setMenuActionListener(IComponent listener){
        mMenuActionListener = listener;
    }

    /**
     * init reads this once to choose the menus, so it must be set before init runs.
     */
    public void setPlayerStatusGetter(PlayerStatusGetter statusGetter){
        this.statusGetter = statusGetter;
    }

    @Override
    public void setPresenter(SettingContract.Presenter presenter) {
        this.presenter = presenter;
    }

}
