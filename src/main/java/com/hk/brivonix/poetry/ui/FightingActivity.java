/*
 * Runs a ranked or trial poetry match in one activity by swapping fragments in a single frame:
 * rival search first, then the fight, then the result screen. onEventMainThread receives EventBus
 * events that switch these stages. It also stores the matched rival in the shared
 * FightingViewModel and reacts to socket state. The player, match type and rival live in that view
 * model so the hosted fragments can read them. The field fragment names the stage on screen, and
 * the back button, title bar and reconnect logic branch on its class.
 */
package com.hk.brivonix.poetry.ui;

import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.base.PoetryBaseActivity;
import com.hk.brivonix.poetry.base.PoetryBaseFragment;
import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.ui.dialogfragment.FightingExitDialogFragment;
import com.hk.brivonix.poetry.ui.dialogfragment.PoetryCommonDialogFragment;
import com.hk.brivonix.poetry.ui.fragment.FightingFragment;
import com.hk.brivonix.poetry.ui.fragment.FightingOverFragment;
import com.hk.brivonix.poetry.ui.fragment.FindRivalFragment;
import com.hk.brivonix.poetry.ui.view.PoetryTitleBar;
import com.hk.brivonix.poetry.util.MediaPlayerHelper;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.brivonix.poetry.util.PoetryEvent;
import com.hk.brivonix.poetry.util.PoetrySocket;
import com.hk.brivonix.poetry.viewmodel.FightingViewModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/poetry/fighting")
public class FightingActivity extends PoetryBaseActivity {

    /**
     * Set in initView and used by initData and by every fragment swap, so initView must run before
     * initData.
     */
    private FragmentManager fragmentManager;
    /**
     * Reassigned just before each replace, so instanceof checks elsewhere see the stage that is on
     * screen.
     */
    private PoetryBaseFragment fragment;
    private FightingViewModel viewModel;
    private PoetryUser mine;
    private PoetryTitleBar titleBar;
    private int type = 1;//1 为排位赛, 3 为试玩
    /**
     * Set true only by the POETRY_SOCKET_READ_IS_SEND event and never reset. It separates a drop
     * before the match started, which ends the activity, from a drop during the fight, which tries
     * to rejoin the room.
     */
    private boolean readIsSend = false;//判断是否发送过ready事件


    @Override
    protected int getLayoutId() {
        return R.layout.poetry_activity_fighting;
    }

    @Override
    protected void initData() {
        // Adds the rival search fragment created in initView; later stages use replace, so only
        // one fragment sits in the frame. commitAllowingStateLoss lets the commit go through even
        // after the activity state has been saved.
        fragmentManager.beginTransaction().add(R.id.poetry_activity_fighting_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).init();
        // Pairs with unregister in onDestroy; EventBus finds onEventMainThread by its name and
        // calls it on the main thread for each PoetryEvent.
        EventBus.getDefault().register(this);
        if (getIntent() == null) {
            finish();
        }
        // The player's profile from the intent goes into the view model so the hosted fragments
        // share it.
        mine = (PoetryUser) getIntent().getSerializableExtra("user_level");
        viewModel = ViewModelProviders.of(this).get(FightingViewModel.class);
        viewModel.setMine(mine);
        // The "type" extra overrides the default of 1, and this value then sets the title text and
        // the back behaviour.
        type = getIntent().getIntExtra("type", type);
        viewModel.setPkType(type);
        titleBar = $.id(R.id.poetry_activity_fighting_title).view(PoetryTitleBar.class);
        if (type == 3) {
            titleBar.setText(getResources().getString(R.string.poetry_try));
        } else {
            titleBar.setText(getResources().getString(R.string.poetry_qualifier));
        }
        fragment = new FindRivalFragment();
        fragmentManager = getSupportFragmentManager();
        // Binds the socket to this activity up front; onDestroy clears it through the same
        // with(this) call.
        PoetrySocket.with(this);
        titleBar.setOnBackClickListener(new PoetryTitleBar.OnBackClickListener() {
            @Override
            public void onClickListener() {
                if (type == 3) {
                    EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.TRY_DEMO));
                    MediaPlayerHelper.release();
                    finish();
                } else if (type == 1) {
                    if (fragment instanceof FightingFragment || fragment instanceof FindRivalFragment) {
                        FightingExitDialogFragment.newInstance().show(getSupportFragmentManager(), "exit");
                    } else {
                        MediaPlayerHelper.release();
                        finish();
                    }
                } else {
                    MediaPlayerHelper.release();
                    finish();
                }
            }

            @Override
            public void onYinYueClickListener(ImageView view, boolean isSelect) {

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Runs after unregistering, so socket events no longer reach this activity.
        PoetrySocket.with(this).clear();
        ImmersionBar.with(this).destroy();
    }


    public void onEventMainThread(PoetryEvent event) {
        switch (event.eventType) {
            case PoetryConstants.EventBusType.FIND_RIVAL_SUCCESS://匹配到对手
                // The opponent arrives in the event bundle under "match"; if it is absent, any
                // rival already in the view model stays.
                PoetryUser poetryUser = (PoetryUser) event.getData().getSerializable("match");
                if (poetryUser != null) {
                    viewModel.setRival(poetryUser);
                }
                break;
            case PoetryConstants.EventBusType.ADD_FIGHTING_FRAGMENT://开始对战
                fragment = new FightingFragment();
                fragmentManager.beginTransaction().replace(
                        R.id.poetry_activity_fighting_frame, fragment).commitAllowingStateLoss();
                break;
            case PoetryConstants.EventBusType.ADD_FINGHTING_OVER_FRAGMENT://对战结束
                fragment = new FightingOverFragment();
                fragmentManager.beginTransaction().replace(R.id.poetry_activity_fighting_frame, fragment).commitAllowingStateLoss();
                break;
            case PoetryConstants.EventBusType.SOCKET_ERR://出错退出
                PoetryCommonDialogFragment.Builder b = new PoetryCommonDialogFragment.Builder();
                // The server's text under "err" becomes the dialog body, and either dialog button
                // closes the activity.
                b.content = event.getData().getString("err");
                showDialog(b, exitListener);
                break;
            case PoetryConstants.EventBusType.POETRY_SOCKET_READ_IS_SEND://ready 已发送
                readIsSend = true;
                break;
            case PoetryConstants.EventBusType.POETRY_SOCKET_RECOONECT_SUCCESS://连接断开
                // Before ready was sent, a reconnect counts as a failed start: a network warning
                // dialog ends the activity.
                if (!readIsSend) {
                    //只有刚进入的时候网络断开才会提示网络不给力
                    titleBar.isShowProgressbar(false);
                    PoetryCommonDialogFragment.Builder builder = new PoetryCommonDialogFragment.Builder();
                    builder.content = "网络不给力，请检查网络设置";
                    showDialog(builder, exitListener);
                } else {
                    if (titleBar != null) {
                        // Only during a fight does reconnection rejoin the same room, by sending
                        // "reconnect" with the rival's room number from the view model; on other
                        // stages nothing happens.
                        if (fragment instanceof FightingFragment && readIsSend) {
                            titleBar.isShowProgressbar(false);
                            Map<String, String> params = new HashMap<>();
                            params.put("roomNumber", viewModel.getRival().getValue().roomNumber);
                            PoetrySocket.with(this).sendMessage("reconnect", params);
                        }
                    }
                }
                break;
            case PoetryConstants.EventBusType.POETRY_SOCKET_RECOONECT_FAIL://连接出错
                if (titleBar != null) {
                    if (fragment instanceof FightingFragment && readIsSend) {
                        titleBar.isShowProgressbar(false);
                        PoetryCommonDialogFragment.Builder builder = new PoetryCommonDialogFragment.Builder();
                        // Same network warning as the earlier case, with the socket's logger id
                        // appended to the text.
                        builder.content = "网络不给力，请检查网络设置" + PoetrySocket.with(this).getLoggerId();
                        showDialog(builder, exitListener);
                    }
                }
                break;
            case PoetryConstants.EventBusType.POETRY_SOCKET_RECOONECT://正在连接
                if (titleBar != null) {
                    if (fragment instanceof FightingFragment && readIsSend) {
                        // The spinner shows only while a fight after ready is reconnecting; the
                        // success and fail cases hide it again.
                        titleBar.isShowProgressbar(true);
                    }
                }
                break;
        }

    }

    /**
     * Shared by every error dialog here: both the main button and close end the activity.
     */
    PoetryCommonDialogFragment.OnButtonClickListener exitListener = new PoetryCommonDialogFragment.OnButtonClickListener() {
        @Override
        public void onButtonClick(DialogFragment dialogFragment) {
            FightingActivity.this.finish();
        }

        @Override
        public void onCloseClick(DialogFragment dialogFragment) {
            FightingActivity.this.finish();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title bar handler for types 3 and 1 and returns true to consume the key.
        // Ranked on the result screen and any other type fall through to the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == 3) {
                EventBus.getDefault().post(new PoetryEvent(PoetryConstants.EventBusType.TRY_DEMO));
                MediaPlayerHelper.release();
                finish();
                return true;
            } else if (type == 1) {
                if (fragment instanceof FightingFragment || fragment instanceof FindRivalFragment) {
                    FightingExitDialogFragment.newInstance().show(getSupportFragmentManager(), "exit");
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
