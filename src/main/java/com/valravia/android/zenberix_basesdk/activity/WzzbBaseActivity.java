/*
 * Base activity for fullscreen screens. onCreate sets window flags and removes the title before
 * super.onCreate, then sets the layout and calls initViews followed by init. From onStart it keeps
 * one connectivity subscription that writes netType and netState and then calls onNetStateChanged
 * on the main thread; onDestroy releases it. requestSystemPermission asks for a runtime permission
 * whose answer comes back through onRequestPermissionsResult to onPermissionsResult. Window focus
 * gain reapplies immersive flags, and the first focus change calls onActivityRenderOver once.
 */
package com.valravia.android.zenberix_basesdk.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.android.zenberix_basesdk.util.LPRxUtils;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 全屏业务必须继承此类
 */
public abstract class WzzbBaseActivity extends AppCompatActivity {
    public static final int DOWN_STORAGE_REQ_CODE = 1001;
    /**
     * Guards onActivityRenderOver so it fires on the first focus change only.
     */
    private boolean isRenderOver = false;
    //网络状态的监听订阅
    private Disposable disposableOfNetStatusChange;
    //当前网络类型
    protected int netType;
    //当前网络状态
    protected NetworkInfo.State netState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            savedInstanceState.remove("android:support:fragments");
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Allows the window to extend outside the screen, so content can sit under the system
        // bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        //窗口打开时保持屏幕处于常亮状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window flags and the no-title feature are set before super.onCreate and setContentView;
        // requestWindowFeature throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        //初始化View
        initViews();
        //初始化业务数据
        init(savedInstanceState);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the connectivity subscription opened in onStart; it stays alive through onStop
        // until this point.
        LPRxUtils.unSubscribe(disposableOfNetStatusChange);
    }

    /**
     * 处理需要动态权限申请的回调
     *
     * @param requestCode  权限申请代码
     * @param permissions  申请的权限数组
     * @param grantResults 结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result, whatever its request code, to the subclass hook.
        onPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 用于指定对应的界面类
     *
     * @return 界面布局的Layout文件
     */
    protected abstract int getLayoutId();


    /**
     * 用于初始化过程中的加载数据
     *
     * @param savedInstanceState Bundle
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * 用于初始化界面中的View
     */
    protected abstract void initViews();

    protected abstract void onActivityRenderOver();

    protected abstract void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    /**
     * Called on the main thread after each connectivity emission, once netType and netState hold
     * the new values.
     */
    protected abstract void onNetStateChanged();

    @Override
    protected void onStart() {
        // onStart runs on each return to the foreground, but requestNetType subscribes only when
        // no live subscription exists, so listeners are not stacked.
        super.onStart();
        //开始监听当前的网络类型和网络状态
        requestNetType();
    }

    /**
     * 可以使软引盘失去焦点
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // A missing InputMethodManager returns false; the touch still skips
            // super.onTouchEvent.
            return imm != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 在系统支持的版本上进入沉浸式全屏模式
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;       // hide status bar
                getWindow().getDecorView().setSystemUiVisibility(uiOption);
            }
        }
        if (!isRenderOver) {
            onActivityRenderOver();
            isRenderOver = true;
        }
    }

    /**
     * 请求对应的动态系统权限
     * @param permission 权限名
     * @return true 已经有了权限
     * false 没有对应的权限，需要重新请求权限
     */
    protected boolean requestSystemPermission(String permission, int requestCode) {
        // Returns true only when the permission is already granted. Otherwise it starts a request
        // for this single permission and returns false; the user's answer arrives later in
        // onPermissionsResult with the same requestCode. When the system says a rationale should
        // be shown, a toast appears before the request; both branches then request alike.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                UIToastUtil.getInstance().showToast(this,
                        "需要您开启权限哦~");
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 显示内部dialogFragment
     * @param fragment 要显示的dialogFragment
     */
    protected void showDialogFragment(BaseDialogFragment fragment) {
        // The tag is the class's simple name plus the instance hash code, e.g. MyDialog with hash
        // 12345 gives MyDialog12345, so the same instance is not added twice while another
        // instance of the same class still can be. commitAllowingStateLoss lets the add go through
        // even after state has been saved, where commit would throw.
        if (!fragment.isAdded() && getSupportFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName() + fragment.hashCode()) == null) {
            getSupportFragmentManager().beginTransaction().add(fragment, fragment.getClass().getSimpleName() + fragment.hashCode()).commitAllowingStateLoss();
        }
    }

    /**
     * 实时获取当前的网络连接状态及类型
     */
    private void requestNetType() {
        if (disposableOfNetStatusChange == null || disposableOfNetStatusChange.isDisposed()) {
            // Connectivity is observed on the io scheduler and delivered on the main thread, so
            // onNetStateChanged may touch views.
            disposableOfNetStatusChange = ReactiveNetwork.observeNetworkConnectivity(this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Connectivity>() {
                        @Override
                        public void accept(Connectivity connectivity) throws Exception {
                            if (connectivity != null) {
                                // netType and netState keep their defaults, 0 and null, until the
                                // first emission; null emissions leave them unchanged.
                                netType = connectivity.type();
                                netState = connectivity.state();
                                onNetStateChanged();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // An error ends the stream and the disposable then reports disposed,
                            // so the next onStart subscribes again.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * The return type is inferred at the call site; assigning the result to the wrong view type
     * fails there with ClassCastException.
     */
    protected <T extends View> T fvbId(int viewId){
        return findViewById(viewId);
    }

}
