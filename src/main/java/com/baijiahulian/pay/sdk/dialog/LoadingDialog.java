/*
 * show and dismiss are guarded so a screen can call them freely around requests. showPending
 * blocks a second show between the commit and onCreate, and dismiss acts only on an added dialog.
 */
package com.baijiahulian.pay.sdk.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.baijiahulian.pay.sdk.R;

/**
 * The pay SDK's waiting dialog: a spinner while a request runs. Each screen holds its own;
 * showing it twice or closing it when it isn't shown does nothing.
 */
public class LoadingDialog extends DialogFragment {

    /**
     * True from a show call until onCreate runs. super.show commits asynchronously, so isAdded can
     * still be false during that gap.
     */
    private boolean showPending;

    public static LoadingDialog getInstance() {
        return new LoadingDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the guard, because by now the add has been carried out.
        showPending = false;
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PaySdkAppDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ProgressBar(inflater.getContext());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // isStateSaved skips showing after onSaveInstanceState, where a commit would throw
        // IllegalStateException.
        if (!isAdded() && !showPending && !manager.isStateSaved()) {
            showPending = true;
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        if (isAdded()) {
            // Allows state loss, so a dismiss after onSaveInstanceState doesn't throw.
            dismissAllowingStateLoss();
        }
    }
}
