/*
 * Shows a two-button tip dialog over an otherwise empty activity, taking the message from the
 * "extra" string in the launching Intent. The left button only closes the activity, while the
 * right one opens the password-change screen through CommonJumper and then closes it. Both finish
 * and back close the activity with no transition animation.
 */
package com.hk.brivonix.login.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.login.R;
import com.hk.zenvenix.common.aop.SystemfixIntercept;
import com.hk.zenvenix.common.router.CommonJumper;

public class NoticeMdfPwdDialogActivity extends FragmentActivity {
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Touches that reach the activity are not consumed, so tapping outside does nothing; the
     * dialog also turns off dismissal by outside touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // On Android 8.0 only, a translucent or floating activity gets its orientation fixed
        // before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (SystemfixIntercept.isTranslucentOrFloating(this)) {
                SystemfixIntercept.fixOrientation(this);
            }
        }
        super.onCreate(savedInstanceState);
        // A bare View gives the activity some content to sit behind the dialog.
        View view = new View(this);
        setContentView(view);
        Intent intent = getIntent();
        if (null != intent) {
            String dialogMsg = intent.getStringExtra("extra");
            DialogFactory.newTipBuilder()
                    .left("暂不修改")
                    .right("修改密码")
                    .content(dialogMsg)
                    .autoClose(true)
                    .leftStyle(R.style.TextBlack16N)
                    .rightStyle(R.style.TextOrange16N)
                    .touchOutside(false)
                    .leftClickListener(
                            new OnButtonClickListener() {
                                @Override
                                public void onClick(DialogFragment fragment) {
                                    finish();
                                }
                            })
                    .rightClickListener(
                            new OnButtonClickListener() {
                                @Override
                                public void onClick(DialogFragment fragment) {
                                    // Jump to the password-change screen first, then close this
                                    // activity.
                                    CommonJumper.modifyPWD();
                                    finish();
                                }
                            })
                    .show(getSupportFragmentManager());
        }
    }
}
