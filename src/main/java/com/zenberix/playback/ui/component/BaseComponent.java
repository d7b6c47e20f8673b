/*
 * Serves as the abstract base for playback UI components. The constructor builds the component's
 * view and then runs the presenter, view and listener hooks in that fixed order. Player events
 * come in through onPlayerEvent, which stores container sizes, routes permission results and
 * triggers initData. Playback requests go out as component events to the one listener set by the
 * container. There are also helpers to show or close dialog fragments and to ask for runtime
 * permissions, all of which require the context to be a FragmentActivity.
 */
package com.zenberix.playback.ui.component;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.valravia.android.zenberix_basesdk.mvp.BaseView;
import com.zenberix.playback.ui.event.UIEventKey;
import com.zenberix.playback.ui.listener.ComponentEventListener;
import com.zenberix.playback.ui.listener.IComponent;
import com.zenberix.playback.ui.listener.PlayerStatusGetter;
import com.zenberix.wzzbvideoplayer.event.BundlePool;

import java.util.List;

public abstract class BaseComponent implements IComponent {
    private Context context;
    private View view;
    private ComponentEventListener componentEventListener;
    /**
     * Null until the container calls bindStateGetter, which happens after construction, so the
     * constructor hooks cannot use it.
     */
    protected PlayerStatusGetter statusGetter;
    /* 控件接受到的宽高 */
    protected float mWidth;
    protected float mHeight;
    /* 根据比例缩放宽高, ppt/video框 */
    protected float mProfiledWidth;
    protected float mProfiledHeight;
    /* 对话框布局，根据屏幕比例缩放 */
    protected float profiledScreenDialogWidth;

    @Override
    public void bindStateGetter(PlayerStatusGetter statusGetter) {
        this.statusGetter = statusGetter;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onComponentEvent(int code, Bundle bundle) {

    }

    @Override
    public void onErrorEvent(int code, Bundle bundle) {
    }

    @Override
    public void onPlayerEvent(int code, Bundle bundle) {
        // Codes with no case here are ignored. The two handled cases read from the bundle, so it
        // must be non-null for them. A missing float key reads as 0f.
        switch (code) {
            // 拿到容器控件大小
            case UIEventKey.CUSTOM_CODE_ACTIVITY_RENDER_OVER:
                mWidth = bundle.getFloat("float_arg1");
                mHeight = bundle.getFloat("float_arg2");
                mProfiledWidth = bundle.getFloat("float_arg3");
                mProfiledHeight = bundle.getFloat("float_arg4");
                // The hook runs only after all four sizes are stored, so overrides can use them
                // together.
                onViewMeasuredOver();
                break;
            // 拿到权限
            case UIEventKey.CUSTOM_CODE_RESULT_PERMISSION:
                disposePermission(bundle);
                break;
            // This code triggers the initData hook; the number is used as written.
            case -99055:
                initData();
                break;
        }
    }

    protected void initData() {
    }

    protected void disposePermission(Bundle bundle) {

    }


    protected void closeAllDialogFragments() {
        // A context that is not a FragmentActivity causes a ClassCastException here. Only
        // BaseDialogFragment instances are dismissed; other fragments stay.
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseDialogFragment) {
                ((BaseDialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    protected void showDialogFragment(Context context, BaseDialogFragment dialogFragment) {
        if (dialogFragment == null) {
            return;
        }
        if (!dialogFragment.isAdded()) {
            FragmentActivity activity = (FragmentActivity) context;
            // The tag is the simple class name plus the hash code, for example "ExitDialog" and
            // 12345 give "ExitDialog12345", so two instances of the same class get different tags
            // and can both be shown.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(dialogFragment.getClass().getSimpleName() + dialogFragment.hashCode());
            if (fragment == null) {
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .add(dialogFragment, dialogFragment.getClass().getSimpleName() + dialogFragment.hashCode())
                        .commitAllowingStateLoss();
                // Running pending transactions at once makes isAdded true straight away, so a
                // second quick call with the same instance is skipped instead of adding it twice.
                activity.getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    /**
     * Does the same as the BaseDialogFragment overload, with the same tag scheme, for any
     * DialogFragment.
     */
    protected void showDialogFragment(Context context, DialogFragment dialogFragment) {
        if (dialogFragment == null) {
            return;
        }
        if (!dialogFragment.isAdded()) {
            FragmentActivity activity = (FragmentActivity) context;
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(dialogFragment.getClass().getSimpleName() + dialogFragment.hashCode());
            if (fragment == null) {
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .add(dialogFragment, dialogFragment.getClass().getSimpleName() + dialogFragment.hashCode())
                        .commitAllowingStateLoss();
                activity.getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    protected BaseDialogFragment findFragmentByTag(String tag) {
        FragmentActivity activity = (FragmentActivity) context;
        // Returns null when nothing has that tag, and throws ClassCastException if the tagged
        // fragment is not a BaseDialogFragment.
        return (BaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected final void requestPlay(Bundle bundle) {
        notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_PLAY, bundle);
    }

    protected final void requestSeek(Bundle bundle) {
        notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SEEK, bundle);
    }

    protected final void requestPause(Bundle bundle) {
        notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_PAUSE, bundle);
    }

    protected final void requestStop(Bundle bundle) {
        notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_STOP, bundle);
    }

    /**
     * Unlike the other request helpers this one is not final, so subclasses may change how a rate
     * change is sent.
     */
    protected void requestRate(Bundle bundle) {
        notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_SET_RATE, bundle);
    }

    protected final void requestReplay() {
        // A replay request carries no bundle, so listeners get null for this code.
        notifyComponentEvent(UIEventKey.CUSTOM_CODE_REQUEST_REPLAY, null);
    }

    protected final void requestCustomEvent(int code, Bundle bundle) {
        notifyComponentEvent(code, bundle);
    }


    protected final <T extends View> T findViewById(int id) {
        // Searches only inside this component's own view. It works only after
        // onCreateComponentView has returned, for example in onInitView.
        return view.findViewById(id);
    }

    protected void onViewMeasuredOver() {

    }

    protected abstract View onCreateComponentView(Context context);

    /**
     * The hooks below run from the superclass constructor, before any subclass field initializers,
     * so subclass fields are still at their defaults inside them. The view is created first so
     * that onInitView can use findViewById.
     */
    public BaseComponent(Context context) {
        this.context = context;
        view = onCreateComponentView(context);
        initPresenter();
        onInitView();
        onInitListeners();
    }

    protected void initPresenter() {

    }

    protected abstract void onInitView();

    protected void onInitListeners() {

    }

    protected <V extends BaseView, P extends BasePresenter> void bindVP(V view, P presenter) {
        // The presenter gets this component as its router, and then the view is linked to that
        // presenter.
        presenter.setRouter(this);
        view.setPresenter(presenter);
    }

    @Override
    public final void setComponentEventListener(ComponentEventListener componentEventListener) {
        this.componentEventListener = componentEventListener;
    }

    protected final void notifyComponentEvent(int eventCode, Bundle bundle) {
        // Events sent before the container sets a listener are dropped without notice.
        if (componentEventListener != null) {
            componentEventListener.onComponentEvent(eventCode, bundle);
        }
    }

    protected final void releaseComponent() {
        Bundle bundle = BundlePool.obtain();
        // The component's own key is sent, and ComponentContainer's internal listener uses it to
        // remove this view and destroy the component.
        bundle.putSerializable("serializable_data", getKey());
        notifyComponentEvent(UIEventKey.CUSTOM_CODE_RELEASE_COMPONENT, bundle);
    }

    protected final Context getContext() {
        return context;
    }

    /**
     * 动态申请权限
     */
    protected boolean requestSystemPermission(String permission, int action) {
        // Returns true only if the permission is already granted. Otherwise both branches make the
        // same request and false is returned; the outcome arrives later through the activity's
        // onPermissionsResult as a CUSTOM_CODE_RESULT_PERMISSION player event.
        if (ContextCompat.checkSelfPermission(getContext(), permission)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), permission)) {
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{permission}, action);
            } else {
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{permission}, action);
            }
            return false;
        } else {
            return true;
        }
    }

}
