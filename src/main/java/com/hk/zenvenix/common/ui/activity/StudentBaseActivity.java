/*
 * Serves as the abstract base activity for screens. onCreate fills shared device parameters,
 * registers with ActivityController and the statistics SDK, wires title-bar clicks, and makes the
 * status bar transparent with matching title padding. initContentView styles the page and then
 * hands a ViewQuery to the subclass through setupContent. Later lifecycle callbacks forward to the
 * statistics SDK, the reading-mode helper and a remote log, and onDestroy undoes the registration.
 * Subclasses adjust this behaviour by overriding small boolean and name hooks, and call helpers
 * for the title bar, loading dialog, no-network view and fragments.
 */
package com.hk.zenvenix.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.dralania.base.ui.activity.BaseActivity;
import com.dralania.base.ui.view.CommonTitleBar;
import com.hk.zenvenix.common.R;
import com.hk.zenvenix.common.aop.SystemfixIntercept;
import com.hk.zenvenix.common.constant.AppParam;
import com.hk.zenvenix.common.interfaces.HubbleEvent;
import com.hk.zenvenix.common.model.Reading;
import com.hk.zenvenix.common.ui.dialog.LoadingDialog;
import com.hk.zenvenix.common.ui.view.NoNetWorkView;
import com.hk.zenvenix.common.util.Anti_hijackingUtils;
import com.hk.zenvenix.common.util.AppUtils;
import com.hk.zenvenix.common.util.CommonFixHelper;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.MyLog;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.ViewQuery;
import com.hk.zenvenix.common.util.ViewUtil;
import com.hk.zenvenix.common.util.log.BJRemoteLog;

public abstract class StudentBaseActivity extends BaseActivity {
    private NoNetWorkView noNetWorkView;
    private LoadingDialog loadingView;
    /**
     * 当前页面ViewQuery
     */
    public ViewQuery viewQuery;

    /**
     * 标题栏点击事件
     */
    private CommonTitleBar.OnTitleBarClickListener titleBarClickListener =
            new CommonTitleBar.OnTitleBarClickListener() {
                @Override
                public void onClick(View v, int action) {
                    // Routes title-bar actions by code: 3 goes to leftImageClick, and 7 and 8
                    // share the right listener. Any other code is ignored, as is a right click
                    // when no listener has been set.
                    switch (action) {
                        // 左侧按钮
                        case 3:
                            leftImageClick(v);
                            break;
                        // 右侧文字或图片
                        case 7:
                        case 8:
                            if (tieleRightClickListener != null) {
                                tieleRightClickListener.onClick(v);
                            }
                            break;
                    }
                }
            };

    /**
     * Falls back to finish() only when setTitleLeftClickListener has not supplied a listener, so a
     * custom listener fully replaces the default back behaviour.
     */
    private void leftImageClick(View v) {
        if (titleLeftClickListener != null) {
            titleLeftClickListener.onClick(v);
        } else {
            finish();
        }
    }

    /**
     * 标题栏右侧按钮点击事件
     */
    private View.OnClickListener tieleRightClickListener;
    /**
     * 标题栏左侧按钮点击事件
     */
    private View.OnClickListener titleLeftClickListener;
    /**
     * Set by hideTitle and read by getToolBarHeight, so once the title is hidden the toolbar
     * height adds 0 to any later height calculation.
     */
    private boolean isHideTitle;
    /**
     * Created at the end of onCreate, reapplied in onResume, and released and cleared in
     * onDestroy; the null checks cover calls made before creation or after release.
     */
    private Reading mReadingMode;

    /**
     * 设置填充内容
     *
     * @param vq 目标ViewQuery
     */
    protected abstract void setupContent(ViewQuery vq);

    /**
     * Grows the right title text's touch area by expandPx on every side by installing a
     * TouchDelegate on the title bar; for example, a 40x20 hit rect with expandPx 10 becomes
     * 60x40. The work runs inside post so the hit rect is read later on the UI thread, and nothing
     * happens if the bar has no right text view.
     */
    public void expandRightText(final int expandPx) {
        TextView rightTv = titleBar.getTvRight();
        if (rightTv != null) {
            titleBar.post(() -> {
                Rect rect = new Rect();
                rightTv.getHitRect(rect);
                rect.left -= expandPx;
                rect.top -= expandPx;
                rect.right += expandPx;
                rect.bottom += expandPx;
                titleBar.setTouchDelegate(new TouchDelegate(rect, rightTv));
            });
        }
    }

    /**
     * Hook for the background colour resource that initContentView applies to the content view's
     * parent; override it to change the page background.
     */
    protected int getActivityBgColorRes() {
        return R.color.activityBgPrimaryColor;
    }

    /**
     * 设置标题栏右侧按钮点击事件
     *
     * @param listener 按钮点击事件
     */
    protected void setTitleRightClickListener(View.OnClickListener listener) {
        tieleRightClickListener = listener;
    }

    /**
     * 显示NoNetWorkView并设置重新加载事件
     *
     * @param listener 重新加载事件
     */
    protected void showNoNetWorkView(View.OnClickListener listener) {
        // Hides the content and inserts the no-network view at index 1 of the content's parent,
        // filling it. A second call while the view already exists only hides the content again, so
        // the listener from the first call stays in effect.
        ViewUtil.setVisibility(contentView, View.GONE);
        if (noNetWorkView == null) {
            noNetWorkView = new NoNetWorkView(this);
            if (listener != null) {
                noNetWorkView.setOnClick(listener);
            }
            ((ViewGroup) contentView.getParent()).addView(noNetWorkView, 1,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 隐藏NoNetWorkView并显示内容区
     */
    protected void hideNoNetWorkView() {
        // Restores the content and detaches the no-network view, then clears the field so a later
        // showNoNetWorkView builds a fresh view with its new listener.
        ViewUtil.setVisibility(contentView, View.VISIBLE);
        if (noNetWorkView != null) {
            ((ViewGroup) contentView.getParent()).removeView(noNetWorkView);
            noNetWorkView = null;
        }
    }

    public void dismissProgressDialog() {
        if (loadingView != null) {
            loadingView.dismissLoading();
        }
    }

    /**
     * 修复 titleBar 高度计算不准确问题
     * 添加状态栏高度 Padding，拉伸 titleBar 高度，保持原有高度
     */
    private void fixToolbarPadding() {
        // Pads the title bar by the status bar height and grows its height by the same amount, so
        // the visible bar keeps the toolbar height; for example, a 72px status bar and a 168px
        // toolbar give a 240px bar with 72px top padding. When the bar cannot be made transparent,
        // the padding stays 0.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setStatusBarTransparent(this, true)) {
                statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            }
        }
        titleBar.setPadding(0, statusBarHeight, 0, 0);
        titleBar.getLayoutParams().height = statusBarHeight + getToolBarHeight();
    }

    /**
     * 使状态栏透明 将内容区移动到电池条下面
     */
    @SuppressWarnings({"SameParameterValue", "isStatusTextDark"})
    private boolean setStatusBarTransparent(Activity activity, boolean isStatusTextDark) {
        // Returns false only when default settings are on and the device is in multi-window mode
        // or below KitKat. When useDefaultStatusBarSettings is false, it leaves the window
        // untouched and still returns true.
        if (useDefaultStatusBarSettings()) {
            View decorView = activity.getWindow().getDecorView();
            boolean inMultiWindowMode = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {//分屏模式
                inMultiWindowMode = true;
            }
            if (!inMultiWindowMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Before Lollipop only the translucent flag is available, so it is set and success
                // is reported without the dark-text option.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    return true;
                }
                // From Lollipop, the layout extends under the status bar, the translucent flag is
                // swapped for drawing the system bar background, and the bar colour is set to
                // transparent; dark status text is added only from Marshmallow.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                //6.0以上，如果是文字变深色，设置状态栏变成深色
                if (isStatusTextDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(uiOptions);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                Window window = activity.getWindow();
                window.setStatusBarColor(Color.TRANSPARENT);
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Reads the theme's actionBarSize in pixels, or 0 if the attribute is missing, and recycles
     * the TypedArray in finally so it is released even if the read throws.
     */
    public int getToolBarHeight() {
        if (isHideTitle) {
            //已被隐藏
            return 0;
        }
        //获取系统保存的当前的ToolBar高度
        TypedArray actionbarSizeTypedArray = obtainStyledAttributes(new int[]{
                android.R.attr.actionBarSize});
        try {
            //得到ActionBar的高度
            return actionbarSizeTypedArray.getDimensionPixelSize(0, 0);
        } finally {
            actionbarSizeTypedArray.recycle();
        }
    }

    /**
     * Lets subclasses reapply the reading mode outside onResume; it does nothing before onCreate
     * builds the helper or after onDestroy releases it.
     */
    protected void applyReadingMode() {
        if (mReadingMode != null) {
            mReadingMode.config();
        }
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitle() {
        // Collapses the title bar to zero height rather than changing its visibility, and the flag
        // makes later getToolBarHeight calls return 0; padding already set by fixToolbarPadding is
        // left as it was.
        isHideTitle = true;
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        params.height = 0;
        titleBar.setLayoutParams(params);
    }

    public void hideTitleBottomLine() {
        titleBar.hideBottomLine();
    }

    /**
     * Applies page defaults first: title size 17, the background on the content's parent, the line
     * colour, optional top colouring unless scroll behaviour is disabled, a hidden bottom line and
     * no elevation. setupContent runs last, so subclass setup can override these defaults and use
     * viewQuery.
     */
    @Override
    protected void initContentView(View contentView) {
        setTitleSize(17);
        ((View) contentView.getParent()).setBackgroundResource(getActivityBgColorRes());
        viewQuery = ViewQuery.with(contentView);
        setTitleBottomLineColor(getResources().getColor(R.color.resource_library_EDEDEE));
        if (!isScrollBehaviorDisabled()) {
            adjustTopOffsetDefault(getResources().getColor(R.color.resource_library_F8F8F8));
        }
        hideTitleBottomLine();
        setAppBarNoElevation();
        setupContent(viewQuery);
    }

    /**
     * Shows the back icon with a 15dp left margin; setTitleLeftClickListener calls this every time
     * a left listener is stored.
     */
    protected void setDefaultLeftIcon() {
        titleBar.setLeftIcon(R.drawable.common_ic_nav_back_black_n);
        titleBar.setMarginLeft(DpPx.dip2px(this, 15));
        titleBar.setLeftType(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation workaround and CommonFixHelper.intercept run before super.onCreate. The
        // orientation step applies only on Android 8.0, to translucent or floating activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && SystemfixIntercept.isTranslucentOrFloating(this)) {
            SystemfixIntercept.fixOrientation(this);
        }
        CommonFixHelper.intercept(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // Each shared AppParam value is filled only while it is empty, so the first activity
        // created populates them for the whole process. OAID and DID arrive through callbacks, so
        // they may still be empty right after onCreate, and the next activity then requests them
        // again.
        if (TextUtils.isEmpty(AppParam.IMEI)) {
            AppParam.IMEI = AppUtils.getAppImei(this);
        }
        if (TextUtils.isEmpty(AppParam.PLATFORM)) {
            AppParam.PLATFORM = AppUtils.getPhoneModel();
        }
        if (TextUtils.isEmpty(AppParam.VERSION_2)) {
            AppParam.VERSION_2 = AppUtils.getAppVersionName(this);
        }
        if (TextUtils.isEmpty(AppParam.OS)) {
            AppParam.OS = AppUtils.getOSSDKVersion();
        }
        if (TextUtils.isEmpty(AppParam.AID)) {
            AppParam.AID = HubbleStatisticsSDK.getAid();
        }
        if (TextUtils.isEmpty(AppParam.OAID)) {
            HubbleStatisticsSDK.getOaid((success, oaid) -> AppParam.OAID = oaid);
        }
        if (TextUtils.isEmpty(AppParam.DID)) {
            HubbleStatisticsSDK.getDid(did -> AppParam.DID = did);
        }
        if (TextUtils.isEmpty(AppParam.BAGGAGE_OS_VERSION)) {
            AppParam.BAGGAGE_OS_VERSION = AppUtils.getOSVersion();
        }

        // Pairs with the remove in onDestroy, so ActivityController.getTop can return this screen
        // until it is destroyed.
        ActivityController.add(this);
        HubbleStatisticsSDK.onCreate(this, getStatisticsPageName(), isStatisticsEnabled());
        titleBar.setOnTitleBarClickListener(titleBarClickListener);

        fixToolbarPadding();
        // The navigation bar turns white from Lollipop unless a subclass overrides
        // enableNavigationColor to return false.
        if (enableNavigationColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }

        // A HubbleEvent annotation on the concrete class makes each creation of that screen send a
        // show event with its eventId; classes without the annotation send nothing here.
        HubbleEvent hubbleEvent = getClass().getAnnotation(HubbleEvent.class);
        if (hubbleEvent != null) {
            MyLog.i("HubbleEventId", hubbleEvent.eventId());
            HubbleUtil.onShowEventV2(this, hubbleEvent.eventId());
        }

        // 配置 护眼模式
        mReadingMode = new Reading(this);
        BJRemoteLog.w(getClass().getSimpleName() + "_onCreate", 2);
    }

    /**
     * Null by default; the statistics SDK receives this in onCreate and onNewIntent, so subclasses
     * override it to name the page.
     */
    protected String getStatisticsPageName() {
        return null;
    }

    /**
     * 是否启动导航栏颜色设置
     * 在方法内部是根据当前系统的版本判断的导航栏颜色，也就是系统小于 Android L 时，会被忽略
     *
     * @return 默认为开启
     */
    public boolean enableNavigationColor() {
        return true;
    }

    protected boolean isStatisticsEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the reading helper and dismisses a showing loading dialog before unregistering,
        // so the destroyed activity leaves no open dialog behind.
        if (mReadingMode != null) {
            mReadingMode.release();
            mReadingMode = null;
        }
        if (loadingView != null && loadingView.isShowing()) {
            dismissProgressDialog();
        }
        ActivityController.remove(this);
        super.onDestroy();
        HubbleStatisticsSDK.onDestroy(this);
        BJRemoteLog.w(getClass().getSimpleName() + "_onDestroy", 2);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HubbleStatisticsSDK.onNewIntent(this, getStatisticsPageName(), isStatisticsEnabled());
        BJRemoteLog.w(getClass().getSimpleName() + "_onNewIntent", 2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isNeedAlarm hook gates only this onPause call, while onResume always notifies the
        // same utility.
        if (isNeedAlarm()) {
            Anti_hijackingUtils.getinstance().onPause(this);
        }
        HubbleStatisticsSDK.onPause(this);
        BJRemoteLog.w(getClass().getSimpleName() + "_onPause", 2);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BJRemoteLog.w(getClass().getSimpleName() + "_onRestart", 2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Anti_hijackingUtils.getinstance().onResume();
        HubbleStatisticsSDK.onResume(this);
        if (mReadingMode != null) {
            mReadingMode.config();
        }
        BJRemoteLog.w(getClass().getSimpleName() + "_onResume", 2);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // When CommonFixHelper reports a pending fix, super writes into a throwaway Bundle, so
        // outState receives none of the fragment or view state that super would normally save.
        boolean fixPendingState = CommonFixHelper.getFixPendingState(false);
        if (fixPendingState) {
            super.onSaveInstanceState(new Bundle());
        } else {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        BJRemoteLog.w(getClass().getSimpleName() + "_onStart", 2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BJRemoteLog.w(getClass().getSimpleName() + "_onStop", 2);
    }

    /**
     * 设置标题栏右侧颜色
     *
     * @param color 颜色值
     */
    public void setRightColor(int color) {
        titleBar.setRightTextColor(color);
    }

    /**
     * 设置标题栏右侧图片资源
     *
     * @param rightIconResId 图片资源
     */
    public void setRightIcon(int rightIconResId) {
        // setRightIcon and setRightText each switch the right type, 2 and 1 respectively, and
        // reset the right margin to 15dp, so calling one after the other overrides the type set by
        // the first.
        titleBar.setRightICon(rightIconResId);
        titleBar.setMarginRight(DpPx.dip2px(this, 15));
        titleBar.setRightType(2);
    }

    /**
     * 设置标题栏右侧文字内容
     *
     * @param stringRes 字符串资源
     */
    public void setRightResource(@StringRes int stringRes) {
        setRightText(getString(stringRes));
    }

    /**
     * 设置标题栏右侧文字大小
     *
     * @param size 文字大小
     */
    public void setRightSize(int size) {
        titleBar.setRightTextSize(size);
    }

    /**
     * 设置标题栏右侧文字内容
     *
     * @param rightText 字符串
     */
    public void setRightText(String rightText) {
        titleBar.setRightText(rightText);
        titleBar.setMarginRight(DpPx.dip2px(this, 15));
        titleBar.setRightType(1);
    }

    /**
     * 设置标题栏底部线条颜色
     *
     * @param color 颜色值
     */
    public void setTitleBottomLineColor(@ColorInt int color) {
        titleBar.setBottomLineColor(color);
    }

    /**
     * 设置标题栏文字颜色
     *
     * @param color 颜色值
     */
    @Override
    public void setTitleColor(int color) {
        titleBar.setMiddleTextColor(color);
    }

    /**
     * 设置标题栏文字资源
     *
     * @param stringRes 字符串资源
     */
    public void setTitleResource(@StringRes int stringRes) {
        setTitleString(getString(stringRes));
    }

    /**
     * 设置标题栏文字大小
     *
     * @param size 文字大小
     */
    public void setTitleSize(int size) {
        titleBar.setMiddleTextSize(size);
    }

    /**
     * 设置标题栏中间文字
     *
     * @param title 字符串
     */
    public void setTitleString(String title) {
        // Switches the middle area to type 1 before setting the text; the 200dp width cap and bold
        // style are applied only when the middle TextView exists.
        titleBar.setMiddleType(1);
        titleBar.setMiddleText(title);
        if (titleBar.getTvMiddle() != null) {
            titleBar.getTvMiddle().setMaxWidth(DpPx.dip2px(this, 200));
            titleBar.getTvMiddle().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Creates the loading dialog once and reuses it. Both overloads are synchronized and share one
     * instance, so whichever overload runs first fixes the cancelable setting for the activity's
     * lifetime.
     */
    public synchronized void showProgressDialog() {
        if (loadingView == null) {
            loadingView = new LoadingDialog(this);
        }
        loadingView.showLoading();
    }

    /**
     * 显示Toast
     *
     * @param text 目标文字
     */
    public void showToast(String text) {
        ToastUtils.showShortToast(text);
    }

    /**
     * 调整顶部颜色，主要是状态栏颜色，同时设置标题栏颜色
     */
    protected void adjustTopOffset(int OffsetNum, boolean istextColor) {

        // Status bar colour and dark text are applied only above Lollipop MR1, that is from
        // Marshmallow on, whereas the title bar colour is set on every version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            setStatusBarColor2(OffsetNum);
            if (istextColor) {
                setStatusBarTextDark();
            }
        }

        setTitleBarColor(OffsetNum);
    }

    protected void adjustTopOffsetDefault(int OffsetNum) {
        adjustTopOffset(OffsetNum, true);
    }

    /**
     * 添加Fragment，需在XML里放置FrameLayout并设置id，
     * 配合 hideFragment() 和 showFragment2() 控制显示隐藏
     *
     * @param fragment          目标Fragment
     * @param fragmentContentId 容器id
     * @param tag               Fragment标签，可为空
     */
    protected void addFragment(Fragment fragment, int fragmentContentId, String tag) {
        // Null fragments are ignored, and the tag is passed only when it is non-empty. The
        // transaction commits immediately and is allowed after state has been saved.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (TextUtils.isEmpty(tag)) {
                fragmentTransaction.add(fragmentContentId, fragment);
            } else {
                fragmentTransaction.add(fragmentContentId, fragment, tag);
            }
            fragmentTransaction.commitNowAllowingStateLoss();
            // Below Nougat, pending transactions are also executed explicitly after the immediate
            // commit.
            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    protected void addFragment(Fragment fragment, int fragmentContentId) {
        addFragment(fragment, fragmentContentId, null);
    }

    protected void addFragmentWithTag(Fragment fragment, int fragmentContentId, String tag) {
        addFragment(fragment, fragmentContentId, tag);
    }

    /**
     * Show, hide and remove commit asynchronously and allow state loss, unlike addFragment's
     * immediate commit, so the change happens only when the fragment manager runs its pending
     * transactions.
     */
    protected void showFragment2(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    protected void removeFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    protected Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected Fragment findFragmentByTag2(String tag) {
        return findFragmentByTag(tag);
    }

    /** Click on the title bar's right text, handed the clicked view. */
    public interface TitleRightClickListener extends View.OnClickListener {
        /**
         * Adapts a one-method callback to View.OnClickListener: the default onClick forwards to
         * onClickListener, so an implementation can be passed to setTitleRightClickListener.
         */
        void onClickListener(View view);

        @Override
        default void onClick(View view) {
            onClickListener(view);
        }
    }

    protected void hideFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Storing a listener also installs the default back icon. Passing null brings back finish() on
     * click but keeps the icon.
     */
    protected void setTitleLeftClickListener(View.OnClickListener titleLeftClickListener) {
        this.titleLeftClickListener = titleLeftClickListener;
        setDefaultLeftIcon();
    }

    public synchronized void showProgressDialog(boolean cancelable) {
        if (loadingView == null) {
            loadingView = new LoadingDialog(this, cancelable);
        }
        loadingView.showLoading();
    }

    /**
     * Defaults to false, so the onPause notification is skipped unless a subclass opts in.
     */
    public boolean isNeedAlarm() {
        return false;
    }

    /**
     * 当返回false的时候会让BjhlStudentStatusBarUtil不去接管StatusBar,开发者可以自行控制
     */
    public boolean useDefaultStatusBarSettings() {
        // Overriding this to false skips every window change, yet setStatusBarTransparent still
        // reports true, so fixToolbarPadding still adds status-bar padding.
        return true;
    }
}
