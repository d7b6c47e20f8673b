/*
 * Shows the quit screen of a friend PK with the current user's avatar and name, read from a view
 * model shared with the host activity. It offers two actions: start a new PK, which is left to
 * event listeners, or jump to level mode, which also posts FIND_FRIEND_PK_ACTIVITY_FINISH and
 * closes the activity.
 */
package com.hk.brivonix.poetry.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.base.PoetryBaseFragment;
import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.ui.view.CommonShapeSelector;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.brivonix.poetry.util.PoetryEvent;
import com.hk.brivonix.poetry.util.PoetryJumper;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.brivonix.poetry.viewmodel.FightingViewModel;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;

import de.greenrobot.event.EventBus;

public class PoetrySourceQuitFragment extends PoetryBaseFragment implements View.OnClickListener {
    private FightingViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.poetry_fragment_source_quit;
    }

    @Override
    public void initView() {
        // Scoped to the activity, so mine is whatever the activity or sibling fragments set;
        // initData uses it, so this has to run first.
        viewModel = ViewModelProviders.of(getActivity()).get(FightingViewModel.class);
    }

    @Override
    public void initData() {
        viewModel.getMine().observe(this, (PoetryUser user) -> {
            // A null user renders nothing; an empty avatar or name keeps the layout's defaults.
            if (user == null) return;
            if (!TextUtils.isEmpty(user.avatarUrl)) {
                ImageLoader.with(getContext()).placeholder(R.drawable.poetry_avatar_normal)
                        .circleCrop(DpPx.dip2px(getContext(), 2),
                                getResources().getColor(R.color.resource_library_white))
                        .load(user.avatarUrl, $.id(R.id.poetry_fragment_source_quit_avatar).view(ImageView.class));
            }
            if (!TextUtils.isEmpty(user.displayName)) {
                $.id(R.id.poetry_fragment_source_quit_name).view(TextView.class).setText(user.displayName);
            }
        });
        $.id(R.id.poetry_fragment_source_quit_pk).view(CommonShapeSelector.class).setOnClickListener(this);
        $.id(R.id.poetry_fragment_source_quit_join).view(CommonShapeSelector.class).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.poetry_fragment_source_quit_pk) {
            // 发起PK
            SoundPoolHelperImpl.getInstance(getContext()).play("click_button", false);
            // Only posts the event; whoever handles ADD_CREAT_ROOM_FRAGMENT_FROM_QUIT decides what
            // comes next.
            EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.ADD_CREAT_ROOM_FRAGMENT_FROM_QUIT));
        } else if (view.getId() == R.id.poetry_fragment_source_quit_join) {
            // 进入闯关并关闭当前页面
            SoundPoolHelperImpl.getInstance(getContext()).play("click_button", false);
            // Passes the current mine value as is, which is null if no user has been set yet.
            PoetryJumper.poetryLevel(viewModel.getMine().getValue());
            EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.FIND_FRIEND_PK_ACTIVITY_FINISH));
            // The finish event is posted before the activity closes, so listeners hear it while
            // this fragment still exists.
            getActivity().finish();
        }
    }
}
