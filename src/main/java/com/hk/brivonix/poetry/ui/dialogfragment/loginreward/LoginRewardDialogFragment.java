/*
 * Displays a grid of login rewards built from a LoginRewardModel passed in the arguments bundle,
 * plus a button that reports taps to a listener the caller supplies. getInstance stores the model
 * under the key "loginRewardModel". initData reads the model back and attaches an adapter over its
 * awards to the grid that bindViews looked up. The dialog is centred with 20dp side margins.
 */
package com.hk.brivonix.poetry.ui.dialogfragment.loginreward;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.adapter.LoginRewardAdapter;
import com.hk.brivonix.poetry.model.LoginRewardModel;
import com.hk.brivonix.poetry.ui.dialogfragment.base.PoetryBaseDialogFragment;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * 登录奖励
 */
public class LoginRewardDialogFragment extends PoetryBaseDialogFragment {

    private LoginRewardModel loginRewardModel;
    private GridView gridView;
    private TextView tvGetReward;
    private LoginRewardAdapter adapter;
    private OnReceiveClickListener clickListener;

    public interface OnReceiveClickListener {
        void onReceiveClick();
    }

    /**
     * Use this factory rather than the plain constructor, because initData reads the model only
     * from the arguments and dereferences it right away.
     */
    public static LoginRewardDialogFragment getInstance(LoginRewardModel model){
        LoginRewardDialogFragment fragment = new LoginRewardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("loginRewardModel", model);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void initData() {
        if (getArguments() != null){
            loginRewardModel = (LoginRewardModel) getArguments().getSerializable("loginRewardModel");
        }

        // The adapter is built once per fragment instance, so a later initData call reuses it with
        // the awards it was first given, even though the model field is read again.
        if (adapter == null){
            adapter = new LoginRewardAdapter(getActivity(), loginRewardModel.awards);
        }

        // Depends on bindViews having already set gridView.
        gridView.setAdapter(adapter);
    }
    private void initListener() {
        tvGetReward.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onReceiveClick();
            }
        });
    }
    @Override
    protected void bindViews(ViewQuery query) {
        gridView = query.id(R.id.poetry_dialog_fragment_login_reward_grid_view).view(GridView.class);
        tvGetReward = query.id(R.id.poetry_dialog_fragment_login_reward_click_get_reward).view(TextView.class);
        initListener();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.poetry_dialog_fragment_login_reward;
    }


    @Override
    protected int getHorizontalMargin() {
        return DpPx.dip2px(getActivity(), 20);
    }

    @Override
    protected int getVerticalMargin() {
        return 0;
    }

    @Override
    protected boolean isBottomAligned() {
        return false;
    }

    public void setReceiveClickListener(OnReceiveClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
