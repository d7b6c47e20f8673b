/*
 * Shows a right-docked, full-height settings panel where the user picks low or high capture
 * resolution and TCP or UDP for the up link and the down link. Each button click must pass a
 * per-key two-second throttle before it calls the presenter. The presenter then calls back the
 * show* methods or onVideoDefinitionChanged, which disable the chosen button, enable its partner
 * and mark the chosen one selected. setPresenter must run before any click, because the listeners
 * set up in init and all callbacks use mPresenter and mViewCache, and onDestroy clears both.
 */
package com.baijiahulian.live.ui.pruesetting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.utils.QueryPlus;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.utils.LPErrorPrintSubscriber;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设置面板，提供视频清晰度、网络连接方式切换功能
 */
public class PrueSettingDialogFragment extends BaseDialogFragment implements PrueSettingContract.View {


    /**
     * View lookup helper over contentView. It is built in init and nulled in onDestroy, and every
     * show* callback reaches its buttons through it.
     */
    private QueryPlus mViewCache;
    private PrueSettingContract.Presenter mPresenter;
    /**
     * One flag per throttle key, and the key is the toast text. The two resolution buttons share
     * one flag and the four line buttons share another. The flags are AtomicBoolean because the
     * RxJava timer resets them from its own thread.
     */
    private Map<String, AtomicBoolean> mClickableWithKey = new ConcurrentHashMap<>();
    /**
     * Width read from the arguments in onCreateView; 0, also the result when the key is absent,
     * means a quarter of the screen width.
     */
    private int windowWidth;

    /**
     * Returns true at most once per key in any two-second window. On the first call for a key it
     * creates the flag as true, flips it to false, schedules a reset after 2 s and returns true. A
     * call within those 2 s finds false, shows the key as a toast and returns false. Example:
     * tapping low and then high within 1 s refuses the second tap, because both use the resolution
     * key.
     */
    private boolean checkClickable(String key) {
        if (!mClickableWithKey.containsKey(key)) {
            mClickableWithKey.put(key, new AtomicBoolean(true));
        }
        final AtomicBoolean clickable = mClickableWithKey.get(key);
        if (clickable.get()) {
            clickable.set(false);
            // The reset holds the flag object itself rather than looking it up in the map, so it
            // reopens exactly the key that was closed.
            Observable.timer(2, TimeUnit.SECONDS).subscribe(new LPErrorPrintSubscriber<Long>() {
                @Override
                public void call(Long aLong) {
                    clickable.set(true);
                }
            });
            return true;
        } else {
            // The key doubles as the message, so the refusal toast is the string that names the
            // throttle group.
            showToast(key);
            return false;
        }
    }

    public static PrueSettingDialogFragment newInstance() {
        return new PrueSettingDialogFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_prue_setting;
    }

    @Override
    protected void init(Bundle savedState, Bundle argument) {
        // 背景透明
        super.hideBackground().contentBackgroundColor(Color.TRANSPARENT);
        // Listeners are set once here and only ask the presenter; button state changes only
        // through the presenter's callbacks.
        mViewCache = QueryPlus.with(contentView);

        // Both resolution buttons use the same key, so they throttle each other.
        mViewCache.id(R.id.dialog_setting_radio_definition_low).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickable(getString(R.string.live_frequent_error_resolution))) {
                    mPresenter.setVideoDefinitionChanged(LPConstants.LPResolutionType.LOW);
                }
            }
        });
        mViewCache.id(R.id.dialog_setting_radio_definition_high).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickable(getString(R.string.live_frequent_error_resolution))) {
                    mPresenter.setVideoDefinitionChanged(LPConstants.LPResolutionType.HIGH);
                }
            }
        });

        // All four line buttons share one key, so switching the up link and then the down link
        // within 2 s refuses the second click.
        mViewCache.id(R.id.dialog_setting_radio_link_up_1).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickable(getString(R.string.live_frequent_error_line))) {
                    mPresenter.setUpLinkTCP();
                }
            }
        });
        mViewCache.id(R.id.dialog_setting_radio_link_up_2).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickable(getString(R.string.live_frequent_error_line))) {
                    mPresenter.setUpLinkUDP();
                }
            }
        });

        mViewCache.id(R.id.dialog_setting_radio_link_down_1).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickable(getString(R.string.live_frequent_error_line))) {
                    mPresenter.setDownLinkTCP();
                }
            }
        });
        mViewCache.id(R.id.dialog_setting_radio_link_down_2).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkClickable(getString(R.string.live_frequent_error_line))) {
                    mPresenter.setDownLinkUDP();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the content is set, so this comes before
        // super.onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getArguments() != null) {
            // Bundle.getInt gives 0 when the key is missing, which setWindowParams treats as "use
            // a quarter of the screen".
            windowWidth = getArguments().getInt("profiled_screen_dialog_width");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter = null;
        mViewCache = null;
    }

    /**
     * Only HIGH and LOW change the buttons; any other value leaves them as they are.
     */
    @Override
    public void onVideoDefinitionChanged(LPConstants.LPResolutionType definition) {
        // The current choice is disabled so it can't be picked again, and its partner is enabled
        // so the user can switch back.
        if (LPConstants.LPResolutionType.HIGH == definition) {
            mViewCache.id(R.id.dialog_setting_radio_definition_low).enable(true);
            mViewCache.id(R.id.dialog_setting_radio_definition_high).enable(false);
            ((TextView) mViewCache.id(R.id.dialog_setting_radio_definition_low).view()).setSelected(false);
            ((TextView) mViewCache.id(R.id.dialog_setting_radio_definition_high).view()).setSelected(true);
        } else if (LPConstants.LPResolutionType.LOW == definition) {
            mViewCache.id(R.id.dialog_setting_radio_definition_low).enable(false);
            mViewCache.id(R.id.dialog_setting_radio_definition_high).enable(true);
            ((TextView) mViewCache.id(R.id.dialog_setting_radio_definition_low).view()).setSelected(true);
            ((TextView) mViewCache.id(R.id.dialog_setting_radio_definition_high).view()).setSelected(false);
        }
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams params) {
        super.setWindowParams(params);
        // Point stays at (0,0) if no WindowManager is found, which gives a width of 0 when
        // windowWidth is also 0.
        Point point = new Point();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // From API 17 the real display size is used, which includes system decoration areas;
            // older versions fall back to getSize.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getRealSize(point);
            } else {
                wm.getDefaultDisplay().getSize(point);
            }
        }
        params.gravity = Gravity.RIGHT;
        // Example: a real width of 1920 px with no argument gives a 480 px panel; any nonzero
        // argument is used as given.
        params.width = windowWidth == 0 ? point.x / 4 : windowWidth;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.LiveBaseDialogAnim;
        // A dim amount of 0 leaves the content behind the panel undimmed.
        params.dimAmount = 0;
    }

    /**
     * Button 1 of each link row stands for TCP and button 2 for UDP, matching the presenter calls
     * in init.
     */
    @Override
    public void showDownLinkTCP() {
        mViewCache.id(R.id.dialog_setting_radio_link_down_1).enable(false);
        mViewCache.id(R.id.dialog_setting_radio_link_down_2).enable(true);
        ((TextView) mViewCache.id(R.id.dialog_setting_radio_link_down_1).view()).setSelected(true);
        ((TextView) mViewCache.id(R.id.dialog_setting_radio_link_down_2).view()).setSelected(false);
    }

    @Override
    public void showDownLinkUDP() {
        mViewCache.id(R.id.dialog_setting_radio_link_down_1).enable(true);
        mViewCache.id(R.id.dialog_setting_radio_link_down_2).enable(false);
        ((TextView) mViewCache.id(R.id.dialog_setting_radio_link_down_1).view()).setSelected(false);
        ((TextView) mViewCache.id(R.id.dialog_setting_radio_link_down_2).view()).setSelected(true);
    }

    /**
     * Called when the recorder or player refuses a link type switch; the buttons keep their
     * previous state.
     */
    @Override
    public void showSwitchLinkTypeError() {
        showToast(getString(R.string.live_switch_link_type_error));
    }

    @Override
    public void showUpLinkTCP() {
        mViewCache.id(R.id.dialog_setting_radio_link_up_1).enable(false);
        mViewCache.id(R.id.dialog_setting_radio_link_up_2).enable(true);
        ((TextView) mViewCache.id(R.id.dialog_setting_radio_link_up_1).view()).setSelected(true);
        ((TextView) mViewCache.id(R.id.dialog_setting_radio_link_up_2).view()).setSelected(false);
    }

    @Override
    public void showUpLinkUDP() {
        mViewCache.id(R.id.dialog_setting_radio_link_up_1).enable(true);
        mViewCache.id(R.id.dialog_setting_radio_link_up_2).enable(false);
        ((TextView) mViewCache.id(R.id.dialog_setting_radio_link_up_1).view()).setSelected(false);
        ((TextView) mViewCache.id(R.id.dialog_setting_radio_link_up_2).view()).setSelected(true);
    }

    /**
     * The presenter is registered with the base class and also kept as a typed reference for the
     * click listeners.
     */
    @Override
    public void setPresenter(PrueSettingContract.Presenter presenter) {
        super.setBasePresenter(presenter);
        this.mPresenter = presenter;
    }
}
