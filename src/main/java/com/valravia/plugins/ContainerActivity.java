/*
 * Hides the soft keyboard when a touch starts outside the focused text field, and passes key
 * presses first to an optional handler. Both listeners sit in package-visible fields set through
 * setters and are read as each event arrives. Without a keyboard listener auto-hiding stays on;
 * without a key listener every key gets default handling.
 */
package com.valravia.plugins;

import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 提供给宿主使用的容器,宿主可以直接使用该容器来展现插件的View
 * <p>
 * 宿主可以通过继承该容器传递给插件所需要的参数
 * 例如：
 * 在宿主的Manifest中注册如下:
 * <p>
 * <activity
 * android:name=".ProtectActivity"
 * android:configChanges="keyboardHidden|orientation|screenSize"
 * android:hardwareAccelerated="true"
 * android:process=".plugin">
 * <meta-data
 * android:name="scheme" //自定义需要处理的scheme
 * android:value="test" />
 * <meta-data
 * android:name="PARAMS_PHONE" //自定义需要的参数
 * android:value="..." />
 * <meta-data
 * android:name="PARAMS_NAME"  //自定义需要的参数
 * android:value="protect" />
 * <p>
 * <intent-filter>
 * <action android:name="android.intent.action.VIEW" />
 * <category android:name="android.intent.category.DEFAULT" />
 * <category android:name="android.intent.category.BROWSABLE" />
 * <data android:scheme="test" />
 * </intent-filter>
 * <p>
 * </activity>
 */

public class ContainerActivity extends PluginsContainerActivity {
    HiddenKeyboardListener hiddenKeyboardListener;
    OnKeyDownListener onKeyDownListener;

    /**
     * True only for an EditText when the touch lies outside its window bounds; null or other views
     * give false. Example: a field at (40, 200) sized 300 by 80 spans x 40 to 340 and y 200 to
     * 280, so a touch at (100, 300) gives true and one at (100, 240) false; a touch exactly on an
     * edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token skips hiding; HIDE_NOT_ALWAYS leaves a keyboard shown with the forced flag
        // open.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first down of a gesture is checked, so moves and lifts never hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean autoHide = true;
            if (hiddenKeyboardListener != null) {
                autoHide = hiddenKeyboardListener.isAutoHiddenKeyboard();
            }
            if (autoHide) {
                // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
                View v = getCurrentFocus();
                if (isShouldHideKeyboard(v, ev)) {
                    hideKeyboard(v.getWindowToken());
                }
            }
        }
        // The event is always passed on, so the tap still reaches its target.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeyDownListener != null) {
            // A true result consumes the key and skips the default handling, such as back closing
            // the screen.
            if (onKeyDownListener.onKeyDown(keyCode, event)) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public int getContentLayoutId() {
        return android.R.id.content;
    }

    /**
     * 设置隐藏键盘监听
     *
     * @param hiddenKeyboardListener
     */
    public void setHiddenKeyboardListener(HiddenKeyboardListener hiddenKeyboardListener) {
        this.hiddenKeyboardListener = hiddenKeyboardListener;
    }

    /**
     * 设置按键监听
     *
     * @param onKeyDownListener
     */
    public void setOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
        this.onKeyDownListener = onKeyDownListener;
    }

    public interface HiddenKeyboardListener {
        boolean isAutoHiddenKeyboard();
    }

    public interface OnKeyDownListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }
}
