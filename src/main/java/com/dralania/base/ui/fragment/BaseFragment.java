package com.dralania.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.dralania.base.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Base fragment: puts the page's layout (getLayoutId) under an app bar, which is hidden by
 * default, hands it to initView and loads the data (initData) once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected AppBarLayout appBarLayout;
    protected View contentView;

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected void initView(View view) {
    }

    protected boolean isAppBarHidden() {
        return true;
    }

    protected boolean isScrollBehaviorDisabled() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bjbase_fragment_base, container, false);
        ViewGroup content = (ViewGroup) root.findViewById(R.id.bjbase_fragment_base_container);
        appBarLayout = (AppBarLayout) root.findViewById(R.id.bjbase_fragment_base_appbar_layout);
        // Inflating into the container attaches the page and returns the container itself.
        contentView = inflater.inflate(getLayoutId(), content);
        if (isAppBarHidden()) {
            appBarLayout.setVisibility(View.GONE);
        } else if (!isScrollBehaviorDisabled()) {
            ((CoordinatorLayout.LayoutParams) contentView.getLayoutParams()).setBehavior(new AppBarLayout.ScrollingViewBehavior());
        }
        initView(contentView);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }
}
