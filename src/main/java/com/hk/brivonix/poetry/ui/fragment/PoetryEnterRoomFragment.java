/*
 * Runs the join-room screen: it shows the current user's avatar and name from the activity-scoped
 * FightingViewModel and opens the soft keyboard for the room number. When the input view reports a
 * finished entry, the number is sent to the server as joinFriendRoom. initView assigns viewModel
 * and initData observes it, so initData relies on running after initView. The find_opponent music
 * plays when the music flag is on and follows pause and resume.
 */
package com.hk.brivonix.poetry.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.base.PoetryBaseFragment;
import com.hk.brivonix.poetry.model.PoetryCreatRoomNumber;
import com.hk.brivonix.poetry.ui.view.PoetryInputView;
import com.hk.brivonix.poetry.util.MediaPlayerHelper;
import com.hk.brivonix.poetry.util.PoetrySocket;
import com.hk.brivonix.poetry.viewmodel.FightingViewModel;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;

/**
 * @description: 朋友PK－加入房间
 */
public class PoetryEnterRoomFragment extends PoetryBaseFragment {

    /**
     * Shared through the activity, so user data set by other fragments in the same activity is
     * visible here.
     */
    private FightingViewModel viewModel;


    @Override
    public int getLayoutId() {
        return R.layout.poetry_fragment_enter_room;
    }

    @Override
    public void initData() {

        //更改 房主信息 (头像和名称)
        viewModel.getMine().observe(this, (poetryUser) -> {
            if (poetryUser == null) {
                return;
            }
            //头像
            if (!TextUtils.isEmpty(poetryUser.avatarUrl)) {
                ImageLoader.with(getContext())
                        .placeholder(R.drawable.poetry_avatar_normal)
                        .circleCrop(DpPx.dip2px(getContext(), 2), getResources().getColor(R.color.resource_library_white))
                        .load(poetryUser.avatarUrl, $.id(R.id.poetry_fragment_enter_room_container_avatar).view(ImageView.class));
            }
            if (!TextUtils.isEmpty(poetryUser.displayName)) {
                $.id(R.id.poetry_fragment_enter_room_container_name).view(TextView.class).setText(poetryUser.displayName);
            }
        });
        // Called after the observer is set up so the keyboard opens ready for the room-number
        // entry.
        forceOpenSoftKeyboard();
    }


    @Override
    public void initView() {
        //创建房间，播放音乐
        if (AppCacheHolder.getAppCacheHolder().getPoetryYinYueFlag()){
            MediaPlayerHelper.play(getContext(), R.raw.find_opponent, true, null);
        }

        viewModel = ViewModelProviders.of(getActivity()).get(FightingViewModel.class);

        $.id(R.id.poetry_fragment_enter_room_input_room_number).view(PoetryInputView.class).setOnFinishListener((num) -> {
            PoetryCreatRoomNumber poetryCreatRoomNumber = new PoetryCreatRoomNumber();
            // The typed number travels in the password field of the same model that a create-room
            // reply uses.
            poetryCreatRoomNumber.password = num;
            PoetrySocket.with(getContext()).sendMessage("joinFriendRoom", poetryCreatRoomNumber);
        });
    }


    public void forceOpenSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // toggleSoftInput flips the keyboard state, so it is called only when the manager reports
        // that no view is active.
        if (!imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Only calls super; this fragment registers nothing on EventBus and starts no timers that
     * would need releasing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayerHelper.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppCacheHolder.getAppCacheHolder().getPoetryYinYueFlag()){
            // Resumes find_opponent if it was paused; in every other case it starts the track
            // again, looping.
            if (MediaPlayerHelper.getResId() != 0 && MediaPlayerHelper.getResId() == R.raw.find_opponent && !MediaPlayerHelper.isPlaying()) {
                MediaPlayerHelper.resume();
                return;
            }
            MediaPlayerHelper.play(getContext(), R.raw.find_opponent, true, null);
        }
    }
}
