/*
 * Renders the end-of-match screen from an activity-scoped FightingViewModel and plays a staged
 * reveal. Observers registered in initData copy the match type into pkType and the outcome into
 * result. They also fill in both players' names, avatars, room number and scores. The result
 * observer slides both player panels in; its listener calls showScore, whose fade-in listener
 * calls showStatus, which shows the outcome view and schedules delayed reveals of the action
 * buttons. onClick then reads pkType to decide whether each button reports a tracking event, posts
 * an EventBus event, opens login, shares an invite link or finishes the activity.
 */
package com.hk.brivonix.poetry.ui.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.base.PoetryBaseFragment;
import com.hk.brivonix.poetry.interfac.OnAnimatorListener;
import com.hk.brivonix.poetry.model.PoetryPKResult;
import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.ui.view.CommonShapeSelector;
import com.hk.brivonix.poetry.ui.view.FightingDogFallView;
import com.hk.brivonix.poetry.ui.view.FightingLoseView;
import com.hk.brivonix.poetry.ui.view.FightingWinView;
import com.hk.brivonix.poetry.util.AnimatorUtil;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.brivonix.poetry.util.PoetryEvent;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.brivonix.poetry.viewmodel.FightingViewModel;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.ScreenUtil;
import com.hk.zenvenix.common.util.UserHolderUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 战斗结束界面
 */
public class FightingOverFragment extends PoetryBaseFragment implements View.OnClickListener {

    /**
     * Obtained in initView through ViewModelProviders scoped to the host activity, so it is the
     * same instance any other caller scoped to that activity receives; initData dereferences it at
     * once, so initView must have run first.
     */
    private FightingViewModel viewModel;
    //结果
    private PoetryPKResult result;
    //类型
    private int pkType;

    @Override
    public int getLayoutId() {
        return R.layout.poetry_activity_fighting_over;
    }

    /**
     * Registers four observers bound to this fragment's lifecycle; each runs again on every new
     * value, so labels, avatars and the whole animation sequence are re-applied if the view model
     * emits again.
     */
    @Override
    public void initData() {
        viewModel.getPkType().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                pkType = integer;
                // Only 2 and 3 relabel the buttons; any other value, including 1, leaves both
                // labels untouched and the invite label visible.
                switch (pkType) {
                    case 3:
                        // For type 3 the continue button takes the poetry_join_fighting text and
                        // the invite label is hidden; showStatus likewise never reveals the invite
                        // button for this type.
                        $.id(R.id.poetry_activity_fighting_over_continue_fight_text).view(TextView.class)
                                .setText(getContext().getResources().getString(R.string.poetry_join_fighting));
                        $.id(R.id.poetry_activity_fighting_over_invite_friend_text).view(TextView.class)
                                .setVisibility(View.GONE);
                        break;
                    case 2:
                        $.id(R.id.poetry_activity_fighting_over_continue_fight_text).view(TextView.class)
                                .setText(getContext().getResources().getString(R.string.poetry_friend_pk_again));
                        $.id(R.id.poetry_activity_fighting_over_invite_friend_text).view(TextView.class)
                                .setText(getContext().getResources().getString(R.string.poetry_friend_pk_invite_other));
                        break;
                    default:
                        break;
                }
            }
        });
        viewModel.getMine().observe(this, new Observer<PoetryUser>() {
            @Override
            public void onChanged(@Nullable PoetryUser user) {
                // A null value is ignored, so the previously shown name and avatar stay on screen.
                if (user == null) {
                    return;
                }
                if (!TextUtils.isEmpty(user.roomNumber)) {
                    // Shows at most the last 10 characters: a 12-character number gives
                    // substring(2, 12), while a 7-character one gives Math.max(0, -3) = 0 and is
                    // shown whole.
                    $.id(R.id.poetry_activity_fighting_over_continue_fight_room).view(TextView.class)
                            .setText(user.roomNumber.substring(Math.max(0, user.roomNumber.length() - 10), user.roomNumber.length()));
                }
                $.id(R.id.poetry_activity_fighting_over_container_name).view(TextView.class)
                        .setText(user.displayName);
                // Without an avatar URL a local drawable is loaded instead, with the same 2 dp
                // white circular border but no placeholder.
                if (!TextUtils.isEmpty(user.avatarUrl)) {
                    ImageLoader.with(getContext())
                            .placeholder(R.drawable.poetry_avatar_normal)
                            .circleCrop(DpPx.dip2px(getContext(), 2), getResources().getColor(R.color.resource_library_white))
                            .load(user.avatarUrl, $.id(R.id.poetry_activity_fighting_over_container_avatar).view(ImageView.class));
                } else {
                    ImageLoader.with(getContext())
                            .circleCrop(DpPx.dip2px(getContext(), 2), getResources().getColor(R.color.resource_library_white))
                            .load(R.drawable.poetry_dufu, $.id(R.id.poetry_activity_fighting_over_container_avatar).view(ImageView.class));
                }
            }
        });
        viewModel.getRival().observe(this, new Observer<PoetryUser>() {
            @Override
            public void onChanged(@Nullable PoetryUser user) {
                if (user == null) {
                    return;
                }
                $.id(R.id.poetry_activity_fighting_over_rival_container_name).view(TextView.class)
                        .setText(user.displayName);
                // The rival's avatar has no local fallback; the URL is passed as it is, with the
                // same placeholder and 2 dp white border.
                ImageLoader.with(getContext())
                        .placeholder(R.drawable.poetry_avatar_normal)
                        .circleCrop(DpPx.dip2px(getContext(), 2), getResources().getColor(R.color.resource_library_white))
                        .load(user.avatarUrl, $.id(R.id.poetry_activity_fighting_over_rival_container_avatar).view(ImageView.class));
            }
        });
        viewModel.getPKResult().observe(this, new Observer<PoetryPKResult>() {
            @Override
            public void onChanged(@Nullable PoetryPKResult result) {
                // Null is ignored; each non-null result starts the whole reveal sequence again
                // from the slide-in.
                if (result == null) {
                    return;
                }
                // Stored because showScore and showStatus run later from animator callbacks and
                // read the outcome from this field rather than from the observer argument.
                FightingOverFragment.this.result = result;
                $.id(R.id.poetry_activity_fighting_over_rival_container_score).view(TextView.class)
                        .setText(result.enemyTotalScore + "");
                $.id(R.id.poetry_activity_fighting_over_mine_container_score).view(TextView.class)
                        .setText(result.totalScore + "");

                // The panels are made visible and then started one screen width outside their
                // resting place, so they enter from the screen edges.
                $.id(R.id.poetry_activity_fighting_over_mine_container).view(LinearLayout.class)
                        .setVisibility(View.VISIBLE);
                $.id(R.id.poetry_activity_fighting_over_rival_container).view(LinearLayout.class)
                        .setVisibility(View.VISIBLE);
                // Plays both slides together for 1000 ms: the player's panel moves from one screen
                // width left to offset 0 and the rival's from one screen width right to 0; when
                // they finish, scoreAnimatorListener triggers showScore.
                AnimatorUtil.playWith(AnimatorUtil.translationX($.id(R.id.poetry_activity_fighting_over_mine_container)
                                        .view(LinearLayout.class)
                                , -ScreenUtil.getScreenWidth(getContext())
                                , DpPx.dip2px(getContext(), 0))
                        , AnimatorUtil.translationX($.id(R.id.poetry_activity_fighting_over_rival_container)
                                        .view(LinearLayout.class)
                                , ScreenUtil.getScreenWidth(getContext())
                                , -DpPx.dip2px(getContext(), 0))
                        , 1000, scoreAnimatorListener);
            }
        });
    }

    @Override
    public void initView() {
        // Both action buttons use this fragment as click handler; they are only made visible later
        // by the delayed runnables in showStatus.
        viewModel = ViewModelProviders.of(getActivity()).get(FightingViewModel.class);
        $.id(R.id.poetry_activity_fighting_over_continue_fight).view(CommonShapeSelector.class).
                setOnClickListener(this);
        $.id(R.id.poetry_activity_fighting_over_invite_friend).view(CommonShapeSelector.class).
                setOnClickListener(this);
    }

    /**
     * 展示分数
     */
    private void showScore() {
        // result.result picks the winner badge: 1 marks the player's avatar and 2 the rival's; 0
        // or any other value shows no badge, but the score boxes below still fade in.
        switch (result.result) {
            case 1:
                $.id(R.id.poetry_activity_fighting_over_container_avatar_win).view(ImageView.class)
                        .setVisibility(View.VISIBLE);
                AnimatorUtil.alpha($.id(R.id.poetry_activity_fighting_over_container_avatar_win).view(ImageView.class)
                        , 0
                        , 1
                        , 500
                        , null);
                break;
            case 2:
                $.id(R.id.poetry_activity_fighting_over_rival_container_avatar_win).view(ImageView.class)
                        .setVisibility(View.VISIBLE);
                AnimatorUtil.alpha($.id(R.id.poetry_activity_fighting_over_rival_container_avatar_win).view(ImageView.class)
                        , 0
                        , 1
                        , 500
                        , null);
                break;
            default:
                break;
        }
        $.id(R.id.poetry_activity_fighting_over_rival_container_score_container).view(CommonShapeSelector.class)
                .setVisibility(View.VISIBLE);
        // Both score boxes fade from 0 to 1 together over 500 ms, and statusAnimatorListener calls
        // showStatus when they finish.
        AnimatorUtil.playWith(AnimatorUtil.alpha($.id(R.id.poetry_activity_fighting_over_rival_container_score_container).view(CommonShapeSelector.class)
                , 0
                , 1)
                , AnimatorUtil.alpha($.id(R.id.poetry_activity_fighting_over_mine_container_score_container).view(CommonShapeSelector.class)
                        , 0
                        , 1)
                , 500
                , statusAnimatorListener);
        $.id(R.id.poetry_activity_fighting_over_mine_container_score_container).view(CommonShapeSelector.class)
                .setVisibility(View.VISIBLE);
    }

    /**
     * 展示结果
     */
    private void showStatus() {
        // Uses the same outcome codes as showScore: 1 shows FightingWinView with gold and
        // counterattack, 2 FightingLoseView with gold, 0 FightingDogFallView with gold; any other
        // code shows no outcome view, yet the buttons below are still revealed.
        switch (result.result) {
            case 1:
                $.id(R.id.poetry_activity_fighting_over_win).view(FightingWinView.class).setVisibility(View.VISIBLE);
                $.id(R.id.poetry_activity_fighting_over_win).view(FightingWinView.class).setData(result.gold, result.counterattack);
                break;
            case 2:
                $.id(R.id.poetry_activity_fighting_over_fail).view(FightingLoseView.class).setVisibility(View.VISIBLE);
                $.id(R.id.poetry_activity_fighting_over_fail).view(FightingLoseView.class).setData(result.gold);
                break;
            case 0:
                $.id(R.id.poetry_activity_fighting_over_dog_fall).view(FightingDogFallView.class).setVisibility(View.VISIBLE);
                $.id(R.id.poetry_activity_fighting_over_dog_fall).view(FightingDogFallView.class).setData(result.gold);
                break;
            default:
                break;
        }
        // Delays count from when showStatus runs, after the score fade: continue appears at 1500
        // ms and, except for type 3, the invite button and its get_money text at 2000 ms, each
        // fading in over 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                $.id(R.id.poetry_activity_fighting_over_continue_fight).view(CommonShapeSelector.class)
                        .setVisibility(View.VISIBLE);
                AnimatorUtil.alpha($.id(R.id.poetry_activity_fighting_over_continue_fight).view(CommonShapeSelector.class)
                        , 0
                        , 1
                        , 500
                        , null);

            }
        }, 1500);
        if (pkType != 3) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    $.id(R.id.poetry_activity_fighting_over_invite_friend).view(CommonShapeSelector.class)
                            .setVisibility(View.VISIBLE);
                    AnimatorUtil.alpha($.id(R.id.poetry_activity_fighting_over_invite_friend).view(CommonShapeSelector.class)
                            , 0
                            , 1
                            , 500
                            , null);
                    $.id(R.id.poetry_activity_fighting_over_invite_friend_get_money).view(TextView.class)
                            .setVisibility(View.VISIBLE);
                    AnimatorUtil.alpha($.id(R.id.poetry_activity_fighting_over_invite_friend_get_money).view(TextView.class)
                            , 0
                            , 1
                            , 500
                            , null);
                }
            }, 2000);
        }
    }

    /**
     * Links the slide-in to showScore; onStart is unused, and the isAlive() check ends the chain
     * whenever it reports false.
     */
    OnAnimatorListener scoreAnimatorListener = new OnAnimatorListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            if (!isAlive()) {
                return;
            }
            showScore();
        }
    };
    /**
     * Links the score fade to showStatus, with the same isAlive() guard ending the chain when it
     * reports false.
     */
    OnAnimatorListener statusAnimatorListener = new OnAnimatorListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            if (!isAlive()) {
                return;
            }
            showStatus();
        }
    };


    @Override
    public void onClick(View v) {
        // Both buttons play the click sound first, then branch on pkType; a value without a case
        // does nothing further.
        int id = v.getId();
        if (id == R.id.poetry_activity_fighting_over_continue_fight) {
            SoundPoolHelperImpl.getInstance(getContext()).play("click_button", false);
            switch (pkType) {
                // Type 2 posts ADD_CREAT_ROOM_FRAGMENT_FROM_AGAIN for EventBus subscribers and
                // does not finish the activity itself; the tracking map gets userNumber only when
                // a user exists with a non-empty number, otherwise an empty map is reported.
                case 2:
                    //点击事件
                    EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.ADD_CREAT_ROOM_FRAGMENT_FROM_AGAIN));
                    HashMap<String, String> map2 = new HashMap<String, String>();
                    if (UserHolderUtil.getUserHolder().getUser() != null && !TextUtils.isEmpty(UserHolderUtil.getUserHolder().getUser().number)) {
                        map2.put("userNumber", UserHolderUtil.getUserHolder().getUser().number);
                    }
                    HubbleUtil.onClickEvent(getContext(), "21419013", map2);
                    break;
                // Type 1 reports the click and then finishes the host activity.
                case 1:
                    HashMap<String, String> map = new HashMap<String, String>();
                    if (UserHolderUtil.getUserHolder().getUser() != null && !TextUtils.isEmpty(UserHolderUtil.getUserHolder().getUser().number)) {
                        map.put("userNumber", UserHolderUtil.getUserHolder().getUser().number);
                    }
                    HubbleUtil.onClickEvent(getContext(), "21419362", map);
                    //退出
                    getActivity().finish();
                    break;
                case 3:
                    // Type 3 sends a logged-out user to login and does nothing else on this click;
                    // a logged-in user is tracked, TRY_DEMO is posted, and the activity finishes.
                    if (!UserHolderUtil.getUserHolder().checkLogin()) {
                        //点击登陆
                        CommonJumper.login();
                    } else {
                        HashMap<String, String> map1 = new HashMap<String, String>();
                        if (UserHolderUtil.getUserHolder().getUser() != null && !TextUtils.isEmpty(UserHolderUtil.getUserHolder().getUser().number)) {
                            map1.put("userNumber", UserHolderUtil.getUserHolder().getUser().number);
                        }
                        HubbleUtil.onClickEvent(getContext(), "21419050", map1);
                        EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.TRY_DEMO));
                        getActivity().finish();
                    }
                    break;
                default:
                    break;
            }
        } else if (id == R.id.poetry_activity_fighting_over_invite_friend) {
            SoundPoolHelperImpl.getInstance(getContext()).play("click_button", false);
            switch (pkType) {
                // Type 2 reports the click and posts ADD_CREAT_ROOM_FRAGMENT_FROM_QUIT, the
                // counterpart of the event the continue button posts for this type.
                case 2:
                    HashMap<String, String> map2 = new HashMap<String, String>();
                    if (UserHolderUtil.getUserHolder().getUser() != null && !TextUtils.isEmpty(UserHolderUtil.getUserHolder().getUser().number)) {
                        map2.put("userNumber", UserHolderUtil.getUserHolder().getUser().number);
                    }
                    HubbleUtil.onClickEvent(getContext(), "21418934", map2);
                    EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.ADD_CREAT_ROOM_FRAGMENT_FROM_QUIT));
                    break;
                // Type 1 passes inviteUrl from the latest value of getMine() to
                // BJActionUtil.sendToTarget; type 3 has no branch here, matching that showStatus
                // never reveals this button for it.
                case 1:
                    HashMap<String, String> map = new HashMap<String, String>();
                    if (UserHolderUtil.getUserHolder().getUser() != null && !TextUtils.isEmpty(UserHolderUtil.getUserHolder().getUser().number)) {
                        map.put("userNumber", UserHolderUtil.getUserHolder().getUser().number);
                    }
                    HubbleUtil.onClickEvent(getContext(), "21419159", map);
                    //分享请求
                    BJActionUtil.sendToTarget(getContext(), viewModel.getMine().getValue().inviteUrl);
                    break;
                default:
                    break;
            }
        }
    }
}
