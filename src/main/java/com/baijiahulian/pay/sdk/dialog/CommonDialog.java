/*
 * Shows a view supplied by the caller inside a transparent, rounded dialog fragment that the
 * nested Builder configures. The Builder holds the custom view, whether a tap outside cancels, and
 * a listener run on cancel. onCreateView places the view in the layout's container, and
 * onCreateDialog reads the outside-touch flag. show ignores repeat calls until dismiss or cancel
 * clears the stored tag, and both of those remove the fragment with commits that tolerate state
 * loss. Builder.build makes a new dialog on each call, while getInstance hands out one shared
 * static dialog.
 */
package com.baijiahulian.pay.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baijiahulian.pay.sdk.R;

public class CommonDialog extends DialogFragment {

    public interface OnDismiss {
        void onDismiss();
    }

    private static final String TAG = CommonDialog.class.getSimpleName();

    private Builder mBuilder;

    private FragmentManager mManager;

    private String mCurrentTag;

    private ViewGroup mViewGroup;

    /**
     * Shared dialog for getInstance; once set, it is never cleared in this class.
     */
    private static CommonDialog mDialog = null;

    /**
     * Builds the shared dialog only on the first call; later calls get the same object, and their
     * builder is not applied.
     */
    public static CommonDialog getInstance(Builder builder) {
        if (mDialog == null) {
            mDialog = new CommonDialog();
            mDialog.setCancelable(false);
            mDialog.setBuilder(builder);
        }

        return mDialog;
    }

    public static CommonDialog getNewInstance(Builder builder) {
        CommonDialog dialog = new CommonDialog();
        dialog.setCancelable(false);
        dialog.setBuilder(builder);
        return dialog;
    }

    public static class Builder {
        private Activity mContext = null;
        /**
         * Only decides whether a touch outside cancels; onCreate turns on cancelling by back press
         * in every case.
         */
        private boolean mCancelable = false;
        private View mCustomView = null;
        private OnDismiss mDismissListener;

        public Builder(Activity context) {
            mContext = context;
        }

        public CommonDialog build() {
            return CommonDialog.getNewInstance(this);
        }

        public Builder setCancelable(boolean b) {
            mCancelable = b;
            return this;
        }

        public Builder setCustomView(View v) {
            mCustomView = v;
            return this;
        }

        public Builder setDismissListener(OnDismiss dismissListener) {
            mDismissListener = dismissListener;
            return this;
        }
    }

    private void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_pay_sdk_transparent_corner);

        View v = inflater.inflate(R.layout.dialog_pay_sdk_common, null);
        mViewGroup = v.findViewById(R.id.dialog_pay_sdk_common_vg);

        // Without a builder the container stays empty; the custom view is added as a child, so it
        // must not already have a parent.
        if (mBuilder != null) {
            mViewGroup.addView(mBuilder.mCustomView);
        }

        return v;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        mManager = manager;

        // A non-null tag means this instance is already shown or pending, so a repeat call returns
        // here, after mManager has been replaced.
        if (mCurrentTag != null) {
            return;
        }

        mCurrentTag = tag;

        // Adds the fragment only if the manager has nothing under this tag;
        // commitAllowingStateLoss still runs after the host has saved its state.
        if (manager.findFragmentByTag(tag) == null && !isAdded() && !isVisible()) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                // Clearing the tag lets a later show retry after a failed commit.
                mCurrentTag = null;
            }
        }
    }

    @Override
    public void dismiss() {
        // Clearing the tag first lets this instance be shown again later.
        mCurrentTag = null;

        try {
            if (mViewGroup != null) {
                mViewGroup.removeAllViews();
            }
            super.dismissAllowingStateLoss();
            mManager.beginTransaction().remove(this).commitAllowingStateLoss();
        } catch (Exception e) {
            //do nothing
        }
    }

    public View getCurrentView() {
        if (mBuilder == null) {
            return null;
        }

        return mBuilder.mCustomView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // On cancel, the tag is cleared and the builder's listener runs, then the view is detached
        // and the fragment removed before the base class handles the cancel.
        mCurrentTag = null;

        if (mBuilder != null && mBuilder.mDismissListener != null) {
            mBuilder.mDismissListener.onDismiss();
        }

        try {
            mViewGroup.removeAllViews();
            mManager.beginTransaction().remove(this).commitAllowingStateLoss();
        } catch (Exception e) {
            //do nothing
        }

        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PaySdkAppDialog);
        // Replaces the setCancelable(false) from the factory methods, so each dialog can be
        // cancelled by back press.
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);

        // A tap outside cancels only when a builder exists and asked for it.
        if (mBuilder != null && mBuilder.mCancelable) {
            d.setCanceledOnTouchOutside(true);
        } else {
            d.setCanceledOnTouchOutside(false);
        }

        return d;
    }

}
