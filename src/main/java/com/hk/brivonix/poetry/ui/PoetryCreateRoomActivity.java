/*
 * Hosts a friend match in one activity: the player either creates a room or joins one, waits in
 * the room, fights, and sees the result. Each stage replaces the fragment in a single frame.
 * onEventMainThread receives the EventBus events that change stages. It also stores the rival,
 * clears the shared FightingViewModel for rematches and new rooms, and handles socket errors and
 * reconnection. The view model gets match type 2 and carries the player and rival for the hosted
 * fragments. The field fragment names the stage on screen, and several events act only for certain
 * stages.
 */
package com.hk.brivonix.poetry.ui;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.barlibrary.ImmersionBar;
import com.hk.brivonix.poetry.R;
import com.hk.brivonix.poetry.base.PoetryBaseActivity;
import com.hk.brivonix.poetry.base.PoetryBaseFragment;
import com.hk.brivonix.poetry.model.PoetryCreatRoomNumber;
import com.hk.brivonix.poetry.model.PoetryUser;
import com.hk.brivonix.poetry.ui.dialogfragment.FightingAgainInviteDialogFragment;
import com.hk.brivonix.poetry.ui.dialogfragment.PoetryCommonDialogFragment;
import com.hk.brivonix.poetry.ui.fragment.FightingFragment;
import com.hk.brivonix.poetry.ui.fragment.FightingOverFragment;
import com.hk.brivonix.poetry.ui.fragment.PoetryCreatRoomFragment;
import com.hk.brivonix.poetry.ui.fragment.PoetryEnterRoomFragment;
import com.hk.brivonix.poetry.ui.fragment.PoetrySourceQuitFragment;
import com.hk.brivonix.poetry.ui.view.PoetryTitleBar;
import com.hk.brivonix.poetry.util.PoetryConstants;
import com.hk.brivonix.poetry.util.PoetryEvent;
import com.hk.brivonix.poetry.util.PoetrySocket;
import com.hk.brivonix.poetry.viewmodel.FightingViewModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建好友房 开战页面
 */
@Route(path = "/poetry/creatroom")
public class PoetryCreateRoomActivity extends PoetryBaseActivity {


    /**
     * Set in initView; initData and every event-driven swap use it, so initView must have run
     * first.
     */
    private FragmentManager fragmentManager;
    /**
     * Reassigned before each replace so instanceof checks see the stage on screen. The invite
     * dialog is added separately and is never stored here.
     */
    private PoetryBaseFragment fragment;
    private FightingViewModel viewModel;
    private PoetryUser user;
    private int type = 0;//0 创建房间, 1 进入房间
    /**
     * Becomes true only on POETRY_SOCKET_READ_IS_SEND and never goes back. Before that, a
     * reconnect ends the activity; after it, a running fight rejoins its room.
     */
    private boolean readIsSend = false;//判断是否发送过ready事件

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_activity_create_room;
    }

    @Override
    protected void initData() {
        // The "type" extra read in initView picks the first stage: joining shows the room-entry
        // form, creating shows the room page built with newInstance(false).
        switch (type) {
            case 1://进入房间
                fragment = new PoetryEnterRoomFragment();
                break;
            case 0://创建房间
                fragment = PoetryCreatRoomFragment.newInstance(false);
                break;
        }
        fragmentManager
                .beginTransaction()
                .replace(R.id.poetry_activity_create_room_frame, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void initView() {
        // Without an intent nothing is set up, including the EventBus registration.
        if (getIntent() == null) {
            return;
        }
        EventBus.getDefault().register(this);
        user = (PoetryUser) getIntent().getSerializableExtra("user_level");
        type = getIntent().getIntExtra("type", type);
        ImmersionBar.with(this).init();
        viewModel = ViewModelProviders.of(this).get(FightingViewModel.class);
        viewModel.setMine(user);
        // Friend matches use match type 2 no matter what the intent carries.
        viewModel.setPkType(2);
        $.id(R.id.poetry_activity_create_room_title).view(PoetryTitleBar.class).setText("好友对战");
        fragmentManager = getSupportFragmentManager();
        // Binds the socket to this activity early; onDestroy clears it through the same call.
        PoetrySocket.with(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        PoetrySocket.with(this).clear();
    }


    public void onEventMainThread(PoetryEvent event) {
        switch (event.eventType) {
            case PoetryConstants.EventBusType.FIND_RIVAL_SUCCESS://匹配到对手
                // The opponent from "match" is stored before any fragment switch, and a missing
                // value leaves the view model as it was.
                PoetryUser poetryUser = (PoetryUser) event.getData().getSerializable("match");
                if (poetryUser != null) {
                    viewModel.setRival(poetryUser);
                }
                // Only a player still on the entry form moves on, to the room page with
                // newInstance(true); a creator already on the room page stays where they are.
                if (fragment instanceof PoetryEnterRoomFragment) {// 如果是加入房间则跳转到房间显示界面
                    fragment = PoetryCreatRoomFragment.newInstance(true);
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.poetry_activity_create_room_frame, fragment)
                            .commitAllowingStateLoss();
                }
                break;
            case PoetryConstants.EventBusType.SOCKET_ERR://出错退出
                PoetryCommonDialogFragment.Builder b = new PoetryCommonDialogFragment.Builder();
                // The server's text under "err" fills the dialog, and either button closes the
                // activity.
                b.content = event.getData().getString("err");
                showDialog(b, exitListener);
                break;
            case PoetryConstants.EventBusType.ADD_CREAT_ROOM_FRAGMENT://回到房间页面
                // Returns to the room page with newInstance(true), the same flag used after
                // joining a room.
                fragment = PoetryCreatRoomFragment.newInstance(true);
                fragmentManager.beginTransaction()
                        .replace(R.id.poetry_activity_create_room_frame, fragment).commitAllowingStateLoss();
                break;
            case PoetryConstants.EventBusType.ADD_CREAT_ROOM_FRAGMENT_FROM_AGAIN://重新开始匹配
                fragment = PoetryCreatRoomFragment.newInstance(false);
                Map<String, String> params = new HashMap<>();
                // The old room number is read from the rival before onCleared is called on the
                // view model. The server gets it as "preRoomNumber" in a "createFriendRoom"
                // request, and setMine restores the player after the clear.
                params.put("preRoomNumber", viewModel.getRival().getValue().roomNumber);
                PoetrySocket.with(this).sendMessage("createFriendRoom", params);
                viewModel.onCleared();
                viewModel.setMine(user);
                fragmentManager.beginTransaction()
                        .replace(R.id.poetry_activity_create_room_frame, fragment).commitAllowingStateLoss();
                break;
            case PoetryConstants.EventBusType.ADD_CREAT_ROOM_FRAGMENT_FROM_QUIT://重新创建房间
                // Unlike the rematch case above, no request is sent: the view model is cleared,
                // the player restored, and a fresh room page shown.
                fragment = PoetryCreatRoomFragment.newInstance(false);
                viewModel.onCleared();
                viewModel.setMine(user);
                fragmentManager.beginTransaction()
                        .replace(R.id.poetry_activity_create_room_frame, fragment).commitAllowingStateLoss();
                break;
            case PoetryConstants.EventBusType.FRIEND_ROOM_CREAT://创建房间成功
                // Ignored when no stage is shown or the room page is already up. Otherwise the new
                // room number under "creatroomsuccess" is offered in an invite dialog on top of
                // the current stage.
                if (fragment == null || fragment instanceof PoetryCreatRoomFragment) {
                    return;
                }
                PoetryCreatRoomNumber number = (PoetryCreatRoomNumber) event.getData().getSerializable("creatroomsuccess");
                viewModel.onCleared();
                viewModel.setMine(user);
                // The dialog is added under the tag "showagainfragment" rather than placed in the
                // frame, so the stage underneath stays and fragment is unchanged.
                getSupportFragmentManager().beginTransaction()
                        .add(FightingAgainInviteDialogFragment.newInstance(number), "showagainfragment")
                        .commitAllowingStateLoss();
                break;
            case PoetryConstants.EventBusType.ADD_FIGHTING_FRAGMENT://开始对战
                fragment = new FightingFragment();
                fragmentManager.beginTransaction().replace(
                        R.id.poetry_activity_create_room_frame, fragment).commitAllowingStateLoss();
                break;
            case PoetryConstants.EventBusType.FRIEND_EXIT://对方退出
                // When the opponent leaves, the quit screen replaces whatever stage was showing.
                fragment = new PoetrySourceQuitFragment();
                fragmentManager
                        .beginTransaction()
                        .replace(
                                R.id.poetry_activity_create_room_frame, fragment)
                        .commitAllowingStateLoss();

                break;
            case PoetryConstants.EventBusType.ADD_FINGHTING_OVER_FRAGMENT://对战结束
                fragment = new FightingOverFragment();
                fragmentManager.beginTransaction().replace(R.id.poetry_activity_create_room_frame, fragment).commitAllowingStateLoss();
                break;
            case PoetryConstants.EventBusType.POETRY_SOCKET_READ_IS_SEND://ready 已发送
                readIsSend = true;
                break;
            case PoetryConstants.EventBusType.POETRY_SOCKET_RECOONECT_SUCCESS://连接断开
                // Before ready was sent, a reconnect counts as a failed start, and a network
                // warning dialog ends the activity.
                if (!readIsSend) {
                    //只有刚进入的时候网络断开才会提示网络不给力
                    $.id(R.id.poetry_activity_create_room_title).view(PoetryTitleBar.class).isShowProgressbar(false);
                    PoetryCommonDialogFragment.Builder builder = new PoetryCommonDialogFragment.Builder();
                    builder.content = "网络不给力，请检查网络设置";
                    showDialog(builder, exitListener);
                } else {
                    if ($.id(R.id.poetry_activity_create_room_title).view(PoetryTitleBar.class) != null) {
                        // During a fight after ready, the spinner is hidden and "reconnect" is
                        // sent with the rival's room number to rejoin; on other stages nothing
                        // happens.
                        if (fragment instanceof FightingFragment && readIsSend) {
                            $.id(R.id.poetry_activity_create_room_title).view(PoetryTitleBar.class).isShowProgressbar(false);
                            Map<String, String> params2 = new HashMap<>();
                            params2.put("roomNumber", viewModel.getRival().getValue().roomNumber);
                            PoetrySocket.with(this).sendMessage("reconnect", params2);
                        }

                    }
                }
                break;
            case PoetryConstants.EventBusType.POETRY_SOCKET_RECOONECT_FAIL://连接出错
                if ($.id(R.id.poetry_activity_create_room_title).view(PoetryTitleBar.class) != null) {
                    // A failure matters only mid-fight: the spinner is hidden and a network
                    // warning dialog ends the activity.
                    if (fragment instanceof FightingFragment && readIsSend) {
                        $.id(R.id.poetry_activity_create_room_title).view(PoetryTitleBar.class).isShowProgressbar(false);
                        PoetryCommonDialogFragment.Builder builder = new PoetryCommonDialogFragment.Builder();
                        builder.content = "网络不给力，请检查网络设置";
                        showDialog(builder, exitListener);
                    }
                }
                break;
            case PoetryConstants.EventBusType.POETRY_SOCKET_RECOONECT://正在连接
                if ($.id(R.id.poetry_activity_create_room_title).view(PoetryTitleBar.class) != null) {
                    if (fragment instanceof FightingFragment && readIsSend) {
                        // Shows the title bar spinner while a fight after ready is reconnecting;
                        // the success and fail cases hide it.
                        $.id(R.id.poetry_activity_create_room_title).view(PoetryTitleBar.class).isShowProgressbar(true);
                    }
                }
                break;

        }
    }

    /**
     * Used by every dialog here: the main button and close both end the activity.
     */
    PoetryCommonDialogFragment.OnButtonClickListener exitListener = new PoetryCommonDialogFragment.OnButtonClickListener() {
        @Override
        public void onButtonClick(DialogFragment dialogFragment) {
            PoetryCreateRoomActivity.this.finish();
        }

        @Override
        public void onCloseClick(DialogFragment dialogFragment) {
            PoetryCreateRoomActivity.this.finish();
        }
    };

}
