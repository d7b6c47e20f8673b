/*
 * Hosts the poetry home screen: it plays looping background music, preloads named sound effects,
 * and drives a startup sequence through EventBus events and the presenter's callbacks. An index
 * fragment is shown first. An ADD_POETRY_FRAGMENT event swaps in PoetryFragment, and
 * ADD_POETRY_FRAGMENT_SUCCESS creates the presenter and fetches the home notice. After the notice
 * dialog, or straight away when there is no notice text, liBaiInvite either shows the invite
 * dialog or, for a logged-in user, requests the login reward, whose dialog then sends the receive
 * request. Music is paused in onPause and restarted in onResume, and it is released with the
 * sounds and the event subscription in onDestroy.
 */
package com.hk.brivonix.poetry.ui.homepage;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.base.PoetryBaseActivity;
import com.hk.brivonix.poetry.base.PoetryBaseFragment;
import com.hk.brivonix.poetry.model.LoginRewardModel;
import com.hk.brivonix.poetry.model.NoticeModel;
import com.hk.brivonix.poetry.model.ReceiveLoginRewardModel;
import com.hk.brivonix.poetry.ui.dialogfragment.PoetryCommonDialogFragment;
import com.hk.brivonix.poetry.ui.dialogfragment.libaiinvite.LiBaiInviteDialogFragment;
import com.hk.brivonix.poetry.ui.dialogfragment.loginreward.LoginRewardDialogFragment;
import com.hk.brivonix.poetry.ui.fragment.PoetryFragment;
import com.hk.brivonix.poetry.ui.fragment.PoetryIndexFragment;
import com.hk.brivonix.poetry.ui.view.PoetryTitleBar;
import com.hk.brivonix.poetry.util.MediaPlayerHelper;
import com.hk.brivonix.poetry.util.PoetryConst;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.brivonix.poetry.util.PoetryEvent;
import com.hk.brivonix.poetry.util.PoetryJumper;
import com.hk.brivonix.poetry.util.SoundPoolHelperImpl;
import com.hk.zenvenix.common.model.LoginEvent;
import com.hk.zenvenix.common.router.CommonJumper;
import com.hk.zenvenix.common.util.AppCacheHolder;
import com.hk.zenvenix.common.util.HubbleUtil;
import com.hk.zenvenix.common.util.ToastUtils;
import com.hk.zenvenix.common.util.UserHolderUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

@Route(path = "/poetry/student/home")
public class PoetryActivity extends PoetryBaseActivity implements PoetryContract.View {
    /**
     * Current content fragment; onResume reads its type to decide whether the title bar shows the
     * music close button.
     */
    private PoetryBaseFragment fragment;
    private PoetryTitleBar titleBar;
    /**
     * Null until ADD_POETRY_FRAGMENT_SUCCESS arrives; until then getLoginReward, the reward
     * receive click and the invite join click all do nothing.
     */
    private PoetryPresenter presenter;
    /**
     * Read once in initView from the app cache, so saving the flag on a join click does not change
     * it for this activity instance.
     */
    private boolean isInvited;
    /**
     * Created on the first unsigned reward result and kept for reuse, so later results show the
     * same dialog and onReceiveLoginReward can dismiss it.
     */
    private LoginRewardDialogFragment rewardDialogFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_activity_poetry;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Music starts only when the cached music flag is set; the same flag gates restarting it
        // in onResume.
        if (AppCacheHolder.getAppCacheHolder().getPoetryYinYueFlag()) {
            MediaPlayerHelper.play(this, R.raw.background, true, null);
        }
        ImmersionBar.with(this).init();
        // Each effect is registered under a string key; the dialog handlers below play
        // "click_button" by that key.
        SoundPoolHelperImpl.getInstance(this).load(this, "click_button", R.raw.click_button);
        SoundPoolHelperImpl.getInstance(this).load(this, "bajian", R.raw.bajian);
        SoundPoolHelperImpl.getInstance(this).load(this, "find_opponent", R.raw.find_opponent);
        SoundPoolHelperImpl.getInstance(this).load(this, "hu", R.raw.hu);
        SoundPoolHelperImpl.getInstance(this).load(this, "select_success", R.raw.select_success);
        SoundPoolHelperImpl.getInstance(this).load(this, "select_error", R.raw.select_error);
        SoundPoolHelperImpl.getInstance(this).load(this, "success", R.raw.success);
        SoundPoolHelperImpl.getInstance(this).load(this, "fail", R.raw.fail);
        SoundPoolHelperImpl.getInstance(this).load(this, "allwin", R.raw.allwin);
        // Registration lets the onEventMainThread overloads below receive PoetryEvent and
        // LoginEvent on the main thread; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        titleBar = $.id(R.id.poetry_activity_poetry_title).view(PoetryTitleBar.class);
        titleBar.setText(getResources().getString(R.string.poetry));
        titleBar.setOnBackClickListener(new PoetryTitleBar.OnBackClickListener() {
            @Override
            public void onClickListener() {
                PoetryActivity.this.finish();
            }

            @Override
            public void onYinYueClickListener(ImageView imageView, boolean check) {
                HashMap<String, String> map = new HashMap<>();
                // The user number is reported only when a user exists and its number is non-empty;
                // otherwise the click event is sent with an empty map.
                if (UserHolderUtil.getUserHolder().getUser() != null && !TextUtils.isEmpty(UserHolderUtil.getUserHolder().getUser().number)) {
                    map.put("userNumber", UserHolderUtil.getUserHolder().getUser().number);
                }
                HubbleUtil.onClickEvent(PoetryActivity.this, PoetryConst.PoetryHubbleEvent.POETRY_CLICK_HUBBLE_REPORT_MUSIC, map);
                // A checked toggle starts the looping background track unless something is already
                // playing; an unchecked toggle pauses playback.
                if (check) {
                    if (!MediaPlayerHelper.isPlaying()) {
                        MediaPlayerHelper.play(PoetryActivity.this, R.raw.background, true, null);
                    }
                } else {
                    MediaPlayerHelper.pause();
                }
            }
        });
        isInvited = AppCacheHolder.getAppCacheHolder().getFlagLiBaiInvite();
        fragment = new PoetryIndexFragment();
        // Only the index fragment is added here; PoetryFragment later replaces it on event
        // ADD_POETRY_FRAGMENT, and onResume decides the music-close button from whichever of the two the
        // field holds.
        getSupportFragmentManager().beginTransaction().add(R.id.poetry_activity_container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerHelper.release();
        ImmersionBar.with(this).destroy();
        SoundPoolHelperImpl.getInstance(this).release();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PoetryEvent event) {
        // Event types not listed here are ignored.
        switch (event.eventType) {
            case PoetryConstants.EventBusType.ADD_POETRY_FRAGMENT:
                fragment = new PoetryFragment();
                titleBar.setYinYueCloseVisible(true);
                getSupportFragmentManager().beginTransaction().replace(R.id.poetry_activity_container, fragment).commitAllowingStateLoss();
                break;
            case PoetryConstants.EventBusType.ADD_POETRY_FRAGMENT_SUCCESS:
                // The presenter is created on the first success event and reused afterwards, and
                // every repeat of the event fetches the notice again.
                if (presenter == null) {
                    presenter = new PoetryPresenter(this);
                }
                presenter.getHomePageNotice(this);
                break;
            // Uses the same login check as the else branch of liBaiInvite.
            case PoetryConstants.EventBusType.TRY_DEMO:
                // 获取登录奖励
                if (UserHolderUtil.getUserHolder().checkLogin()) {
                    getLoginReward();
                } else {
                    CommonJumper.login();
                }
                break;
        }
    }

    @Override
    public void onGetHomePageNoticeFail(String msg) {
        ToastUtils.showShortToast(PoetryActivity.this, msg);
    }

    @Override
    public void onGetHomePageNoticeSuccess(final NoticeModel model) {
        // An empty notice text skips the dialog and goes straight to liBaiInvite; a non-empty one
        // waits for the button click.
        if (!TextUtils.isEmpty(model.context)) {
            PoetryCommonDialogFragment.Builder builder = new PoetryCommonDialogFragment.Builder();
            builder.isShowTitle = true;
            builder.title = "公告";
            builder.content = model.context;
            this.showDialog(builder, new PoetryCommonDialogFragment.OnButtonClickListener() {
                @Override
                public void onCloseClick(DialogFragment dialogFragment) {

                }

                @Override
                public void onButtonClick(DialogFragment dialogFragment) {
                    SoundPoolHelperImpl.getInstance(PoetryActivity.this).play("click_button", false);
                    dialogFragment.dismiss();
                    // A canPlay of 0 ends the activity after the notice; any other value continues
                    // to the invite step.
                    if (model.canPlay == 0) {
                        finish();
                    } else {
                        liBaiInvite();
                    }
                }
            });
        } else {
            liBaiInvite();
        }
    }

    @Override
    public void onGetLoginRewardFail(String msg) {
        // Also reached when receiving the reward fails, so this closes the progress dialog shown
        // by the receive click.
        dismissProgressDialog();
        ToastUtils.showShortToast(PoetryActivity.this, msg);
    }

    @Override
    public void onGetLoginRewardSuccess(LoginRewardModel model) {
        // A true sign flag ends here, and no reward dialog is shown.
        if (model.sign) {
            return;
        }
        if (rewardDialogFragment == null) {
            rewardDialogFragment = LoginRewardDialogFragment.getInstance(model);
            rewardDialogFragment.setReceiveClickListener(new LoginRewardDialogFragment.OnReceiveClickListener() {
                @Override
                public void onReceiveClick() {
                    if (presenter != null) {
                        showProgressDialog();
                        SoundPoolHelperImpl.getInstance(PoetryActivity.this).play("click_button", false);
                        presenter.receiveLoginReward(PoetryActivity.this);
                    }
                }
            });
        }
        // The isAdded check stops a second reward result, for example from TRY_DEMO followed by a
        // LoginEvent, from showing the reused dialog twice.
        if (!rewardDialogFragment.isAdded()) {
            rewardDialogFragment.show(getSupportFragmentManager(), "rewardDialogFragment");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here pairs with the resume-or-play logic in onResume.
        MediaPlayerHelper.pause();
    }

    @Override
    public void onReceiveLoginReward(ReceiveLoginRewardModel model) {
        // Closes the progress dialog opened in onReceiveClick, whatever the status.
        dismissProgressDialog();
        if (model.status) {
            // Only a true status closes the dialog and posts GET_POETRY_FRAGMENT_DATA; on false the
            // dialog stays open and only the message is shown.
            rewardDialogFragment.dismiss();
            EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.GET_POETRY_FRAGMENT_DATA));
        }
        ToastUtils.showShortToast(PoetryActivity.this, model.msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the close button in step with the current fragment each time the activity returns
        // to the foreground.
        if (fragment instanceof PoetryFragment) {
            titleBar.setYinYueCloseVisible(true);
        } else {
            titleBar.setYinYueCloseVisible(false);
        }
        if (AppCacheHolder.getAppCacheHolder().getPoetryYinYueFlag()) {
            // Resume is used only when the player last held the background track and is not
            // playing. In every other case play is called with the background track: no track (id
            // 0), another track, or a track that is already playing.
            if (MediaPlayerHelper.getResId() != 0 && MediaPlayerHelper.getResId() == R.raw.background
                    && !MediaPlayerHelper.isPlaying()) {
                MediaPlayerHelper.resume();
            } else {
                MediaPlayerHelper.play(this, R.raw.background, true, null);
            }
        }
    }

    /**
     * 未邀请过时弹出李白邀请弹窗, 否则检查登录并获取登录奖励
     */
    private void liBaiInvite() {
        if (!isInvited) {
            // The invite dialog is shown instead of requesting the login reward; the reward path
            // is reached only when isInvited is true.
            final LiBaiInviteDialogFragment inviteDialog = new LiBaiInviteDialogFragment();
            inviteDialog.setJoinClickListener(new LiBaiInviteDialogFragment.OnJoinClickListener() {
                @Override
                public void onJoinClick() {
                    if (presenter != null) {
                        // The invite flag is saved only when the presenter exists. The user is
                        // then taken to the fighting screen with the fixed opponent from
                        // getDuFuModel and the value 3.
                        AppCacheHolder.getAppCacheHolder().saveFlagLiBaiInvite(true);
                        SoundPoolHelperImpl.getInstance(PoetryActivity.this).play("click_button", false);
                        inviteDialog.dismiss();
                        PoetryJumper.poetryFighting(presenter.getDuFuModel(), 3);
                    }
                }
            });
            inviteDialog.show(getSupportFragmentManager(), "inviteDialogFragment");
        } else {
            // 获取登录奖励
            if (UserHolderUtil.getUserHolder().checkLogin()) {
                getLoginReward();
            } else {
                CommonJumper.login();
            }
        }
    }

    // 获取登录奖励
    private void getLoginReward() {
        // Skipped while the presenter is null, so a TRY_DEMO or LoginEvent that arrives before
        // ADD_POETRY_FRAGMENT_SUCCESS requests nothing.
        if (presenter != null) {
            presenter.getLoginReward(this);
        }
    }

    /**
     * Any LoginEvent received while registered requests the reward status, subject to the same
     * presenter check.
     */
    public void onEventMainThread(LoginEvent event) {
        // 获取登录奖励
        getLoginReward();
    }
}
