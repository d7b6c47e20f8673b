/*
 * Builds the poetry home screen: initView binds the entry views and registers on EventBus, and
 * initData wires the click handlers, observes the home model and starts a chain of fade-ins. The
 * observer fills the user header and the invite flipper from each model update. onResume and the
 * GET_POETRY_FRAGMENT_DATA event reload the model, while GET_POETRY_FRAGMENT_DATA_SUCCESS pushes a
 * ready model in directly. Click handlers play a sound and report the click, and most of them send
 * a logged-out user to login before acting on the latest model value. The last fade step posts
 * ADD_POETRY_FRAGMENT_SUCCESS.
 */
package com.hk.brivonix.poetry.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.base.PoetryBaseFragment;
import com.hk.brivonix.poetry.interfac.OnAnimatorListener;
import com.hk.brivonix.poetry.model.PoetryHomeModel;
import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.ui.dialogfragment.rewardroles.RewardRolesDialogFragment;
import com.hk.brivonix.poetry.ui.myrecord.MyRecordActivity;
import com.hk.brivonix.poetry.ui.rank.RankActivity;
import com.hk.brivonix.poetry.ui.view.CommonShapeSelector;
import com.hk.brivonix.poetry.ui.view.PoetryHomeFlipperView;
import com.hk.brivonix.poetry.util.AnimatorUtil;
import com.hk.brivonix.poetry.util.PoetryConst;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.brivonix.poetry.util.PoetryEvent;
import com.hk.brivonix.poetry.util.PoetryJumper;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.brivonix.poetry.viewmodel.PoetryHomeViewModel;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.UserHolderUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class PoetryFragment extends PoetryBaseFragment implements View.OnClickListener {
    /**
     * Assigned in initView and dereferenced by initData, the fade listeners and onClick, so
     * initView has to run before initData.
     */
    private FrameLayout qualifier, mineInfo, pk, top;// 闯关、我的记录、好友PK、排位赛的入口view
    private ImageView avatar;
    private ImageView questions;

    /**
     * Created in initData; onResume and onEventMainThread call it without a null check, so they
     * assume initData has already run.
     */
    private PoetryHomeViewModel viewModel;
    /**
     * Holds the last invite view added to the flipper. It is never reset to null, so once any
     * invite has been shown it stays non-null and acts as the flag that starts flipping and
     * reveals the invite panel.
     */
    private PoetryHomeFlipperView poetryHomeFlipperView;

    @Override
    public int getLayoutId() {
        return R.layout.poetry_fragment_poetry;
    }

    @Override
    public void initData() {
        // Login is checked only here; the prompt is hidden again by the observer once a model with
        // a user number arrives, not when login completes.
        if (!UserHolderUtil.getUserHolder().checkLogin()) {
            // 未登录，展示前往登录按钮
            $.id(R.id.poetry_activity_unlogin).view(TextView.class).setVisibility(View.VISIBLE);
            $.id(R.id.poetry_activity_unlogin).view(TextView.class).setOnClickListener(this);
        }
        // These listeners route every entry through onClick, which tells them apart by view id.
        qualifier.setOnClickListener(this);
        pk.setOnClickListener(this);
        mineInfo.setOnClickListener(this);
        top.setOnClickListener(this);
        $.id(R.id.poetry_activity_award).view(ImageView.class).setOnClickListener(this);
        $.id(R.id.poetry_activity_invite_friend).view(ImageView.class).setOnClickListener(this);
        $.id(R.id.poetry_activity_set_questions).view(ImageView.class).setOnClickListener(this);
        // Scoped to this fragment, so this model is not shared with the host activity or sibling
        // fragments.
        viewModel = ViewModelProviders.of(this).get(PoetryHomeViewModel.class);
        viewModel.getModel().observe(this, new Observer<PoetryHomeModel>() {
            @Override
            public void onChanged(@NonNull PoetryHomeModel poetryHomeModel) {
                // A non-empty message is treated as an error: it is toasted and the whole update
                // is skipped, including the header and invites.
                if (!TextUtils.isEmpty(poetryHomeModel.message)) {
                    showToast(poetryHomeModel.message);
                    return;
                }

                // A non-empty user number marks a usable user; only then is the login prompt
                // hidden and the header filled. Empty name or avatar leave whatever was shown
                // before.
                if (poetryHomeModel.user != null && !TextUtils.isEmpty(poetryHomeModel.user.number)) {
                    if (!TextUtils.isEmpty(poetryHomeModel.user.avatarUrl)) {
                        ImageLoader.with(getContext()).placeholder(R.drawable.poetry_avatar_normal)
                                .circleCrop(DpPx.dip2px(getContext(), 2),
                                        getResources().getColor(R.color.resource_library_white))
                                .load(poetryHomeModel.user.avatarUrl, avatar);
                    }
                    $.id(R.id.poetry_activity_unlogin).view(TextView.class).setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(poetryHomeModel.user.displayName)) {
                        $.id(R.id.poetry_activity_name).view(TextView.class).setText(poetryHomeModel.user.displayName);
                    }
                    // Gold is always written for a valid user, and the coin badge is made visible
                    // along with it.
                    $.id(R.id.poetry_activity_money_count).view(TextView.class).setText(PoetryConstants.format(poetryHomeModel.user.gold));
                    $.id(R.id.poetry_activity_money).view(CommonShapeSelector.class).setVisibility(View.VISIBLE);
                    // The level badge is only ever made visible, never hidden again, so a later
                    // update with an empty title keeps the old badge and text.
                    if (!TextUtils.isEmpty(poetryHomeModel.user.gradeTitle)) {
                        $.id(R.id.poetry_activity_level).view(CommonShapeSelector.class).setVisibility(View.VISIBLE);
                        $.id(R.id.poetry_activity_level_text).view(TextView.class).setText(poetryHomeModel.user.gradeTitle);
                    }
                }
                // Each model update with invites clears the flipper and then adds fresh views, so
                // the reload in onResume shows each invite once.
                if (poetryHomeModel.invites != null && poetryHomeModel.invites.size() > 0) {
                    $.id(R.id.poetry_activity_invite_info_flipper).view(ViewFlipper.class).removeAllViews();
                    for (PoetryUser user : poetryHomeModel.invites) {
                        if (user != null) {
                            poetryHomeFlipperView = new PoetryHomeFlipperView(getContext());
                            poetryHomeFlipperView.setData(user);
                            $.id(R.id.poetry_activity_invite_info_flipper).view(ViewFlipper.class).addView(poetryHomeFlipperView);
                        }
                    }
                    // Flipping starts only once some invite view exists; a list made only of null
                    // entries adds nothing.
                    if (poetryHomeFlipperView != null) {
                        $.id(R.id.poetry_activity_invite_info_flipper).view(ViewFlipper.class).startFlipping();
                    }
                }
            }
        });
        // The user info block is shown and faded from alpha 0 to 1 over 500 ms; its listener then
        // starts the next stage.
        $.id(R.id.poetry_activity_user_info).view(RelativeLayout.class).setVisibility(View.VISIBLE);
        AnimatorUtil.alpha($.id(R.id.poetry_activity_user_info).view(RelativeLayout.class),
                0f, 1f, 500, userInfoFadeListener);
    }

    /**
     * First link of the entrance chain: user info, then qualifier and records together, then PK
     * and rank, then invite-friend, then set-questions. Each fade lasts 500 ms, so set-questions
     * appears about 4 × 500 = 2000 ms after initData.
     */
    OnAnimatorListener userInfoFadeListener = new OnAnimatorListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            // Each view is made visible right before its fade so it starts from alpha 0 rather
            // than popping in.
            qualifier.setVisibility(View.VISIBLE);
            mineInfo.setVisibility(View.VISIBLE);
            AnimatorUtil.playWith(AnimatorUtil.alpha(qualifier, 0f, 1f),
                    AnimatorUtil.alpha(mineInfo, 0f, 1f), 500, qualifierFadeListener);
        }
    };
    /**
     * Runs after the qualifier and records fades end; fades PK and rank together, then hands off
     * to the invite-friend stage.
     */
    OnAnimatorListener qualifierFadeListener = new OnAnimatorListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            pk.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
            AnimatorUtil.playWith(AnimatorUtil.alpha(pk, 0f, 1f),
                    AnimatorUtil.alpha(top, 0f, 1f), 500, inviteFadeListener);
        }
    };
    /**
     * Runs after the PK and rank fades; shows and fades the invite-friend button, then hands off
     * to the final stage.
     */
    OnAnimatorListener inviteFadeListener = new OnAnimatorListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            $.id(R.id.poetry_activity_invite_friend).view(ImageView.class).setVisibility(View.VISIBLE);
            AnimatorUtil.alpha($.id(R.id.poetry_activity_invite_friend).view(ImageView.class),
                    0f, 1f, 500, questionsFadeListener);
        }
    };
    /**
     * Final stage: set-questions appears without a fade, and the invite panel fades in only if an
     * invite view existed by now.
     */
    OnAnimatorListener questionsFadeListener = new OnAnimatorListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {
            $.id(R.id.poetry_activity_set_questions).view(ImageView.class).setVisibility(View.VISIBLE);
            // The observer never shows the invite panel itself, so if the first invites arrive
            // after this point the panel stays hidden.
            if (poetryHomeFlipperView != null) {
                $.id(R.id.poetry_activity_invite_info).view(CommonShapeSelector.class).setVisibility(View.VISIBLE);
                AnimatorUtil.alpha($.id(R.id.poetry_activity_invite_info).view(CommonShapeSelector.class),
                        0f, 1f, 500, null);
            }
            // Posted once the entrance finishes, after every fade in the chain has run.
            EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.ADD_POETRY_FRAGMENT_SUCCESS));
        }
    };

    @Override
    public void initView() {
        // Paired with unregister in onDestroy; while registered, onEventMainThread receives
        // PoetryEvent posts.
        EventBus.getDefault().register(this);
        qualifier = $.id(R.id.poetry_activity_qualifier).view(FrameLayout.class);
        mineInfo = $.id(R.id.poetry_activity_mine).view(FrameLayout.class);
        pk = $.id(R.id.poetry_activity_friend_pk).view(FrameLayout.class);
        top = $.id(R.id.poetry_activity_top).view(FrameLayout.class);
        avatar = $.id(R.id.poetry_activity_avatar).view(ImageView.class);
        questions = $.id(R.id.poetry_activity_set_questions).view(ImageView.class);
    }

    @Override
    public void onClick(View v) {
        // Each entry branch follows the same order: report the click, play the sound, then check
        // login and model before acting.
        if (v.getId() == R.id.poetry_activity_qualifier) {
            // 闯关
            reportHubble(PoetryConst.PoetryHubbleEvent.POETRY_CLICK_HUBBLE_REPORT_QUALIFYIN);
            SoundPoolHelperImpl.getInstance(getContext()).play("click_button", false);
            // The press animation plays even when the click ends up doing nothing.
            AnimatorUtil.scaleXY(qualifier, 0.9f, 500, 0, null);
            if (!UserHolderUtil.getUserHolder().checkLogin()) {
                //如果没有登录
                CommonJumper.login();
                return;
            }
            // Before the first model with a user arrives, a logged-in click gives only sound and
            // animation.
            if (viewModel.getModel().getValue() == null || viewModel.getModel().getValue().user == null) {
                return;
            }
            PoetryJumper.poetryLevel(viewModel.getModel().getValue().user);
        } else if (v.getId() == R.id.poetry_activity_friend_pk) {
            // 好友PK
            reportHubble(PoetryConst.PoetryHubbleEvent.POETRY_CLICK_HUBBLE_REPORT_FRIEND_BATTLE);
            SoundPoolHelperImpl.getInstance(getContext()).play("click_button", false);
            AnimatorUtil.scaleXY(pk, 0.9f, 500, 0, null);
            if (!UserHolderUtil.getUserHolder().checkLogin()) {
                //如果没有登录
                CommonJumper.login();
                return;
            }
            if (viewModel.getModel().getValue() == null || viewModel.getModel().getValue().user == null) {
                return;
            }
            PoetryJumper.poetryFriendPK(viewModel.getModel().getValue().user);
        } else if (v.getId() == R.id.poetry_activity_mine) {
            //我的记录
            reportHubble(PoetryConst.PoetryHubbleEvent.POETRY_CLICK_HUBBLE_REPORT_MY_RECORD);
            SoundPoolHelperImpl.getInstance(getContext()).play("click_button", false);
            AnimatorUtil.scaleXY(mineInfo, 0.9f, 500, 0, null);
            if (!UserHolderUtil.getUserHolder().checkLogin()) {
                //如果没有登录
                CommonJumper.login();
                return;
            }
            if (viewModel.getModel().getValue() == null || viewModel.getModel().getValue().user == null) {
                return;
            }
            startActivity(new Intent(getContext(), MyRecordActivity.class));
        } else if (v.getId() == R.id.poetry_activity_top) {
            // 排位赛
            reportHubble(PoetryConst.PoetryHubbleEvent.POETRY_CLICK_HUBBLE_REPORT_RANK);
            SoundPoolHelperImpl.getInstance(getContext()).play("click_button", false);
            AnimatorUtil.scaleXY(top, 0.9f, 500, 0, null);
            if (!UserHolderUtil.getUserHolder().checkLogin()) {
                //如果没有登录
                CommonJumper.login();
                return;
            }
            // The rank page opens even without a model; inviteUrl and awardRuleModel are added
            // only when present.
            Intent topInent = new Intent(getContext(), RankActivity.class);
            if (viewModel.getModel().getValue() != null && viewModel.getModel().getValue().user != null &&
                    !TextUtils.isEmpty(viewModel.getModel().getValue().user.inviteUrl)) {
                topInent.putExtra("inviteUrl", viewModel.getModel().getValue().user.inviteUrl);
            }
            if (viewModel.getModel().getValue() != null && viewModel.getModel().getValue().awardRule != null) {
                topInent.putExtra("awardRuleModel", viewModel.getModel().getValue().awardRule);
            }
            startActivity(topInent);
        } else if (v.getId() == R.id.poetry_activity_award) {
            //奖励角色按钮
            reportHubble(PoetryConst.PoetryHubbleEvent.POETRY_CLICK_HUBBLE_REPORT_REWARD_ROLES);
            SoundPoolHelperImpl.getInstance(getContext()).play("click_button", false);
            // The award dialog needs no login, only a loaded awardRule; otherwise the click just
            // plays the sound.
            if (viewModel.getModel().getValue() != null && viewModel.getModel().getValue().awardRule != null) {
                RewardRolesDialogFragment.getInstance(viewModel.getModel().getValue().awardRule)
                        .show(getFragmentManager(), "rewardRolesDialogFragment");
            }
        } else if (v.getId() == R.id.poetry_activity_invite_friend) {
            reportHubble(PoetryConst.PoetryHubbleEvent.POETRY_CLICK_HUBBLE_REPORT_INVITE_FRIEND);
            //邀请好友
            SoundPoolHelperImpl.getInstance(getContext()).play("click_button", false);
            // Invite and set-questions skip the press animation and open their URL only if the
            // logged-in user has one.
            if (!UserHolderUtil.getUserHolder().checkLogin()) {
                //如果没有登录
                CommonJumper.login();
                return;
            }
            if (viewModel.getModel().getValue() != null && viewModel.getModel().getValue().user != null &&
                    !TextUtils.isEmpty(viewModel.getModel().getValue().user.inviteUrl)) {
                BJActionUtil.sendToTarget(getContext(), viewModel.getModel().getValue().user.inviteUrl);
            }
        } else if (v.getId() == R.id.poetry_activity_set_questions) {
            //出题
            reportHubble(PoetryConst.PoetryHubbleEvent.POETRY_CLICK_HUBBLE_REPORT_SET_QUESTIONS);
            SoundPoolHelperImpl.getInstance(getContext()).play("click_button", false);
            if (!UserHolderUtil.getUserHolder().checkLogin()) {
                //如果没有登录
                CommonJumper.login();
                return;
            }
            if (viewModel.getModel().getValue() != null && viewModel.getModel().getValue().user != null &&
                    !TextUtils.isEmpty(viewModel.getModel().getValue().user.questionUrl)) {
                BJActionUtil.sendToTarget(getContext(), viewModel.getModel().getValue().user.questionUrl);
            }
        } else if (v.getId() == R.id.poetry_activity_unlogin) {
            SoundPoolHelperImpl.getInstance(getContext()).play("click_button", false);
            CommonJumper.login();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the fragment is destroyed; without it the bus would keep
        // calling into a dead fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * This is the event bus callback, delivered on the main thread.
     * GET_POETRY_FRAGMENT_DATA_SUCCESS replaces the model with a serialized one carried under the
     * "data" key, and GET_POETRY_FRAGMENT_DATA asks for a reload.
     */
    public void onEventMainThread(PoetryEvent poetryEvent) {
        switch (poetryEvent.eventType) {
            case PoetryConstants.EventBusType.GET_POETRY_FRAGMENT_DATA_SUCCESS: {
                // The bundle value under "data" is cast directly, so any other type would throw
                // ClassCastException here.
                viewModel.setHomeModel((PoetryHomeModel) poetryEvent.getData().getSerializable("data"));
                break;
            }
            case PoetryConstants.EventBusType.GET_POETRY_FRAGMENT_DATA: {
                viewModel.loadModel();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from a level, PK or record page refreshes gold
        // and invites.
        viewModel.loadModel();
    }

    /**
     * Sends the click event with userNumber only when the current user has a non-empty number;
     * otherwise the map goes out empty.
     */
    private void reportHubble(String eventId) {
        HashMap<String, String> map = new HashMap<>();
        if (UserHolderUtil.getUserHolder().getUser() != null &&
                !TextUtils.isEmpty(UserHolderUtil.getUserHolder().getUser().number)) {
            map.put("userNumber", UserHolderUtil.getUserHolder().getUser().number);
        }
        HubbleUtil.onClickEvent(getContext(), eventId, map);
    }
}
