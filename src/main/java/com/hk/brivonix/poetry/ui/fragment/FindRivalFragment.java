/*
 * Runs the matchmaking screen that waits for an opponent before a poetry battle. initView fetches
 * the activity-scoped FightingViewModel, plays background music and, when a match type arrives,
 * sends a match request over PoetrySocket. initData uses that view model, so it needs initView to
 * have run first. onResume starts an 11-second countdown; if no rival arrives in time, a dialog
 * offers to leave. When a rival arrives, the countdown is cancelled and three chained animation
 * listeners slide the rival in, pop a VS badge, slide both players off, and finally post an event
 * asking for the fighting fragment.
 */
package com.hk.brivonix.poetry.ui.fragment;

import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.base.PoetryBaseFragment;
import com.hk.brivonix.poetry.interfac.OnAnimatorListener;
import com.hk.brivonix.poetry.model.GradeType;
import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.ui.dialogfragment.PoetryCommonDialogFragment;
import com.hk.brivonix.poetry.util.AnimatorUtil;
import com.hk.brivonix.poetry.util.MediaPlayerHelper;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.brivonix.poetry.util.PoetryEvent;
import com.hk.brivonix.poetry.util.PoetrySocket;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.brivonix.poetry.viewmodel.FightingViewModel;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ScreenUtil;

import de.greenrobot.event.EventBus;

/**
 * Holds no match state of its own: the players and the match type live in the shared view model,
 * and the countdown timer and listener fields drive the screen's timing.
 */
public class FindRivalFragment extends PoetryBaseFragment {

    /**
     * Scoped to the host activity in initView, so this screen and other fragments of the same
     * activity see the same players and match type.
     */
    private FightingViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.poetry_fragment_find_rival;
    }

    @Override
    public void initData() {

        // Fills the own-player card whenever the own user changes; a null value leaves the card
        // untouched.
        viewModel.getMine().observe(this, new Observer<PoetryUser>() {
            @Override
            public void onChanged(@Nullable PoetryUser input) {
                if (input == null) {
                    return;
                }
                // 初始化自己的信息
                if (!TextUtils.isEmpty(input.avatarUrl)) {
                    ImageLoader.with(getContext())
                            .placeholder(R.drawable.poetry_avatar_normal)
                            .circleCrop(DpPx.dip2px(getContext(), 2), getResources().getColor(R.color.resource_library_white))
                            .load(input.avatarUrl, $.id(R.id.poetry_fragment_find_rival_mine_container_avatar).view(ImageView.class));
                }
                if (!TextUtils.isEmpty(input.displayName)) {
                    $.id(R.id.poetry_fragment_find_rival_mine_container_name).view(TextView.class).setText(input.displayName);
                }
                if (!TextUtils.isEmpty(input.province)) {
                    $.id(R.id.poetry_fragment_find_rival_mine_container_address).view(TextView.class).setText(input.province);
                }
                // Formats clickFee into the appearance-fee string resource; unlike the other
                // fields, it is set even when the other fields are blank.
                $.id(R.id.poetry_fragment_find_rival_mine_container_money).view(TextView.class).setText(String.format(getResources().getString(R.string.poetry_appearannce_fee), input.clickFee));
            }
        });

        // Arrival of a rival is what ends matchmaking and starts the entrance animation chain.
        viewModel.getRival().observe(this, new Observer<PoetryUser>() {
            @Override
            public void onChanged(@NonNull PoetryUser input) {
                if (input == null) {
                    return;
                }
                // 更新room
                viewModel.getMine().getValue().roomNumber = input.roomNumber;
                if (!TextUtils.isEmpty(input.roomNumber)) {
                    // Shows at most the last 10 characters of the room number, e.g.
                    // "ABCDEFGHIJKLMN" (14 chars) starts at 4 and gives "EFGHIJKLMN"; a shorter
                    // string starts at 0 and is shown whole.
                    $.id(R.id.poetry_fragment_find_rival_room).view(TextView.class).setText(input.roomNumber.substring(Math.max(0, input.roomNumber.length() - 10), input.roomNumber.length()));
                }
                // 找到对手
                // 1. 隐藏预览的页面
                // 2. 开始动画-1
                if (!TextUtils.isEmpty(input.avatarUrl)) {
                    ImageLoader.with(getContext())
                            .placeholder(R.drawable.poetry_avatar_normal)
                            .circleCrop(DpPx.dip2px(getContext(), 2), getResources().getColor(R.color.resource_library_white))
                            .load(input.avatarUrl, $.id(R.id.poetry_fragment_find_rival_rival_container_avatar).view(ImageView.class));
                } else {
                    ImageLoader.with(getContext())
                            .circleCrop(DpPx.dip2px(getContext(), 2), getResources().getColor(R.color.resource_library_white))
                            .load(R.drawable.poetry_avatar_normal, $.id(R.id.poetry_fragment_find_rival_rival_container_avatar).view(ImageView.class));
                }
                if (!TextUtils.isEmpty(input.displayName)) {
                    $.id(R.id.poetry_fragment_find_rival_rival_container_name).view(TextView.class).setText(input.displayName);
                }
                if (!TextUtils.isEmpty(input.province)) {
                    $.id(R.id.poetry_fragment_find_rival_rival_container_address).view(TextView.class).setText(input.province);
                }
                if (!TextUtils.isEmpty(input.appearanceFee)) {
                    $.id(R.id.poetry_fragment_find_rival_rival_container_money).view(TextView.class).setText("出场费:  " + input.appearanceFee + "两银子");
                }
                // Cancelling here keeps the timeout dialog in onFinish from appearing after a
                // rival has already been found.
                countDownTimer.cancel();
                $.id(R.id.poetry_fragment_find_rival_count_down).view(RelativeLayout.class).setVisibility(View.GONE);
                $.id(R.id.poetry_fragment_find_rival_rival_container).view(LinearLayout.class).setVisibility(View.VISIBLE);
                // Slides the rival card from one screen width below down to 20 dp above its place
                // over 1000 ms; vsAnimationListener continues the sequence when it ends.
                AnimatorUtil.translationY($.id(R.id.poetry_fragment_find_rival_rival_container).view(LinearLayout.class),
                        ScreenUtil.getScreenWidth(getContext()),
                        -DpPx.dip2px(getContext(), 20),
                        1000,
                        vsAnimationListener);
            }
        });
    }

    /**
     * Runs 11000 ms with a tick every 1000 ms and is restarted by every onResume.
     */
    CountDownTimer countDownTimer = new CountDownTimer(11000, 1000) {
        @Override
        public void onTick(long l) {
            // The case is the whole seconds left, which swaps the countdown image. At 10 seconds
            // left it shows the "one" image and at 1 second the "ten" image, so the displayed
            // number counts up as time runs out. Readings of 11 or 0 match no case and leave the
            // image as it is.
            switch ((int)(l/1000)) {
                case 10:
                    $.id(R.id.poetry_fragment_find_rival_count_down_time).view(ImageView.class)
                            .setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_one_down));
                    break;
                case 9:
                    $.id(R.id.poetry_fragment_find_rival_count_down_time).view(ImageView.class)
                            .setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_two_down));
                    break;
                case 8:
                    $.id(R.id.poetry_fragment_find_rival_count_down_time).view(ImageView.class)
                            .setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_three_down));
                    break;
                case 7:
                    $.id(R.id.poetry_fragment_find_rival_count_down_time).view(ImageView.class)
                            .setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_four_down));
                    break;
                case 6:
                    $.id(R.id.poetry_fragment_find_rival_count_down_time).view(ImageView.class)
                            .setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_five_down));
                    break;
                case 5:
                    $.id(R.id.poetry_fragment_find_rival_count_down_time).view(ImageView.class)
                            .setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_six_down));
                    break;
                case 4:
                    $.id(R.id.poetry_fragment_find_rival_count_down_time).view(ImageView.class)
                            .setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_seven_down));
                    break;
                case 3:
                    $.id(R.id.poetry_fragment_find_rival_count_down_time).view(ImageView.class)
                            .setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_eight_down));
                    break;
                case 2:
                    $.id(R.id.poetry_fragment_find_rival_count_down_time).view(ImageView.class)
                            .setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_nine_down));
                    break;
                case 1:
                    $.id(R.id.poetry_fragment_find_rival_count_down_time).view(ImageView.class)
                            .setImageDrawable(getContext().getResources().getDrawable(R.drawable.poetry_ten_down));
                    break;
            }
        }

        // Reached only if no rival cancelled the timer; the isAlive() check keeps it from touching
        // views once the fragment is no longer alive.
        @Override
        public void onFinish() {
            if (!isAlive()) {
                return;
            }
            // 隐藏倒计时
            $.id(R.id.poetry_fragment_find_rival_count_down).view(RelativeLayout.class).setVisibility(View.GONE);
            // 显示弹框
            PoetryCommonDialogFragment.Builder builder = new PoetryCommonDialogFragment.Builder();
            // Appends the socket's logger id to the message shown to the user.
            builder.content = "无敌是多么寂寞，无人敢应战，重新发起挑战吧~ " + PoetrySocket.with(getContext()).getLoggerId();
            showDialog(builder, new PoetryCommonDialogFragment.OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogFragment dialog) {
                    // Records a click event, clears the socket, then closes the host activity. The
                    // activity is closed only while the dialog is still attached, since
                    // getActivity() is null otherwise.
                    HubbleUtil.onClickEvent(dialog.getContext(), "21419880", null);
                    PoetrySocket.with(dialog.getContext()).clear();
                    if (dialog.getActivity() == null || !dialog.isAdded()) {
                        return;
                    }
                    dialog.getActivity().finish();

                }

                // Closing the dialog does nothing, so the user stays on this screen with the
                // countdown hidden.
                @Override
                public void onCloseClick(DialogFragment dialog) {

                }
            });
        }
    };

    /**
     * Second step of the entrance chain: plays a sound, shows the VS badge and scales it to 4.0
     * over 500 ms, then hands off to slideAnimationListener.
     */
    OnAnimatorListener vsAnimationListener = new OnAnimatorListener() {
        @Override
        public void onStart() {
            // do nothing
        }

        @Override
        public void onFinish() {
            if (!isAlive()) {
                return;
            }

            SoundPoolHelperImpl.getInstance(getContext()).play("bajian", false);
            $.id(R.id.poetry_fragment_find_rival_vs).view(RelativeLayout.class).setVisibility(View.VISIBLE);
            AnimatorUtil.scaleXY($.id(R.id.poetry_fragment_find_rival_vs).view(RelativeLayout.class),
                    4.0f,
                    500,
                    slideAnimationListener);
        }
    };

    /**
     * Third step: hides the VS badge and sends both cards off screen. It animates each from its
     * current translation, so it starts where the first slide left the rival (−20 dp).
     */
    OnAnimatorListener slideAnimationListener = new OnAnimatorListener() {
        @Override
        public void onStart() {
            // do nothing
        }

        @Override
        public void onFinish() {
            if (!isAlive()) {
                return;
            }

            SoundPoolHelperImpl.getInstance(getContext()).play("hu", false);
            $.id(R.id.poetry_fragment_find_rival_vs).view(RelativeLayout.class).setVisibility(View.GONE);
            // The rival card moves to one screen width below; the own card, built next, moves to
            // 300 dp above.
            ObjectAnimator rivalAnimator = AnimatorUtil.translationY($.id(R.id.poetry_fragment_find_rival_rival_container).view(LinearLayout.class),
                    $.id(R.id.poetry_fragment_find_rival_rival_container).view(LinearLayout.class).getTranslationY(),
                    ScreenUtil.getScreenWidth(getContext()));
            ObjectAnimator mineAnimator = AnimatorUtil.translationY($.id(R.id.poetry_fragment_find_rival_mine_container).view(LinearLayout.class),
                    $.id(R.id.poetry_fragment_find_rival_mine_container).view(LinearLayout.class).getTranslationY(),
                    -DpPx.dip2px(getContext(), 300));

            // Both animators are passed to AnimatorUtil with a 1000 ms duration, and
            // startBattleListener runs when they end.
            AnimatorUtil.translationY(rivalAnimator, mineAnimator, 1000, startBattleListener);
        }
    };

    /**
     * Final step: once the cards have left, it posts an event through EventBus asking for the
     * fighting fragment to be added; this fragment does not add it itself.
     */
    OnAnimatorListener startBattleListener = new OnAnimatorListener() {
        @Override
        public void onStart() {
            // do nothing
        }

        @Override
        public void onFinish() {
            if (!isAlive()) {
                return;
            }

            EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.ADD_FIGHTING_FRAGMENT));
        }
    };

    @Override
    public void initView() {
        // Music plays only when the cached music flag is on; the final argument true is passed as
        // well.
        if (AppCacheHolder.getAppCacheHolder().getPoetryYinYueFlag()) {
            MediaPlayerHelper.play(getContext(), R.raw.find_opponent, true, null);
        }
        // Must be assigned here before any observer or initData touches the view model.
        viewModel = ViewModelProviders.of(getActivity()).get(FightingViewModel.class);

        // Sends a match request for the own user's clickLevel. Type 1 sends "match", type 3 sends
        // "matchTest", and any other value sends nothing. Each new value sends again.
        viewModel.getPkType().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer input) {
                if (input == null) {
                    return;
                }
                switch (input) {
                    case 1:
                        PoetrySocket.with(getContext()).sendMessage("match", new GradeType(viewModel.getMine().getValue().clickLevel));
                        break;
                    case 3:
                        PoetrySocket.with(getContext()).sendMessage("matchTest", new GradeType(viewModel.getMine().getValue().clickLevel));
                        break;
                }
            }
        });

        // 初始化自己的显示
        ImageLoader.with(getContext())
                .circleCrop(DpPx.dip2px(getContext(), 2), getResources().getColor(R.color.resource_library_white))
                .load(R.drawable.poetry_dufu,
                        $.id(R.id.poetry_fragment_find_rival_mine_container_avatar).view(ImageView.class));
    }

    /**
     * Cancels the timer so onFinish cannot build a dialog for a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    /**
     * Only pauses the shared player; onResume decides whether to resume or restart it.
     */
    @Override
    public void onPause() {
        super.onPause();
        MediaPlayerHelper.pause();
    }

    /**
     * Resumes only if the player still holds find_opponent and is paused; if another track is
     * loaded or none is (resource id 0), it starts find_opponent again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppCacheHolder.getAppCacheHolder().getPoetryYinYueFlag()) {
            if (MediaPlayerHelper.getResId() != 0
                    && MediaPlayerHelper.getResId() == R.raw.find_opponent
                    && !MediaPlayerHelper.isPlaying()) {
                MediaPlayerHelper.resume();
            } else {
                MediaPlayerHelper.play(getContext(), R.raw.find_opponent, true, null);
            }
        }
        // Restarting here means returning from the background gives a fresh 11 seconds.
        countDownTimer.start();
        // Pulses the countdown background to 1.1 scale over 3000 ms, with the value 3 also passed
        // and no listener.
        AnimatorUtil.scaleXY($.id(R.id.poetry_fragment_find_rival_count_down_bg).view(ImageView.class), 1.1f, 3000, 3, null);
    }
}
