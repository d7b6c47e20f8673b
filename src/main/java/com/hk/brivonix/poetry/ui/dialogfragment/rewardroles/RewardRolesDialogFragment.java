/*
 * Shows the reward rules as a vertical list driven by a PoetryAwardRule passed in the arguments,
 * with one acknowledge button that plays a click sound and closes the dialog. getInstance stores
 * the rule under "rolesModel". bindViews finds the RecyclerView, gives it a vertical
 * LinearLayoutManager and wires the button, and initData then attaches an adapter built from the
 * rule.
 */
package com.hk.brivonix.poetry.ui.dialogfragment.rewardroles;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.adapter.RewardRolesAdapter;
import com.hk.brivonix.poetry.model.PoetryAwardRule;
import com.hk.brivonix.poetry.ui.dialogfragment.base.PoetryBaseDialogFragment;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ViewQuery;

/**
 * 获取奖励规则
 */
public class RewardRolesDialogFragment extends PoetryBaseDialogFragment {

    private PoetryAwardRule rolesModel;
    private RecyclerView recyclerView;
    private TextView tvIknow;
    private RewardRolesAdapter adapter;

    public static RewardRolesDialogFragment getInstance(PoetryAwardRule rule){
        RewardRolesDialogFragment fragment = new RewardRolesDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("rolesModel", rule);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        if (getArguments() != null){
            rolesModel = (PoetryAwardRule) getArguments().getSerializable("rolesModel");
        }

        // The adapter is created only once, so if initData runs again it keeps the first rule even
        // though rolesModel is read again. The whole rule object is passed in, not one of its
        // fields, so a missing argument reaches the adapter as null instead of failing here.
        if (adapter == null){
            adapter = new RewardRolesAdapter(getActivity(), rolesModel);
        }

        recyclerView.setAdapter(adapter);
    }
    private void initListener() {
        tvIknow.setOnClickListener(v -> {
            // The sound plays before dismiss, while the fragment is still attached and getActivity
            // still returns its host.
            SoundPoolHelperImpl.getInstance(getActivity()).play("click_button", false);
            dismiss();
        });
    }
    @Override
    protected void bindViews(ViewQuery query) {
        recyclerView = query.id(R.id.poetry_dialog_fragment_reward_roles_recycler_view).view(RecyclerView.class);
        // A RecyclerView with no layout manager lays out no items, so this must be in place before
        // initData attaches the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        tvIknow = query.id(R.id.poetry_dialog_fragment_reward_roles_i_know).view(TextView.class);
        initListener();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.poetry_dialog_fragment_reward_roles;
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

}
