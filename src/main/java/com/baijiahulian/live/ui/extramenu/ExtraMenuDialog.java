/*
 * Side dialog that lists the extra menu rows and, in a list footer, two pairs of buttons that
 * choose TCP or UDP for the upload and download links. init builds the rows from boolean flags in
 * the arguments bundle and hands them to MenusAdapter, which passes the router listener to each
 * row. A row tap runs that row's action and closes the dialog. Footer taps pass through a two
 * second per-key throttle before reaching the presenter, which replies through the show methods
 * that mark the active option. setMenuActionListener must be called before init runs, because init
 * reads the listener directly.
 */
package com.baijiahulian.live.ui.extramenu;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.activity.LiveRoomRouterListener;
import com.baijiahulian.live.ui.utils.QueryPlus;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.android.zenberix_basesdk.util.SharedPreferencesUtil;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 更多功能弹窗，以列表显示菜单项，底部为上下行链路切换设置
 */
public class ExtraMenuDialog extends BaseDialogFragment implements ExtraMenuContract.View, AdapterView.OnItemClickListener {

    /**
     * Argument keys read in init. Bundle.getBoolean returns false for a missing key, which hides
     * the optional rows and starts eye care as off.
     */
    public static final String KEY_CONFIG_SHARE = "menu_share";
    public static final String KEY_CONFIG_FEEDBACK = "menu_feedback";
    public static final String KEY_PROJECTION_SCREEN = "projection_screen";
    public static final String KEY_IS_OPEN_EYE_CARE = "is_open_eye_care";
    public static final String KEY_IS_COMMENT_LESSION = "is_comment_lession";

    private QueryPlus mSettingsViewCache;
    /**
     * Maps each throttle key to whether it may be clicked now. checkClickable fills it lazily.
     */
    private Map<String, AtomicBoolean> mClickableWithKey = new ConcurrentHashMap<>();
    private ExtraMenuContract.Presenter mPresenter;
    private MenusAdapter mMenusAdapter;
    private ListView mMenusView;
    private LiveRoomRouterListener mMenuActionListener;
    /**
     * Rows in list order. The footer is not in this list, so any list position past its end
     * belongs to the footer.
     */
    private List<BaseMenu> mMenus;

    /**
     * Eye care state passed in the arguments, used as the eye care row's starting selection.
     */
    boolean eyeCareOpen;

    /**
     * Width taken from the arguments. A value of 0, which is also the result when absent, makes
     * setWindowParams use a quarter of the screen width.
     */
    private int windowWidth;

    public ExtraMenuDialog() {

    }

    /**
     * 檢測防止對同一個功能項的頻繁點擊
     */
    private boolean checkClickable(String key){
        // The first use of a key starts it as clickable.
        if(!mClickableWithKey.containsKey(key)){
            mClickableWithKey.put(key, new AtomicBoolean(true));
        }

        final AtomicBoolean clickable = mClickableWithKey.get(key);
        // A free key is locked and a reset is scheduled after two seconds. A second click inside
        // that window is refused and shows the key itself as the toast text. Example: with clicks
        // at 0 s and 1.5 s, the second is refused, while a click at 2.5 s passes.
        if(clickable.get()){
            clickable.set(false);
            Observable.timer(2L, TimeUnit.SECONDS)
                    .subscribe(new LPErrorPrintSubscriber<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // The callback holds the flag directly, so it still resets after
                            // onDestroy drops the map.
                            clickable.set(true);
                        }
                    });
            return true;
        }else{
            showToast(key);
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_extra_menu;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle persistentState) {
        super.hideBackground().contentBackgroundColor(ContextCompat.getColor(getContext(),R.color.live_transparent));

        mMenus = new ArrayList<>();
        Bundle bundle = getArguments();
        // Without arguments no rows are added and windowWidth stays 0, so only the footer is
        // shown.
        if (bundle != null) {
            boolean share = bundle.getBoolean(KEY_CONFIG_SHARE);
            boolean feedback = bundle.getBoolean(KEY_CONFIG_FEEDBACK);
            boolean projectionScreen = bundle.getBoolean(KEY_PROJECTION_SCREEN);
            boolean commentLession = bundle.getBoolean(KEY_IS_COMMENT_LESSION);
            eyeCareOpen = bundle.getBoolean(KEY_IS_OPEN_EYE_CARE);
            if (share){
                mMenus.add(new ShareMenu(getContext()));
            }
            // Eye care is always listed. Whether tapping it does anything comes from the listener,
            // which must already be set at this point.
            mMenus.add(new EyeCareMenu(getContext(), eyeCareOpen,mMenuActionListener.getIsClickEyeMenu()));
            // Do-not-disturb is listed only from API 18 on, starting from the value saved in
            // shared preferences (false if nothing was saved).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mMenus.add(new DoNotDisturbMenu(getContext(),
                        SharedPreferencesUtil.getInstance().getBoolean(getContext(), LPConstants.SPKey.IS_DND_MODE.getSpKey(), false)));
            }
            if (projectionScreen){
                mMenus.add(new ProjectionScreenMenu(getContext()));
            }
            if (feedback){
                mMenus.add(new FeedbackMenu(getContext()));
            }
            if (commentLession){
                mMenus.add(new EvaluateMenu(getContext()));
            }

            windowWidth = bundle.getInt("profiled_screen_dialog_width");
        }

        mMenusView = (ListView) contentView.findViewById(R.id.extra_menus_view);
        View footerView = View.inflate(getContext(), R.layout.layout_live_settings, null);
        // The footer is added before setAdapter, which ListView required before API 19.
        mMenusView.addFooterView(footerView);
        mMenusAdapter = new MenusAdapter(getContext(), mMenus);
        // This call must come after the row list is filled, because the adapter hands the listener
        // only to rows present now.
        mMenusAdapter.setMenuActionListener(mMenuActionListener);
        mMenusView.setAdapter(mMenusAdapter);
        mMenusView.setOnItemClickListener(this);

        mSettingsViewCache = QueryPlus.with(footerView);
        // All four footer buttons share one throttle key, so any link switch blocks the other
        // three for two seconds. Each click is reported before the throttle check, so refused
        // clicks are still reported.
        mSettingsViewCache.id(R.id.dialog_setting_radio_link_up_1).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenter != null){
                    mPresenter.onEventReport("4516403856173056");
                    if(checkClickable(getString(R.string.live_frequent_error_line))){
                        mPresenter.setUpLinkTCP();
                    }
                }
            }
        });

        mSettingsViewCache.id(R.id.dialog_setting_radio_link_up_2).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenter != null){
                    mPresenter.onEventReport("4516403856173056");
                    if(checkClickable(getString(R.string.live_frequent_error_line))){
                        mPresenter.setUpLinkUDP();
                    }
                }
            }
        });

        mSettingsViewCache.id(R.id.dialog_setting_radio_link_down_1).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenter != null){
                    mPresenter.onEventReport("4516403856173056");
                    if(checkClickable(getString(R.string.live_frequent_error_line))){
                        mPresenter.setDownLinkTCP();
                    }
                }
            }
        });

        mSettingsViewCache.id(R.id.dialog_setting_radio_link_down_2).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenter != null){
                    mPresenter.onEventReport("4516403856173056");
                    if(checkClickable(getString(R.string.live_frequent_error_line))){
                        mPresenter.setDownLinkUDP();
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void setPresenter(ExtraMenuContract.Presenter presenter) {
        // Also keeps a typed reference, which the footer handlers and onItemClick use.
        super.setBasePresenter(presenter);

        mPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The footer handlers check mPresenter, so after this point they do nothing.
        mPresenter = null;
        mSettingsViewCache = null;
        mClickableWithKey = null;
    }

    @Override
    public void onVideoDefinitionChanged(LPConstants.LPResolutionType resolutionType) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int i, long id) {
        // A footer click arrives with an index equal to the row count, which this check skips. A
        // row tap runs the row's action, also reports a click for the feedback row, then closes
        // the dialog while allowing state loss, so closing still works after the state is saved.
        if (mMenus != null && mMenus.size() > i) {
            mMenus.get(i).performAction();
            if (mMenus.get(i) instanceof FeedbackMenu) {
                mPresenter.commonClick("337");
            }
            this.dismissAllowingStateLoss();
        }
    }

    public void setMenuActionListener(LiveRoomRouterListener menuActionListener) {
        this.mMenuActionListener = menuActionListener;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        super.setWindowParams(params);
        Point screenSize = new Point();
        WindowManager wm = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        // If the window manager is null the point stays 0 by 0, so the fallback width is 0.
        if (wm != null) {
            // 獲取屏幕寬高時注意，應該要獲取真實大小，而非可用大小，否則導航欄的高度會被去掉
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getRealSize(screenSize);
            } else {
                wm.getDefaultDisplay().getSize(screenSize);
            }
        }

        // The window is pinned to the right edge at full height, with no dimming behind it.
        params.gravity = Gravity.RIGHT;
        // Example: a screen 1920 pixels wide with no width argument gives a width of 480.
        params.width = windowWidth == 0 ? screenSize.x / 4 : windowWidth;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.LiveBaseDialogAnim;
        params.dimAmount = 0f;
    }

    @Override
    public void showUpLinkTCP() {
        // The active option is disabled and selected, and the other is enabled and deselected, so
        // only the inactive choice can be clicked.
        mSettingsViewCache.id(R.id.dialog_setting_radio_link_up_1).enable(false);
        mSettingsViewCache.id(R.id.dialog_setting_radio_link_up_2).enable(true);

        ((TextView) mSettingsViewCache.id(R.id.dialog_setting_radio_link_up_1).view()).setSelected(true);
        ((TextView) mSettingsViewCache.id(R.id.dialog_setting_radio_link_up_2).view()).setSelected(false);
    }

    @Override
    public void showUpLinkUDP() {
        // Mirror of showUpLinkTCP with the roles swapped.
        mSettingsViewCache.id(R.id.dialog_setting_radio_link_up_1).enable(true);
        mSettingsViewCache.id(R.id.dialog_setting_radio_link_up_2).enable(false);

        ((TextView) mSettingsViewCache.id(R.id.dialog_setting_radio_link_up_1).view()).setSelected(false);
        ((TextView) mSettingsViewCache.id(R.id.dialog_setting_radio_link_up_2).view()).setSelected(true);
    }

    @Override
    public void showDownLinkTCP() {
        // Same pattern for the download pair.
        mSettingsViewCache.id(R.id.dialog_setting_radio_link_down_1).enable(false);
        mSettingsViewCache.id(R.id.dialog_setting_radio_link_down_2).enable(true);

        ((TextView) mSettingsViewCache.id(R.id.dialog_setting_radio_link_down_1).view()).setSelected(true);
        ((TextView) mSettingsViewCache.id(R.id.dialog_setting_radio_link_down_2).view()).setSelected(false);
    }

    @Override
    public void showDownLinkUDP() {
        mSettingsViewCache.id(R.id.dialog_setting_radio_link_down_1).enable(true);
        mSettingsViewCache.id(R.id.dialog_setting_radio_link_down_2).enable(false);

        ((TextView) mSettingsViewCache.id(R.id.dialog_setting_radio_link_down_1).view()).setSelected(false);
        ((TextView) mSettingsViewCache.id(R.id.dialog_setting_radio_link_down_2).view()).setSelected(true);
    }

    @Override
    public void showSwitchLinkTypeError() {
        this.showToast(getString(R.string.live_switch_link_type_error));
    }
}
