/*
 * Each fragment's lifecycle runs three steps in order. onCreate injects routerViewModel and
 * sdkContext through a graph the activity builds from getModule. onCreateView inflates the view
 * and keeps it. onActivityCreated then calls init, when both the view and the injected fields are
 * ready.
 */
package com.baijiahulian.liveplayer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baijiahulian.liveplayer.activity.LPLivePlayerActivity;
import com.baijiahulian.liveplayer.context.LPSDKContext;
import com.baijiahulian.liveplayer.viewmodels.LPRouterViewModel;

import javax.inject.Inject;

/**
 * Base of the live room's fragments: injects the fragment through the room activity's graph plus
 * the fragment's own module, builds its view (getLayoutView, by default the layout getLayoutId
 * names) and calls init once the view is there.
 */
public abstract class LPBaseFragment extends Fragment {

    /**
     * Package-private so the injector can set it; it is null until onCreate has run.
     */
    @Inject
    LPRouterViewModel routerViewModel;
    @Inject
    LPSDKContext sdkContext;

    protected View view;

    protected abstract Object getModule();

    public abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState);

    protected View getLayoutView() {
        return LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection happens here, before onCreateView and init, so subclasses can use injected
        // fields from init on. The host must be LPLivePlayerActivity, or the cast throws
        // ClassCastException.
        super.onCreate(savedInstanceState);
        ((LPLivePlayerActivity) getActivity()).createScopedGraph(getModule()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 falls back to getLayoutView. The container is passed for layout params
        // but the view is not attached, since the fragment manager adds the returned view itself.
        view = getLayoutId() != 0 ? inflater.inflate(getLayoutId(), container, false) : getLayoutView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so view is set when init binds its widgets.
        init(savedInstanceState);
    }

    public LPRouterViewModel getRouterViewModel() {
        return routerViewModel;
    }

    public LPSDKContext getLPSdkContext() {
        return sdkContext;
    }

    protected void showToast(String message) {
        // A detached fragment has no activity, so a late callback just drops the toast.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
