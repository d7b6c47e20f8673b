/*
 * Web view fragment that fits the status bar to the top title bar through ImmersionBar and, after
 * a pay page opens, calls a registered click listener one second later. setOnPayListener has to be
 * called before afterOpenPay, because the runnable captures the listener when it is posted. The
 * delayed call holds the listener only weakly, so the listener fires only while this fragment
 * still holds it.
 */
package com.hk.brivonix.bizbase.fragment;

import android.os.Handler;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.hk.brivonix.bizbase.R;
import com.hk.brivonix.web.CommonWebViewFragment;
import com.hk.zenvenix.common.util.ViewQuery;

import java.lang.ref.WeakReference;

public class ImmersiveWebFragment extends CommonWebViewFragment {

    /**
     * Strong reference that keeps the listener alive until the delayed call, since MyRunnable
     * keeps only a weak reference.
     */
    private View.OnClickListener mOnPayListener;

    @Override
    protected void bindViews(ViewQuery viewQuery) {
        super.bindViews(viewQuery);
        //手动修改状态栏样式
        ImmersionBar.setTitleBar(this, viewQuery.id(R.id.activity_webview_titlebar_top).view());
    }

    @Override
    public void afterOpenPay() {
        // A no-argument Handler binds to the calling thread's Looper, so afterOpenPay has to run
        // on a thread that has one, such as the main thread.
        Handler handler  =  new Handler();
        MyRunnable myRunnable = new MyRunnable(mOnPayListener);
        handler.postDelayed(myRunnable, 1000);
    }

    public void setOnPayListener(View.OnClickListener OnPayListener) {
        mOnPayListener = OnPayListener;
    }

    private class MyRunnable implements Runnable{
        WeakReference<View.OnClickListener> listenerRef;

        public MyRunnable(View.OnClickListener onClickListener) {
            listenerRef = new WeakReference<View.OnClickListener>(onClickListener);
        }

        @Override
        public void run() {
            if (listenerRef.get() != null) {
                // The view argument is null, so a listener must not read the clicked View.
                listenerRef.get().onClick(null);
            }
        }
    }
}
