/*
 * Full-screen dialog that hosts the shared interaction web view and frames it with refresh and
 * close buttons. The fragment is built with newInstance, and init hands that URL and this fragment
 * to the InteractPresenter singleton; addWebView and setLoadingShow are the entry points for
 * attaching the view and toggling the spinner. Closing always goes through a confirmation dialog,
 * reached from the close button or the back key, and only its confirm button dismisses. The map
 * given to createStatistics goes with every stat event and remote log, and onDestroy resets the
 * presenter.
 */
package com.hk.brivonix.live.interact.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.hk.brivonix.dialog.DialogFactory;
import com.hk.brivonix.dialog.interfaces.OnButtonClickListener;
import com.hk.brivonix.live.R;
import com.hk.brivonix.live.interact.presenter.InteractContract;
import com.hk.brivonix.live.interact.presenter.InteractPresenter;
import com.hk.brivonix.live_common.base.BaseLiveDialogFragment;
import com.hk.brivonix.live_common.interfaces.IStatistics;
import com.hk.brivonix.live_common.view.LoadingView;
import com.hk.brivonix.util.LiveRemLogUtil;
import com.hk.brivonix.util.LiveRoomStatUtil;

import java.util.HashMap;

public class InteractDialogFragment extends BaseLiveDialogFragment implements View.OnClickListener, InteractContract.View, IStatistics<HashMap<String, String>> {
    /**
     * Key under which newInstance stores the URL and init reads it back.
     */
    private static final String ARG_URL  = "url";
    public static final  String TAG      = InteractDialogFragment.class.getSimpleName();
    private              ImageButton mCloseButton;

    private LoadingView mLoadingView;
    private ImageButton mRefreshButton;
    /**
     * Supplied through createStatistics and may stay null; the stat calls then receive null and
     * every remote log write is skipped.
     */
    private HashMap<String, String> mStatMap;
    /**
     * After addWebView it holds exactly one child, the shared web view.
     */
    private ViewGroup      mWebViewContainer;

    public InteractDialogFragment() {
        setIsOverridePop(false);
    }

    /**
     * The URL travels in the arguments bundle so it is still there when init passes it to the
     * presenter.
     */
    public static InteractDialogFragment newInstance(String url) {
        InteractDialogFragment fragment = new InteractDialogFragment();
        Bundle                 bundle   = new Bundle();
        bundle.putString(ARG_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A View can have only one parent, and adding one that still has a parent throws, so any
     * previous parent is emptied first; that call removes every child of the old parent, not just
     * the web view. A null wrapper or one whose getWebView is null is ignored.
     */
    public void addWebView(IInteractWebView iInteractWebView) {
        if (iInteractWebView != null && iInteractWebView.getWebView() != null ) {
            if(iInteractWebView.getWebView().getParent() != null) {
                ((ViewGroup) iInteractWebView.getWebView().getParent()).removeAllViews();
            }
            mWebViewContainer.removeAllViews();
            mWebViewContainer.addView(iInteractWebView.getWebView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Dismisses only while attached, and allows state loss so a call after the state is saved does
     * not throw. The container is emptied even when the fragment is not added, which frees the
     * shared web view for its next host; init must have run first, since the container is read
     * unconditionally.
     */
    public void dismiss() {
        if(isAdded()) {
            super.dismissAllowingStateLoss();
        }
        mWebViewContainer.removeAllViews();
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_dialog_fragment_linteract;
    }

    @Override
    public Context getViewContext() {
        return mActivity;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        hideTitleBar();
        mWebViewContainer = contentView.findViewById(R.id.student_dialog_fragment_interact_webView_container);
        mRefreshButton = contentView.findViewById(R.id.student_dialog_fragment_interact_webView_refresh);
        mCloseButton = contentView.findViewById(R.id.student_dialog_fragment_interact_webView_close);
        mLoadingView = contentView.findViewById(R.id.loading_view);

        mRefreshButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);
        // The arguments must be non-null here, which holds when the fragment comes from
        // newInstance.
        InteractPresenter.getInstance().onViewShow(arguments.getString(ARG_URL), this);
    }

    /**
     * Refresh asks the presenter to reload and close only opens the confirmation. Each remote log
     * gets a copy of mStatMap, so later changes to the map do not alter an entry already written.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.student_dialog_fragment_interact_webView_refresh) {
            InteractPresenter.getInstance().onReload(view.getContext());
            LiveRoomStatUtil.interactionRefreshClick(mStatMap);
            if(mStatMap != null) {
                LiveRemLogUtil.writeLog("4", "10", new HashMap<>(mStatMap));
            }
        } else if(id == R.id.student_dialog_fragment_interact_webView_close) {
            showCloseDialog();
            LiveRoomStatUtil.interactionCloseClick(mStatMap);
            if(mStatMap != null) {
                LiveRemLogUtil.writeLog("4", "11", new HashMap<>(mStatMap));
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  super.onCreateDialog(savedInstanceState);

        // Outside touches do nothing, so the dialog closes only through the confirmation or a
        // direct dismiss.
        dialog.setCanceledOnTouchOutside(false);

        if(dialog.getWindow() != null) {
            // Turns on hardware acceleration for the window that hosts the web content.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts on the release of the back key: it opens the confirmation and consumes the
                // event. The press and all other keys return false and fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    showCloseDialog();
                    return true;
                }
                return false;
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                // Records a show event each time the dialog window is shown.
                LiveRoomStatUtil.interactionShow(mStatMap);
            }
        });
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, and each destruction resets the shared presenter with this
        // fragment's activity.
        InteractPresenter.getInstance().doReset(mActivity);
    }

    /**
     * True starts the loading animation and false stops it.
     */
    public void setLoadingShow(boolean isShow) {
        if (isShow) {
            mLoadingView.start();
        } else {
            mLoadingView.stop();
        }
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams lp) {
        // Makes the dialog window fill the screen in both directions.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void showCloseDialog() {
        // Nothing is shown when the activity is missing, finishing or destroyed, because the
        // confirmation is added through that activity's fragment manager.
        if (getActivity() != null && !getActivity().isFinishing()&& !getActivity().isDestroyed()) {
            Fragment dialog = getActivity().getSupportFragmentManager().findFragmentByTag("dialog_interact");
            // At most one confirmation: if one under the same tag is already visible, the call
            // returns, so repeated back presses or clicks do not stack dialogs.
            if(dialog != null && dialog.isVisible()) {
                return;
            }
            // The left button only records a cancel event and leaves this dialog open. The right
            // button records the event, writes a log from a copy of the map and then dismisses
            // this fragment.
            DialogFactory.newTipBuilder().tag("dialog_interact").dimAmount(0.5f).touchOutside(true)
                    .width(getResources().getDimensionPixelSize(R.dimen.resource_library_260dp))
                    .autoClose(true).title(null).content("确定关闭互动题吗？").left("取消").leftStyle(R.style.TextBlack16B).leftClickListener(new OnButtonClickListener() {
                @Override
                public void onClick(DialogFragment dialog) {
                    LiveRoomStatUtil.interactionCloseCancelClick(mStatMap);
                }
            }).right("确定").rightStyle(R.style.TextOrange16B).rightClickListener(new OnButtonClickListener() {
                @Override
                public void onClick(DialogFragment dialog) {
                    LiveRoomStatUtil.interactionCloseSureClick(mStatMap);
                    if (mStatMap != null) {
                        LiveRemLogUtil.writeLog("4", "12", new HashMap<>(mStatMap));
                    }
                    dismiss();
                }
            }).show(getActivity().getSupportFragmentManager());
        }
    }

    @Override
    public void createStatistics(HashMap<String, String> map) {
        // Stores the caller's map itself rather than a copy, so later changes to it show up in
        // every following event.
        mStatMap = map;
    }

    @Override
    public HashMap<String, String> getStatistics() {
        return mStatMap;
    }
}
