/*
 * Base class for the room's fragments. onCreateView inflates getLayoutId(), wraps the view in
 * QueryPlus and calls init. The registered presenter then follows the view lifecycle: it
 * subscribes in onViewCreated, unsubscribes in onDestroyView and is destroyed in onDestroy.
 * Subclasses must call setBasePresenter in init or earlier for the first subscribe to happen.
 */
package com.baijiahulian.live.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valravia.android.zenberix_basesdk.mvp.BasePresenter;
import com.baijiahulian.live.ui.utils.QueryPlus;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;

/**
 * 教室内各个Fragment的基类：加载getLayoutId()的布局后调用init，并在视图的生命周期里订阅和释放presenter
 */
public abstract class BaseFragment extends Fragment {

    protected View view;
    protected View rootView;
    /**
     * b, query and viewFinder all point to the same QueryPlus, built on the inflated view.
     */
    protected QueryPlus b;
    protected QueryPlus query;
    protected QueryPlus viewFinder;
    protected Context context;
    private BasePresenter basePresenter;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        view = inflater.inflate(getLayoutId(), container, false);
        rootView = view;
        b = query = viewFinder = QueryPlus.with(view);
        init(savedInstanceState);
        return view;
    }

    protected void init(Bundle savedInstanceState) {
    }

    protected void setBasePresenter(BasePresenter presenter) {
        this.basePresenter = presenter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (basePresenter != null) {
            basePresenter.subscribe();
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here and subscribing again in onViewCreated lets the same presenter follow
        // a recreated view until onDestroy.
        if (basePresenter != null) {
            basePresenter.unSubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (basePresenter != null) {
            basePresenter.destroy();
            basePresenter = null;
        }
        super.onDestroy();
    }

    protected void showToast(String msg) {
        // getContext is null once the fragment is detached, and in that case the toast is dropped.
        if (getContext() != null) {
            UIToastUtil.getInstance().showToast(getContext(), msg);
        }
    }
}
