/*
 * Shows the poetry ranking screen: a header with the player's own avatar, name, title, stars, gold
 * and rank, plus a today/world tab pair, each tab backed by its own lazily created RankFragment
 * list. initView looks up the views and attaches listeners, and initData, which writes the reward
 * text into a view found by initView, then opens the today tab and asks the activity's own
 * RankPresenter for the current type's first page. The presenter calls back into
 * onGetRankDataSuccess or onGetRankDataFail, which fill the header or show a blocking error
 * dialog. Tab switches, the reward-rules button and the invite button each report a click event.
 */
package com.hk.brivonix.poetry.ui.rank;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.barlibrary.ImmersionBar;
import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.base.PoetryBaseActivity;
import com.hk.brivonix.poetry.model.PoetryAwardRule;
import com.hk.brivonix.poetry.model.RankModel;
import com.hk.brivonix.poetry.ui.dialogfragment.PoetryCommonDialogFragment;
import com.hk.brivonix.poetry.ui.dialogfragment.rewardroles.RewardRolesDialogFragment;
import com.hk.brivonix.poetry.ui.view.PoetryTitleBar;
import com.hk.brivonix.poetry.util.PoetryConst;
import com.hk.brivonix.poetry.util.PoetryFormat;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.zenvenix.common.util.BJActionUtil;
import com.hk.zenvenix.common.util.DpPx;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ImageLoader;
import com.hk.zenvenix.common.util.UserHolderUtil;

import java.util.HashMap;

public class RankActivity extends PoetryBaseActivity implements RankContract.view {
    /**
     * Each fragment is created on first selection and then kept, so switching back reuses its
     * loaded list and scroll position.
     */
    private RankFragment rankTodayFragment;
    private RankFragment rankWorldFragment;
    /**
     * The fragment currently shown in the content frame; null until the first switchFragment call,
     * which then adds without hiding.
     */
    private Fragment currentFragment;

    private RankPresenter presenter;
    /**
     * Stays true until the user changes tabs; only while it is true does a failed header request
     * show the dialog that closes the screen.
     */
    private boolean isFirstIn = true;

    /**
     * Set before each header request so the "my rank" data matches the visible tab.
     */
    private int currentRankType;
    /**
     * Header requests always ask for the first page; only the myRank part of the response is used
     * here.
     */
    private final static int RANK_CURSOR = 0;
    /**
     * Sent as the "type" request parameter: 0 for today's ranking, 1 for the world ranking.
     */
    private final static int RANK_TYPE_TODAY = 0;
    private final static int RANK_TYPE_WORLD = 1;

    private PoetryTitleBar titleBar;        //标题栏
    private RadioGroup radioGroup;
    private RadioButton rbToday, rbWorld;

    private TextView tvTodayOrWorld;
    private TextView rewardRoles;
    private RelativeLayout rewardRolesContent;
    private TextView tvInviteFriend;

    private ImageView ivAvatar;
    private TextView tvName, tvStarScore, tvWorldScore, tvAncientName, tvMoneyScore;

    private FrameLayout contentLayout;

    /**
     * Intent extra keys: a serializable PoetryAwardRule and an invite URL string, both handed to
     * the presenter in initData.
     */
    public static final String AWARD_MODEL = "awardRuleModel";
    public static final String INVITE_URL = "inviteUrl";

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_activity_rank;
    }

    @Override
    protected void initData() {
        // The presenter also holds the award rule and invite URL that the button listeners read
        // later.
        if (presenter == null) {
            presenter = new RankPresenter(this);
        }
        if (getIntent() != null) {
            presenter.setAwardRule((PoetryAwardRule) getIntent().getSerializableExtra(AWARD_MODEL));
            presenter.setInviteUrl(getIntent().getStringExtra(INVITE_URL));
        }
        // The default reward label stays when there is no rule or its rankAward text is empty.
        if (presenter.getAwardRule() != null) {
            if (!TextUtils.isEmpty(presenter.getAwardRule().rankAward)) {
                rewardRoles.setText(presenter.getAwardRule().rankAward);
            }
        }

        // Opens the today tab first; currentRankType is set to today before the header request
        // below uses it.
        showRankTodayFragment();
        showMyInfoByType();
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).init();
        titleBar = $.id(R.id.poetry_activity_rank_title).view(PoetryTitleBar.class);
        titleBar.setText(getResources().getString(R.string.poetry_rank_title));

        radioGroup = $.id(R.id.poetry_activity_rank_radio_group).view(RadioGroup.class);
        rbToday = $.id(R.id.poetry_activity_rank_today).view(RadioButton.class);
        rbWorld = $.id(R.id.poetry_activity_rank_world).view(RadioButton.class);

        rewardRoles = $.id(R.id.poetry_activity_rank_reward_roles).view(TextView.class);
        rewardRolesContent = $.id(R.id.poetry_activity_rank_reward_roles_content).view(RelativeLayout.class);
        tvInviteFriend = $.id(R.id.poetry_activity_rank_invite_friend).view(TextView.class);

        ivAvatar = $.id(R.id.poetry_activity_rank_avatar).view(ImageView.class);
        tvName = $.id(R.id.poetry_activity_rank_name).view(TextView.class);
        tvStarScore = $.id(R.id.poetry_activity_rank_star_score).view(TextView.class);
        tvWorldScore = $.id(R.id.poetry_activity_rank_world_score).view(TextView.class);
        tvAncientName = $.id(R.id.poetry_activity_rank_ancient_name).view(TextView.class);
        tvMoneyScore = $.id(R.id.poetry_activity_rank_money_score).view(TextView.class);

        contentLayout = $.id(R.id.poetry_activity_rank_recycler_view_content).view(FrameLayout.class);
        tvTodayOrWorld = $.id(R.id.poetry_activity_rank_today_or_world).view(TextView.class);

        initListener();
    }

    private void initListener() {
        // RadioGroup fires only when the checked button changes, so re-tapping the selected tab
        // does nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SoundPoolHelperImpl.getInstance(RankActivity.this).play("click_button", false);
                // Each branch switches the fragment before requesting header data, because
                // showMyInfoByType reads the currentRankType that the show method sets.
                if (checkedId == R.id.poetry_activity_rank_today) {     //今日榜单
                    reportHubble(PoetryConst.PoetryHubbleEvent.POETRY_CLICK_HUBBLE_REPORT_TODAY_RANK);
                    showRankTodayFragment();
                    showMyInfoByType();
                    tvTodayOrWorld.setText("今日排行");
                    // After the first manual switch, later header failures no longer open the
                    // closing dialog.
                    isFirstIn = false;
                } else if (checkedId == R.id.poetry_activity_rank_world) {          //世界榜单
                    reportHubble(PoetryConst.PoetryHubbleEvent.POETRY_CLICK_HUBBLE_REPORT_WORLD_RANK);
                    showRankWorldFragment();
                    showMyInfoByType();
                    tvTodayOrWorld.setText("世界排行");
                    isFirstIn = false;
                }
            }
        });

        rewardRolesContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportHubble(PoetryConst.PoetryHubbleEvent.POETRY_CLICK_HUBBLE_REPORT_RANK_REWARD_ROLSE);
                // The click sound and dialog are skipped when there is no presenter; the dialog is
                // also skipped when no award rule was passed in.
                if (presenter != null) {
                    SoundPoolHelperImpl.getInstance(RankActivity.this).play("click_button", false);
                    if (presenter.getAwardRule() != null) {
                        RewardRolesDialogFragment.getInstance(presenter.getAwardRule()).show(getSupportFragmentManager(), "rewardRolesDialogFragment");
                    }
                }

            }
        });

        // The click sound always plays, but navigation only happens when a non-empty invite URL
        // was passed in.
        tvInviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportHubble(PoetryConst.PoetryHubbleEvent.POETRY_CLICK_HUBBLE_REPORT_RANK_INVITE_FRIEND);
                SoundPoolHelperImpl.getInstance(RankActivity.this).play("click_button", false);
                if (presenter != null) {
                    if (!TextUtils.isEmpty(presenter.getInviteUrl())) {
                        //邀请朋友的跳转Uri
                        BJActionUtil.sendToTarget(RankActivity.this, presenter.getInviteUrl());
                    }
                }
            }
        });
    }

    /**
     * Builds the event's parameter map with the user's number only when a user exists and the
     * number is non-empty; otherwise an empty map is sent.
     */
    private void reportHubble(String eventId) {
        HashMap<String, String> map = new HashMap<>();
        if (UserHolderUtil.getUserHolder().getUser() != null) {
            if (!TextUtils.isEmpty(UserHolderUtil.getUserHolder().getUser().number)) {
                map.put("userNumber", UserHolderUtil.getUserHolder().getUser().number);
            }
        }
        HubbleUtil.onClickEvent(RankActivity.this, eventId, map);
    }

    /**
     * 获取对应榜单的 我的位置
     */
    private void showMyInfoByType() {
        // The response arrives in onGetRankDataSuccess, which fills the header from
        // rankModel.myRank.
        if (presenter != null) {
            presenter.getRankData(this, currentRankType, RANK_CURSOR);
        }
    }

    private void showRankTodayFragment() {
        if (rankTodayFragment == null) {
            rankTodayFragment = new RankFragment(RANK_TYPE_TODAY);
        }
        currentRankType = RANK_TYPE_TODAY;
        switchFragment(rankTodayFragment);
    }

    private void showRankWorldFragment() {
        if (rankWorldFragment == null) {
            rankWorldFragment = new RankFragment(RANK_TYPE_WORLD);
        }
        currentRankType = RANK_TYPE_WORLD;
        switchFragment(rankWorldFragment);
    }

    /**
     * Trace: first call with today adds it; selecting world hides today and adds world; selecting
     * today again hides world and shows the already added today. commitAllowingStateLoss lets the
     * switch run even after the state has been saved.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment).add(R.id.poetry_activity_rank_recycler_view_content, targetFragment).commitAllowingStateLoss();
            } else {
                transaction.add(R.id.poetry_activity_rank_recycler_view_content, targetFragment).commitAllowingStateLoss();
            }
        } else {
            // Reaching this branch means the target was added by an earlier call, so
            // currentFragment is non-null here.
            transaction.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
        }
        currentFragment = targetFragment;
    }

    @Override
    public void onGetRankDataFail(String message) {
        // Ignores results that arrive after the activity is no longer alive.
        if (isAlive()) {
            if (isFirstIn) {
                PoetryCommonDialogFragment.Builder builder = new PoetryCommonDialogFragment.Builder();
                builder.content = message;
                showDialog(builder, new PoetryCommonDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogFragment poetryCommonDialogFragment) {
                        SoundPoolHelperImpl.getInstance(RankActivity.this).play("click_button", false);
                        poetryCommonDialogFragment.dismiss();
                        // Confirming the error closes the whole screen; the close button leaves
                        // the dialog handling to the dialog itself.
                        finish();
                    }

                    @Override
                    public void onCloseClick(DialogFragment poetryCommonDialogFragment) {

                    }
                });
            }
        }
    }

    @Override
    public void onGetRankDataSuccess(RankModel rankModel) {
        // Without myRank the header keeps whatever it showed before, including data from the other
        // tab.
        if (rankModel.myRank != null) {
            if (!TextUtils.isEmpty(rankModel.myRank.avatarUrl)) {
                ImageLoader.with(this)
                        .placeholder(R.drawable.poetry_gdmoney)
                        .circleCrop(DpPx.dip2px(RankActivity.this, 2), getResources().getColor(R.color.resource_library_white))
                        .load(rankModel.myRank.avatarUrl, ivAvatar);
            }
            if (!TextUtils.isEmpty(rankModel.myRank.displayName)) {
                // Names longer than five characters are cut to four plus an ellipsis, e.g.
                // "ABCDEF" becomes "ABCD...".
                if (rankModel.myRank.displayName.length() <= 5) {
                    tvName.setText(rankModel.myRank.displayName);
                } else {
                    tvName.setText(rankModel.myRank.displayName.substring(0, 4) + "...");
                }
            }
            if (!TextUtils.isEmpty(rankModel.myRank.gradeTitle)) {
                tvAncientName.setText(rankModel.myRank.gradeTitle);
            }
            // The star count comes from the model field named start.
            tvStarScore.setText(String.valueOf(rankModel.myRank.start));
            tvMoneyScore.setText(PoetryFormat.formatWithNoUnit(rankModel.myRank.gold));

            int number = rankModel.myRank.number;
            // A rank number of -1 means the player is not ranked; the text "暂无排名" is shown in a
            // smaller 17sp font instead of the 22sp used for a number.
            if (number == -1) {
                tvWorldScore.setTextSize(Dimension.SP, 17);
                tvWorldScore.setText("暂无排名");
            } else {
                tvWorldScore.setText(String.valueOf(number));
                tvWorldScore.setTextSize(Dimension.SP, 22);
            }
        }
    }
}
