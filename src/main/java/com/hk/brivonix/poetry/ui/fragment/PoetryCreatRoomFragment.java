/*
 * Runs the friend-PK waiting room, both for the player who creates a room and for one who enters
 * it with the flag set to true. initView reads that flag, registers on EventBus, asks the server
 * for a room when creating, and binds the activity-scoped FightingViewModel, watching the player's
 * own data and the rival's. initData uses the viewModel field that initView assigns, so it relies
 * on running after initView; it then watches the room number, which onEventMainThread feeds from
 * the FRIEND_ROOM_CREAT reply. A room number starts a 90-second invite countdown whose end opens a
 * dialog that closes the activity, while a rival's arrival cancels it and starts a 3-second
 * countdown that posts ADD_FIGHTING_FRAGMENT.
 */
package com.hk.brivonix.poetry.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.base.PoetryBaseFragment;
import com.hk.brivonix.poetry.model.PoetryCreatRoomNumber;
import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.ui.dialogfragment.PoetryCommonDialogFragment;
import com.hk.brivonix.poetry.ui.view.CommonShapeSelector;
import com.hk.brivonix.poetry.util.MediaPlayerHelper;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.brivonix.poetry.util.PoetryEvent;
import com.hk.brivonix.poetry.util.PoetrySocket;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.brivonix.poetry.viewmodel.FightingViewModel;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * @description: 朋友PK－创建房间－等待加入房间
 */
public class PoetryCreatRoomFragment extends PoetryBaseFragment {

    /**
     * Bundle key that newInstance writes and initView reads back for the enter flag.
     */
    private static final String ENTER_TYPE = "type";

    /**
     * Taken from the activity's ViewModelProvider, so other fragments in the same activity share
     * its mine, rival and room-number data.
     */
    private FightingViewModel viewModel;

    //true :透传。false：创建。
    private boolean type = false;


    //邀请时长倒计时；
    CountDownTimer overtimeTimer = new CountDownTimer(91000, 1000) {
        // The 91000 ms total with a 1000 ms step makes the first tick show 90 and lets the text
        // count down to 1 before onFinish writes 0.
        @Override
        public void onTick(long millisUntilFinished) {
            // The cast binds before the division, so 90999 ms becomes 90999 and then 90 after
            // integer division.
            int time = (int) millisUntilFinished / 1000;
            //时间开始倒计时
            $.id(R.id.poetry_fragment_poetry_creat_room_count_down_time).view(TextView.class).setText(time + "");
        }

        @Override
        public void onFinish() {
            // The timer may finish after the fragment is gone, so when isAlive() is false no view
            // is touched and no dialog is shown.
            if (!isAlive()) {
                return;
            }
            $.id(R.id.poetry_fragment_poetry_creat_room_count_down_time).view(TextView.class).setText("0");
            //超过90s弹窗提示：邀请超时
            PoetryCommonDialogFragment.Builder builder = new PoetryCommonDialogFragment.Builder();
            builder.content = getContext().getResources().getString(R.string.poetry_user_invite_friend_overtime);
            builder.isContentCenter = true;
            // Both buttons of exitDialogListener finish the activity, so an invite timeout leaves
            // the whole room screen.
            showDialog(builder, exitDialogListener);
        }
    };

    //弹框监听；
    PoetryCommonDialogFragment.OnButtonClickListener exitDialogListener = new PoetryCommonDialogFragment.OnButtonClickListener() {
        // Either the button or the close control finishes the host activity; the dialog gives the
        // user no way to keep waiting.
        @Override
        public void onButtonClick(DialogFragment dialog) {
            getActivity().finish();
        }

        @Override
        public void onCloseClick(DialogFragment dialog) {
            getActivity().finish();
        }
    };

    //进入匹配阶段3s
    CountDownTimer startMatchTimer = new CountDownTimer(4000, 1000) {
        // A 4000 ms total with 1000 ms ticks shows 3, 2 and 1, and plays the "hu" sound once on
        // each tick.
        @Override
        public void onTick(long millisUntilFinished) {
            int time = (int) millisUntilFinished / 1000;
            //开始匹配倒计时
            $.id(R.id.poetry_fragment_poetry_creat_room_count_down_time).view(TextView.class).setText(time + "");
            SoundPoolHelperImpl.getInstance(getContext()).play("hu", false);
        }

        @Override
        public void onFinish() {
            // Switching to the fight screen is left to whatever handles ADD_FIGHTING_FRAGMENT on
            // the bus; this fragment only announces it.
            EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.ADD_FIGHTING_FRAGMENT));
        }
    };

    /**
     * Pass true when entering a room that already exists and false to create a new one; the value
     * goes into the arguments so it is kept if the fragment is recreated.
     */
    public static PoetryCreatRoomFragment newInstance(boolean enterType) {
        PoetryCreatRoomFragment fragment = new PoetryCreatRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ENTER_TYPE, enterType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.poetry_fragment_poetry_creat_room;
    }


    @Override
    public void initData() {
        //ViewModel 消息：创建房间，等待用户进入；
        viewModel.getRoomNumber().observe(this, new Observer<PoetryCreatRoomNumber>() {
            @Override
            public void onChanged(@Nullable PoetryCreatRoomNumber poetryCreatRoomNumber) {
                if (poetryCreatRoomNumber == null) {
                    return;
                }
                // A player entering an existing room gets no password display and no invite timer.
                // For a creator, an empty password is ignored, so the countdown starts only once a
                // real number arrives.
                if (type) {
                    //透传。则什么都不用做
                } else if (!TextUtils.isEmpty(poetryCreatRoomNumber.password)) {
                    //创建房间。保存房间号；
                    $.id(R.id.poetry_fragment_poetry_creat_room_number).view(TextView.class).setText(poetryCreatRoomNumber.password);
                    $.id(R.id.poetry_fragment_poetry_creat_room_number_container).view(LinearLayout.class).setVisibility(View.VISIBLE);
                    $.id(R.id.poetry_fragment_poetry_creat_room_quit).view(CommonShapeSelector.class).setVisibility(View.VISIBLE);
                    //开始倒计时；
                    overtimeTimer.start();
                }
            }
        });
    }

    @Override
    public void initView() {
        // Read before the socket call and before any observer is registered, since each of them
        // branches on type.
        type = getArguments().getBoolean(ENTER_TYPE);
        //创建房间，播放音乐，
        if (AppCacheHolder.getAppCacheHolder().getPoetryYinYueFlag()){
            MediaPlayerHelper.play(getContext(), R.raw.find_opponent, true, null);
        }
        // Registration comes before createFriendRoom is sent, so the FRIEND_ROOM_CREAT reply cannot
        // arrive before a subscriber exists. onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Only the creator asks the server for a room; the reply comes back as a FRIEND_ROOM_CREAT
        // event.
        if (!type) {
            //创建房间
            PoetrySocket.with(getContext()).sendMessage("createFriendRoom", null);
        }
        // Placeholder shown until the rival observer writes the real name.
        $.id(R.id.poetry_fragment_poetry_creat_room_rival_container_name).view(TextView.class).setText("? ? ?");
        viewModel = ViewModelProviders.of(getActivity()).get(FightingViewModel.class);
        viewModel.setPkType(2);

        viewModel.getMine().observe(this, new Observer<PoetryUser>() {
            @Override
            public void onChanged(@Nullable PoetryUser poetryUser) {
                if (poetryUser == null) {
                    return;
                }

                //自己信息更改：头像，名称，
                if (!TextUtils.isEmpty(poetryUser.avatarUrl)) {
                    ImageLoader.with(getContext())
                            .placeholder(R.drawable.poetry_avatar_normal)
                            .circleCrop(DpPx.dip2px(getContext(), 2), getResources().getColor(R.color.resource_library_white))
                            .load(poetryUser.avatarUrl, $.id(R.id.poetry_poetry_creat_room_mine_container_avatar).view(ImageView.class));
                }
                //自己信息更改：标签（创建进入（false）-房主；透传进入（true）-参与方）
                if (!type) {
                    // The creator's tag sits on their own side, while an entering player marks the
                    // rival side, which is the room owner's.
                    $.id(R.id.poetry_fragment_poetry_creat_room_mine_container_tag_container).view(CommonShapeSelector.class).setVisibility(View.VISIBLE);
                } else {
                    $.id(R.id.poetry_fragment_poetry_creat_room_rival_container_tag_container).view(CommonShapeSelector.class).setVisibility(View.VISIBLE);
                }
                //自己信息更改：名字
                if (!TextUtils.isEmpty(poetryUser.displayName)) {
                    $.id(R.id.poetry_fragment_poetry_creat_room_container_name).view(TextView.class).setText(poetryUser.displayName);
                }
            }
        });

        viewModel.getRival().observe(this, new Observer<PoetryUser>() {
            @Override
            public void onChanged(@Nullable PoetryUser poetryUser) {
                if (poetryUser == null) {
                    return;
                }
                // Sets roomNumber on the current user's object in place; this field assignment
                // does not make the mine LiveData emit again.
                viewModel.getMine().getValue().roomNumber = poetryUser.roomNumber;
                //修改对战方信息：房间号显示
                if (!TextUtils.isEmpty(poetryUser.roomNumber)) {
                    // Shows only the last 10 characters. A roomNumber shorter than 10 is shown
                    // whole.
                    $.id(R.id.poetry_fragment_poetry_creat_room_number_container_room).view(TextView.class).setText(poetryUser.roomNumber.substring(Math.max(0, poetryUser.roomNumber.length() - 10), poetryUser.roomNumber.length()));
                }
                //对手：头像显示
                if (!TextUtils.isEmpty(poetryUser.avatarUrl)) {
                    ImageLoader.with(getContext())
                            .placeholder(R.drawable.poetry_avatar_normal)
                            .circleCrop(DpPx.dip2px(getContext(), 2), getResources().getColor(R.color.resource_library_white))
                            .load(poetryUser.avatarUrl, $.id(R.id.poetry_fragment_poetry_creat_room_rival_container_avatar).view(ImageView.class));
                }
                //改变对手信息
                if (!TextUtils.isEmpty(poetryUser.displayName)) {
                    $.id(R.id.poetry_fragment_poetry_creat_room_rival_container_name).view(TextView.class).setText(poetryUser.displayName);
                }
                //关掉倒计时
                overtimeTimer.cancel();
                //房间号，显示，并停止
                $.id(R.id.poetry_fragment_poetry_creat_room_number_container).view(LinearLayout.class).setVisibility(View.VISIBLE);
                $.id(R.id.poetry_fragment_poetry_creat_room_quit).view(CommonShapeSelector.class).setVisibility(View.VISIBLE);
                // The container stays visible to show the room number from the rival, while the
                // password text is hidden.
                $.id(R.id.poetry_fragment_poetry_creat_room_number).view(TextView.class).setVisibility(View.GONE);
                $.id(R.id.poetry_fragment_poetry_creat_room_tip).view(TextView.class).setText("比赛即将开始");
                // Preset to 3 so the text is correct before startMatchTimer delivers its first
                // tick.
                $.id(R.id.poetry_fragment_poetry_creat_room_count_down_time).view(TextView.class).setText("3");
                // Runs only after overtimeTimer is cancelled above, so the invite timeout dialog
                // cannot appear once a rival has joined.
                startMatchTimer.start();
            }
        });
        $.id(R.id.poetry_fragment_poetry_creat_room_quit).view(CommonShapeSelector.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the click sound and then finishes the activity, leaving the room at once
                // with no confirmation.
                SoundPoolHelperImpl.getInstance(getContext()).play("click_button", false);
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled so that neither writes to destroyed views, and so that
        // ADD_FIGHTING_FRAGMENT is not posted after the user leaves.
        overtimeTimer.cancel();
        startMatchTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The EventBus callback runs on the main thread. Only FRIEND_ROOM_CREAT, the create-room
     * reply, is handled. Its bundle carries the number under "creatroomsuccess".
     */
    public void onEventMainThread(PoetryEvent poetryEvent) {
        if (poetryEvent.eventType == PoetryConstants.EventBusType.FRIEND_ROOM_CREAT) {
            //接受衣房间号；
            PoetryCreatRoomNumber poetryCreatRoomNumber = (PoetryCreatRoomNumber) poetryEvent.getData().getSerializable("creatroomsuccess");
            // Setting the value triggers the room-number observer from initData, which shows the
            // password and starts the invite countdown.
            viewModel.setRoomNumber(poetryCreatRoomNumber);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music is paused whenever the fragment is not in the foreground; onResume decides whether
        // to resume it or restart it.
        MediaPlayerHelper.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppCacheHolder.getAppCacheHolder().getPoetryYinYueFlag()){
            // Resumes only when the paused track is find_opponent; in every other case it starts
            // find_opponent again from the beginning, looping.
            if (MediaPlayerHelper.getResId() != 0 && MediaPlayerHelper.getResId() == R.raw.find_opponent && !MediaPlayerHelper.isPlaying()) {
                MediaPlayerHelper.resume();
                return;
            }
            MediaPlayerHelper.play(getContext(), R.raw.find_opponent, true, null);
        }
    }

}
