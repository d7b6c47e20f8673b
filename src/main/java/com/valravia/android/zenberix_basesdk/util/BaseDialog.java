/*
 * Gives dialogs a fixed setup order: onCreate inflates the subclass layout, makes the window
 * background transparent, then calls initView, and release runs when the window detaches.
 * Subclasses supply these three hooks and can share the ok/cancel listener shape.
 */
package com.valravia.android.zenberix_basesdk.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

abstract class BaseDialog extends Dialog {

    protected abstract int getLayoutId();
    protected abstract void initView();
    protected abstract void release();

    protected View findView(int id){
        return findViewById(id);
    }


    BaseDialog(@NonNull Context context) {
        // Theme 0 makes Dialog fall back to its default dialog theme.
        this(context, 0);
    }

    private BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Runs after setContentView so that only the inflated layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // initView comes last because views can be found only after setContentView has inflated
        // the layout.
        initView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    interface BaseDialogListener{
        void ok();
        void cancel();
    }
}
