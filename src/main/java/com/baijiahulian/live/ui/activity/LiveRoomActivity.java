/*
 * Runs one live classroom from the parameters that LiveSDKWithUI.enterRoom left in static fields.
 * onCreate applies the skin, eye-care and do-not-disturb settings, notifies the host, starts the
 * room launch and adds the top bar. Once the launch reports progress or success, showRoom adds the
 * remaining fragments, starts the mic and command subscriptions and registers an LPAppNotify with
 * the host. A main/sub room switch removes those fragments and relaunches, so showRoom runs again.
 * Presenters reach the room and the host's listeners only through this router, and teardown
 * disposes the subscriptions before quitting the room.
 */
package com.baijiahulian.live.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baijiahulian.live.ui.LiveSDKWithUI;
import com.baijiahulian.live.ui.R;
import com.baijiahulian.live.ui.announcement.AnnouncementPresenter;
import com.baijiahulian.live.ui.announcement.AnnouncementZFragment;
import com.baijiahulian.live.ui.bottomMenu.BottomMenuFragment;
import com.baijiahulian.live.ui.bottomMenu.BottomMenuPresenter;
import com.baijiahulian.live.ui.centerrightmenu.CenterRightMenuFragment;
import com.baijiahulian.live.ui.centerrightmenu.CenterRightPresenter;
import com.baijiahulian.live.ui.chat.ChatPresenter;
import com.baijiahulian.live.ui.chat.ChatZFragment;
import com.baijiahulian.live.ui.chat.hotkey.HotKeyCallBack;
import com.baijiahulian.live.ui.chat.hotkey.HotKeyFragment;
import com.baijiahulian.live.ui.chat.whisper.WhisperFragment;
import com.baijiahulian.live.ui.chat.whisper.WhisperPresenter;
import com.baijiahulian.live.ui.extramenu.ExtraMenuDialog;
import com.baijiahulian.live.ui.extramenu.ExtraMenuPresenter;
import com.baijiahulian.live.ui.feedback.FeedbackDialogFragment;
import com.baijiahulian.live.ui.feedback.FeedbackPresenter;
import com.baijiahulian.live.ui.keyboardinput.KeyboardInputDotDialogFragment;
import com.baijiahulian.live.ui.keyboardinput.KeyboardInputPresenter;
import com.baijiahulian.live.ui.markpoint.CustomDotDialogFragment;
import com.baijiahulian.live.ui.markpoint.CustomDotPresenter;
import com.baijiahulian.live.ui.markpoint.MarkOptionMenuFragment;
import com.baijiahulian.live.ui.markpoint.MarkOptionMenuPresenter;
import com.baijiahulian.live.ui.micpresenter.MicUpPresenter;
import com.baijiahulian.live.ui.microphone.VoiceMicrophoneFragment;
import com.baijiahulian.live.ui.pruesetting.PrueSettingDialogFragment;
import com.baijiahulian.live.ui.pruesetting.PrueSettingPresenter;
import com.baijiahulian.live.ui.share.SettingShareDialog;
import com.baijiahulian.live.ui.topbar.TopBarPresenter;
import com.baijiahulian.live.ui.topbar.TopBarZFragment;
import com.baijiahulian.live.ui.utils.BlueFilterUtil;
import com.baijiahulian.live.ui.utils.SkinAnalysisEngine;
import com.baijiahulian.live.ui.videoSpeak.VideoSpeakFragment;
import com.valravia.android.zenberix_basesdk.service.NotificationService;
import com.valravia.android.zenberix_basesdk.util.SharedPreferencesUtil;
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenberix.livecore.LiveSDK;
import com.zenberix.livecore.context.LPConstants;
import com.zenberix.livecore.context.LPError;
import com.zenberix.livecore.context.LiveRoom;
import com.zenberix.livecore.launch.LPLaunchListener;
import com.zenberix.livecore.models.LPChatExtension;
import com.zenberix.livecore.models.LPCommendModel;
import com.zenberix.livecore.models.LPJsonModel;
import com.zenberix.livecore.models.LPMicrollActiveUserModel;
import com.zenberix.livecore.utils.LPJsonUtils;
import com.zenberix.livecore.models.LPGroupMapModel;
import com.zenberix.livecore.models.imodels.IExpressionModel;
import com.zenberix.livecore.ppt.LPPPTFragment;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 直播教室页面：用LiveSDKWithUI.enterRoom传入的参数进入教室，并把进入结果回调给调用方；
 * 页面上先显示顶部栏（课程名、时间、电量），课程信息到达后显示快捷回复、底部和右侧菜单，并作为路由交给教室内的各个presenter
 */
public class LiveRoomActivity extends AppCompatActivity implements LiveRoomRouterListener, HotKeyCallBack {

    /**
     * Assigned in onCreate from LiveSDK.enterRoom; showRoom returns early while it or its enter
     * config is null.
     */
    private LiveRoom liveRoom;
    private TextView statusView;
    private View roomOverlay;
    private TopBarZFragment topBarFragment;
    /**
     * Doubles as the marker that showRoom has already run; switchRoom resets it to null.
     */
    private HotKeyFragment hotKeyFragment;
    private ChatZFragment chatFragment;
    private BottomMenuFragment bottomMenuFragment;
    private CenterRightMenuFragment centerRightMenuFragment;
    /**
     * Set only by onFeedbackClick, so feedback-type keyboard input is dropped until a feedback
     * dialog has been opened.
     */
    private FeedbackDialogFragment feedbackDialogFragment;
    private WhisperPresenter whisperPresenter;
    /**
     * Only stored and read back for the presenters through the router.
     */
    private boolean isRequestMicSuccess;
    /**
     * The command, lesson-switch and room-switch subscriptions are disposed and recreated in
     * listenCommands and disposed in onDestroy.
     */
    private Disposable commandDisposable;
    private Disposable microllTypeDisposable;
    private Disposable switchLessonDisposable;
    private Disposable classSwitchDisposable;
    /**
     * Handed to the host, so the host decides when the room page closes.
     */
    private final LiveSDKWithUI.LPRoomExitCallback exitCallback = new LiveSDKWithUI.LPRoomExitCallback() {
        @Override
        public void exit() {
            finish();
        }
    };
    /**
     * The mic fragment now shown; its class decides whether a new mic mode needs a new fragment.
     */
    private Fragment micFragment;
    /**
     * Kept so switchRoom can relaunch the other room with the same callbacks.
     */
    private LPLaunchListener launchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_room);
        statusView = (TextView) findViewById(R.id.activity_live_room_status);
        roomOverlay = findViewById(R.id.activity_live_room_overlay);
        final LiveSDKWithUI.LiveSDKEnterRoomListener enterRoomListener = LiveSDKWithUI.enterRoomListener;
        LiveSDKWithUI.LiveRoomUserModel user = LiveSDKWithUI.user;
        LiveSDKWithUI.LPRoomParam param = LiveSDKWithUI.roomParam;
        // Reads the room param stored by enterRoom, so the activity relies on enterRoom having run
        // in this process.
        SkinAnalysisEngine.instance().setSkinPackage(param.skinPackage);
        // Must follow setContentView, because it looks up the eye-care view.
        onEyeCareStateChange(SharedPreferencesUtil.getInstance().getBoolean(this, LPConstants.SPKey.IS_EYE_CARE.getSpKey(), false), true);
        NotificationService.setIsAllowNotification(SharedPreferencesUtil.getInstance().getBoolean(this, LPConstants.SPKey.IS_DND_MODE.getSpKey(), false));
        if (LiveSDKWithUI.businessListener != null) {
            // The host is prepared before the room is entered, so its instance is ready for the
            // first callbacks.
            LiveSDKWithUI.businessListener.initInstance(this, param.savedMap);
            LiveSDKWithUI.businessListener.onStarted(this);
        }
        // Launch callbacks update the status text and call showRoom as steps finish. An error
        // reports onLoadingError and finishes the page.
        liveRoom = LiveSDK.enterRoom(this, LiveSDKWithUI.roomId, user.userNumber, user.userName, user.userAvatar,
                user.userType, param.deviceId, LiveSDKWithUI.sign, param.partnerId, launchListener = new LPLaunchListener() {
                    @Override
                    public void onLaunchSteps(int step, int totalStep, String msg) {
                        statusView.setText(msg);
                    }

                    @Override
                    public void onItemStart(String msg) {
                    }

                    @Override
                    public void onItemFinish(String msg) {
                        // Can fire once per launch item; the guard in showRoom makes only the
                        // first call with a ready enter config build the UI.
                        showRoom();
                    }

                    @Override
                    public void onReconnectTimes(String msg, int reconnectTimer) {
                    }

                    @Override
                    public void onLaunchError(LPError error, String msg) {
                        if (enterRoomListener != null) {
                            // LPError's code is narrowed to int for the host callback.
                            enterRoomListener.onLoadingError((int) error.getCode(), error.getMessage());
                        }
                        finish();
                    }

                    @Override
                    public void onLaunchSuccess(LiveRoom room, String msg) {
                        statusView.setText(msg);
                        // Runs showRoom again; it is a no-op when an earlier item already built
                        // the UI.
                        showRoom();
                        if (enterRoomListener != null) {
                            enterRoomListener.onLoadingComplete();
                        }
                    }
                });
        // The top bar is added immediately, before the launch finishes, and it survives room
        // switches.
        topBarFragment = new TopBarZFragment();
        TopBarPresenter topBarPresenter = new TopBarPresenter(topBarFragment);
        topBarPresenter.setRouter(this);
        topBarFragment.setPresenter(topBarPresenter);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_live_room_top_bar_container, topBarFragment).commitAllowingStateLoss();
    }

    /**
     * 课程信息（进入教室的数据）到达后显示快捷回复、底部菜单和右侧菜单，课件（PPT）作为教室的主区域
     */
    private void showRoom() {
        // Returns when the UI is already built, the room or its enter config is not ready yet, or
        // the page is closing.
        if (hotKeyFragment != null || liveRoom == null || liveRoom.getEnterRoomConfig() == null || isFinishing()) {
            return;
        }
        hotKeyFragment = HotKeyFragment.newInstance();
        hotKeyFragment.setCallBack(this);
        bottomMenuFragment = new BottomMenuFragment();
        BottomMenuPresenter bottomMenuPresenter = new BottomMenuPresenter(bottomMenuFragment);
        bottomMenuPresenter.setRouter(this);
        bottomMenuFragment.setPresenter(bottomMenuPresenter);
        centerRightMenuFragment = new CenterRightMenuFragment();
        CenterRightPresenter centerRightPresenter = new CenterRightPresenter(centerRightMenuFragment);
        centerRightPresenter.setRouter(this);
        centerRightMenuFragment.setPresenter(centerRightPresenter);
        chatFragment = new ChatZFragment();
        ChatPresenter chatPresenter = new ChatPresenter(chatFragment);
        chatPresenter.setRouter(this);
        chatFragment.setPresenter(chatPresenter);
        // All fragments go in one transaction, with the PPT view taking the main area;
        // commitAllowingStateLoss lets this run from launch callbacks after state is saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_live_room_chat_container, chatFragment)
                .add(R.id.activity_live_room_hotkey_container, hotKeyFragment)
                .add(R.id.activity_live_room_bottom_menu_container, bottomMenuFragment)
                .add(R.id.activity_live_room_center_right_container, centerRightMenuFragment)
                .add(R.id.activity_live_room_ppt_container, LPPPTFragment.newInstance(liveRoom))
                .commitAllowingStateLoss();
        if (LiveSDKWithUI.roomParam.isOpenWhisper) {
            showWhisperTab();
        }
        // Every change of mic mode goes to showMicView.
        microllTypeDisposable = liveRoom.getSpeakQueueVM().getObservableOfMicrollType().subscribe(new Consumer<LPMicrollActiveUserModel>() {
            @Override
            public void accept(LPMicrollActiveUserModel model) {
                showMicView(model);
            }
        });
        listenCommands();
    }

    /**
     * 房间的连麦状态：语音连麦显示语音连麦条，视频连麦显示视频连麦窗，不连麦时收起
     */
    private void showMicView(LPMicrollActiveUserModel model) {
        Fragment fragment = null;
        MicUpPresenter presenter = null;
        // Voice with no voice view shown builds a voice view, and video with no video view shown
        // builds a video view. Nothing while a view is shown only removes it. Any other case
        // returns without reporting. For example, a second Voice event while the voice view is up
        // changes nothing.
        if (model.rollingType == LPConstants.MicrollType.Voice.getType() && !(micFragment instanceof VoiceMicrophoneFragment)) {
            VoiceMicrophoneFragment voice = new VoiceMicrophoneFragment();
            presenter = new MicUpPresenter(voice, model.mediaModels, model.rollingType);
            voice.setPresenter(presenter);
            fragment = voice;
        } else if (model.rollingType == LPConstants.MicrollType.Video.getType() && !(micFragment instanceof VideoSpeakFragment)) {
            VideoSpeakFragment video = new VideoSpeakFragment();
            presenter = new MicUpPresenter(video, model.mediaModels, model.rollingType);
            video.setPresenter(presenter);
            fragment = video;
        } else if (model.rollingType != LPConstants.MicrollType.Nothing.getType() || micFragment == null) {
            return;
        }
        // The host hears of a mic change only when the view actually changes, before the fragments
        // are swapped.
        if (LiveSDKWithUI.businessListener != null) {
            // 连麦状态变化报给业务层（上报并提示举手/连麦结束）；教室里没有课节参与类型/状态的来源，传0
            LiveSDKWithUI.businessListener.microllStateChange(this, model.rollingType, LiveSDKWithUI.user.userNumber,
                    LiveSDKWithUI.roomParam.lessonParams.get("lesson_id"), 0, 0);
            // True for any mic mode other than Nothing.
            LiveSDKWithUI.businessListener.microllStatus(model.rollingType != LPConstants.MicrollType.Nothing.getType(), this);
        }
        if (presenter != null) {
            presenter.setRouter(this);
        }
        // The old mic view is removed first, then micFragment is set to the new one, or to null
        // when the mode is Nothing.
        if (micFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(micFragment).commitAllowingStateLoss();
        }
        micFragment = fragment;
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_live_room_mic_container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 私聊开启时聊天区上方显示“聊天/私聊”两个标签，私聊标签显示对话老师列表
     */
    private void showWhisperTab() {
        WhisperFragment whisperFragment = new WhisperFragment();
        whisperPresenter = new WhisperPresenter(whisperFragment);
        whisperPresenter.setRouter(this);
        whisperFragment.setPresenter(whisperPresenter);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_live_room_whisper_container, whisperFragment).commitAllowingStateLoss();
        // The tabs switch between the chat and whisper containers by visibility only; both
        // fragments stay added.
        findViewById(R.id.activity_live_room_chat_tabs).setVisibility(View.VISIBLE);
        findViewById(R.id.activity_live_room_chat_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.activity_live_room_chat_container).setVisibility(View.VISIBLE);
                findViewById(R.id.activity_live_room_whisper_container).setVisibility(View.GONE);
            }
        });
        findViewById(R.id.activity_live_room_whisper_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.activity_live_room_chat_container).setVisibility(View.GONE);
                findViewById(R.id.activity_live_room_whisper_container).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void controlChatTabLayout(boolean show) {
        findViewById(R.id.activity_live_room_chat_tabs).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHotKeySelect(String hotKey) {
        // Hot keys always go to the room chat, even while whisper mode is on.
        liveRoom.getChatVM().sendMessage(hotKey);
    }

    @Override
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    @Override
    public LiveSDKWithUI.LPRoomParam getRoomParam() {
        return LiveSDKWithUI.roomParam;
    }

    @Override
    public LiveSDKWithUI.LPClientType getClientType() {
        return LiveSDKWithUI.roomParam.clientType;
    }

    @Override
    public boolean isTeacherOrAssistant() {
        // Only the Teacher and Assistant user types count; every other type returns false.
        LPConstants.LPUserType type = liveRoom.getCurrentUser().getType();
        return type == LPConstants.LPUserType.Teacher || type == LPConstants.LPUserType.Assistant;
    }

    @Override
    public boolean isParentRoom() {
        return liveRoom.isParentRoom();
    }

    @Override
    public boolean isRankShow() {
        return LiveSDKWithUI.isRankShow();
    }

    @Override
    public String getSession() {
        return liveRoom.getSession();
    }

    @Override
    public String getPhoneNumber() {
        // Always returns an empty string.
        return "";
    }

    @Override
    public String[] getShortcutReply() {
        return liveRoom.getShortcutReply();
    }

    @Override
    public LPGroupMapModel getGroupMap() {
        return liveRoom.getGroupMap();
    }

    @Override
    public boolean checkCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean checkMicPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean getIsRequestMicSuccess() {
        return isRequestMicSuccess;
    }

    @Override
    public void setIsRequestMicSuccess(boolean isSuccess) {
        isRequestMicSuccess = isSuccess;
    }

    @Override
    public boolean getIsClickEyeMenu() {
        // Always returns true.
        return true;
    }

    @Override
    public boolean hasGoodCourseConsultationListener() {
        return LiveSDKWithUI.goodCourseConsultationListener != null;
    }

    @Override
    public String getIFramePublicParams(String width, String height) {
        // Concatenated without URL encoding. For example, room 123, user "u1", width "300" and
        // height "200" give "room_id=123&user_number=u1&width=300&height=200".
        return "room_id=" + LiveSDKWithUI.roomId + "&user_number=" + LiveSDKWithUI.user.userNumber
                + "&width=" + width + "&height=" + height;
    }

    @Override
    public void clearScreen() {
        // Each call flips the overlay between shown and gone.
        roomOverlay.setVisibility(roomOverlay.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void snapshot(String way) {
    }

    @Override
    public void refreshRoom() {
        // recreate() runs onCreate again, which enters the room again from the stored statics.
        recreate();
    }

    @Override
    public void navigateToMessageInput() {
        // A null input type marks plain chat input, which saveKeyBoardInput sends to the chat.
        showKeyBoardInput(null, "");
    }

    @Override
    public void showKeyBoardInput(LPConstants.InputType type, String text) {
        Bundle args = new Bundle();
        args.putSerializable(KeyboardInputDotDialogFragment.INPUT_TYPE, type);
        args.putString(KeyboardInputDotDialogFragment.INPUT_MSG, text);
        KeyboardInputDotDialogFragment fragment = KeyboardInputDotDialogFragment.newInstance();
        fragment.setArguments(args);
        KeyboardInputPresenter presenter = new KeyboardInputPresenter(fragment);
        presenter.setRouter(this);
        fragment.setPresenter(presenter);
        // Each call shows a new dialog with a new presenter.
        fragment.show(getSupportFragmentManager(), KeyboardInputDotDialogFragment.class.getSimpleName());
    }

    @Override
    public void saveKeyBoardInput(String content, LPConstants.InputType inputType) {
        // Routing rules: with no input type, text goes to the whisper presenter while whisper
        // sending is on and it exists, and otherwise to the room chat. A typed input goes to the
        // feedback dialog, and is dropped when no feedback dialog has been opened.
        if (inputType == null && WhisperPresenter.isSengWhisperMessage && whisperPresenter != null) {
            whisperPresenter.sendMessage(content);
        } else if (inputType == null) {
            liveRoom.getChatVM().sendMessage(content);
        } else if (feedbackDialogFragment != null) {
            feedbackDialogFragment.saveInput(content, inputType);
        }
    }

    /**
     * 选中的表情：私聊中发给当前对话老师，否则作为表情消息发到教室聊天
     */
    @Override
    public void sendEmoji(IExpressionModel emoji) {
        if (WhisperPresenter.isSengWhisperMessage && whisperPresenter != null) {
            whisperPresenter.sendEmoji(emoji);
        } else {
            // The emoji is sent as its key in square brackets; for example, key "smile" becomes
            // "[smile]", together with its name.
            liveRoom.getChatVM().sendEmojiMessage("[" + emoji.getKey() + "]", emoji.getName(), "");
        }
    }

    @Override
    public void chatOption(boolean open) {
        // The hot-key bar follows the chat option. The chat's empty notice is hidden while chat is
        // open and shown while it is closed.
        findViewById(R.id.activity_live_room_hotkey_container).setVisibility(open ? View.VISIBLE : View.GONE);
        if (chatFragment != null && open) {
            chatFragment.dismissEmptyNotice();
        } else if (chatFragment != null) {
            chatFragment.showEmptyNotice();
        }
    }

    @Override
    public void showMarkOption() {
        MarkOptionMenuFragment fragment = MarkOptionMenuFragment.newInstance();
        MarkOptionMenuPresenter presenter = new MarkOptionMenuPresenter(fragment);
        presenter.setRouter(this);
        fragment.setPresenter(presenter);
        fragment.show(getSupportFragmentManager(), MarkOptionMenuFragment.class.getSimpleName());
    }

    @Override
    public void navigateToCustomDot() {
        CustomDotDialogFragment fragment = CustomDotDialogFragment.newInstance();
        CustomDotPresenter presenter = new CustomDotPresenter(fragment);
        presenter.setRouter(this);
        fragment.setPresenter(presenter);
        fragment.show(getSupportFragmentManager(), CustomDotDialogFragment.class.getSimpleName());
    }

    @Override
    public void markDotSuccess() {
        // Both menu fragments are created in showRoom, so this relies on the UI being built.
        bottomMenuFragment.markDotSuccess();
        centerRightMenuFragment.markDotSuccess();
    }

    @Override
    public void navigateToCommendIFrameOperation(String id) {
        // A locally made command goes through the same host path as a teacher's command. Its
        // isCache and isParentRoom keep their default values.
        LPCommendModel commend = new LPCommendModel();
        commend.key = id;
        commend.operation = "open";
        doCommand(commend);
    }

    /**
     * 老师下发的iframe指令（实时和缓存的）交给业务层处理；业务层要弹出的窗口经LPAppNotify由commendIFrameOperationListener创建
     * 老师切换下一节课的广播交给业务层切换教室（进入下一节课或退出本教室）；老师切换主/子直播间时换到另一个教室
     */
    private void listenCommands() {
        // Old subscriptions are disposed first, because showRoom calls this again after a room
        // switch.
        if (commandDisposable != null) {
            commandDisposable.dispose();
        }
        if (switchLessonDisposable != null) {
            switchLessonDisposable.dispose();
        }
        if (classSwitchDisposable != null) {
            classSwitchDisposable.dispose();
        }
        // Live and cached iframe commands share one handler on the main thread.
        commandDisposable = liveRoom.getObservableOfIFrameOperation().mergeWith(liveRoom.getObservableOfIFrameCacheOperation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LPJsonModel>() {
                    @Override
                    public void accept(LPJsonModel model) {
                        // The copy keeps removing "data" from changing the model itself. For
                        // {"operation":"open","data":{"a":1}}, the command is parsed from
                        // {"operation":"open"} and its data becomes the JSON text {"a":1}.
                        JsonObject value = model.data.get("value").getAsJsonObject().deepCopy();
                        JsonElement data = value.remove("data");
                        LPCommendModel commend = LPJsonUtils.parseJsonObject(value, LPCommendModel.class);
                        commend.key = model.data.get("key").getAsString();
                        // A missing or JSON-null data gives null, a primitive gives its string
                        // value, and an object or array gives its JSON text.
                        commend.data = data == null || data.isJsonNull() ? null : data.isJsonPrimitive() ? data.getAsString() : data.toString();
                        commend.isCache = model.isCache;
                        commend.isParentRoom = liveRoom.isParentRoom();
                        doCommand(commend);
                    }
                });
        switchLessonDisposable = liveRoom.getObservableOfSwitchNextLesson().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String lesson) {
                        if (LiveSDKWithUI.businessListener != null) {
                            // The host either enters the next lesson or calls exitCallback, which
                            // finishes this page.
                            LiveSDKWithUI.businessListener.doSwitchClassRoom(LiveRoomActivity.this, lesson, exitCallback);
                        }
                    }
                });
        classSwitchDisposable = liveRoom.getObservableOfClassSwitch().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String event) {
                        switchRoom();
                    }
                });
        if (LiveSDKWithUI.notifyRegisterListener != null) {
            LiveSDKWithUI.notifyRegisterListener.onRegisterEvent(new LiveSDKWithUI.LPAppNotify() {
                @Override
                public void onEvent(LiveSDKWithUI.LPEvent event) {
                    // Events are dropped while no dialog factory is registered.
                    if (LiveSDKWithUI.commendIFrameOperationListener == null) {
                        return;
                    }
                    // Using the command key as the tag lets a later event for the same key reach
                    // the dialog already shown.
                    Fragment shown = getSupportFragmentManager().findFragmentByTag(event.commendKey);
                    BaseDialogFragment current = shown instanceof BaseDialogFragment ? (BaseDialogFragment) shown : null;
                    BaseDialogFragment fragment = LiveSDKWithUI.commendIFrameOperationListener.createFragment(LiveRoomActivity.this,
                            current, event.data, null, event.commendKey);
                    // The factory can update and return the shown dialog; only a new instance is
                    // shown.
                    if (fragment != null && fragment != current) {
                        fragment.showAllowingStateLoss(getSupportFragmentManager(), event.commendKey, true);
                    }
                }

                @Override
                public void sendOperation(String value, String key) {
                    // The second argument becomes the broadcast key and the first is parsed as its
                    // JSON body.
                    liveRoom.getRoomServer().requestBroadcastSend(key, LPJsonUtils.toJsonObject(value), false, false);
                }

                @Override
                public void clearAllDialogFragment() {
                    // Dismisses every dialog fragment of this activity, not only those the host
                    // opened.
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof DialogFragment) {
                            ((DialogFragment) fragment).dismissAllowingStateLoss();
                        }
                    }
                }

                @Override
                public void changeExtension(LPChatExtension chatExtension) {
                    LiveRoomActivity.this.changeExtension(chatExtension);
                }
            });
        }
    }

    /**
     * 切换主/子直播间：告诉业务层离开的是否主直播间，收起本教室的界面，登录另一个教室后像首次进入一样重新显示
     */
    private void switchRoom() {
        LPCommendModel commend = new LPCommendModel();
        // Read before switchRoom, so it tells the host which kind of room is being left.
        commend.isParentRoom = liveRoom.isParentRoom();
        if (LiveSDKWithUI.businessListener != null) {
            LiveSDKWithUI.businessListener.reportClassSwitch(commend);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The whisper and PPT fragments have no fields, so they are found by their containers;
        // null entries are skipped.
        for (Fragment fragment : new Fragment[]{chatFragment, hotKeyFragment, bottomMenuFragment, centerRightMenuFragment, micFragment,
                getSupportFragmentManager().findFragmentById(R.id.activity_live_room_whisper_container),
                getSupportFragmentManager().findFragmentById(R.id.activity_live_room_ppt_container)}) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        // Clearing these lets the next launch callback build the UI again and starts the mic view
        // from nothing.
        hotKeyFragment = null;
        micFragment = null;
        // The same listener means the new room's success calls showRoom and onLoadingComplete
        // again, and a launch error finishes the page.
        liveRoom.switchRoom(launchListener);
    }

    private void doCommand(LPCommendModel commend) {
        // Without a business listener, commands are ignored.
        if (LiveSDKWithUI.businessListener != null) {
            LiveSDKWithUI.businessListener.doCommondIFrameOperation(this, commend);
        }
    }

    @Override
    public void navigateToMenu() {
        Bundle args = new Bundle();
        // Menu entries follow which host listeners are set and the saved eye-care state.
        args.putBoolean(ExtraMenuDialog.KEY_CONFIG_SHARE, LiveSDKWithUI.shareListener != null);
        args.putBoolean(ExtraMenuDialog.KEY_CONFIG_FEEDBACK, true);
        args.putBoolean(ExtraMenuDialog.KEY_PROJECTION_SCREEN, LiveSDKWithUI.isProjectionScreenShow());
        args.putBoolean(ExtraMenuDialog.KEY_IS_COMMENT_LESSION, LiveSDKWithUI.showCommentListener != null);
        args.putBoolean(ExtraMenuDialog.KEY_IS_OPEN_EYE_CARE,
                SharedPreferencesUtil.getInstance().getBoolean(this, LPConstants.SPKey.IS_EYE_CARE.getSpKey(), false));
        ExtraMenuDialog dialog = new ExtraMenuDialog();
        dialog.setArguments(args);
        dialog.setMenuActionListener(this);
        ExtraMenuPresenter presenter = new ExtraMenuPresenter(dialog);
        presenter.setRouter(this);
        dialog.setPresenter(presenter);
        dialog.show(getSupportFragmentManager(), ExtraMenuDialog.class.getSimpleName());
    }

    @Override
    public void navigateToAnnouncement() {
        AnnouncementZFragment fragment = AnnouncementZFragment.newInstance();
        AnnouncementPresenter presenter = new AnnouncementPresenter(fragment);
        presenter.setRouter(this);
        fragment.setPresenter(presenter);
        fragment.show(getSupportFragmentManager(), AnnouncementZFragment.class.getSimpleName());
    }

    @Override
    public void dismissAnnouncementNotice() {
        topBarFragment.dismissNotice();
    }

    @Override
    public void navigateToSetting() {
        PrueSettingDialogFragment fragment = PrueSettingDialogFragment.newInstance();
        PrueSettingPresenter presenter = new PrueSettingPresenter(fragment);
        presenter.setRouter(this);
        fragment.setPresenter(presenter);
        fragment.show(getSupportFragmentManager(), PrueSettingDialogFragment.class.getSimpleName());
    }

    @Override
    public void navigateToShare() {
        final LiveSDKWithUI.LPShareListener shareListener = LiveSDKWithUI.shareListener;
        if (shareListener == null) {
            return;
        }
        // Long.parseLong throws NumberFormatException when the user id is not numeric.
        shareListener.getShareData(this, Long.parseLong(liveRoom.getCurrentUser().getUserId()));
        Bundle args = new Bundle();
        // Copied into an ArrayList so that the list is Serializable and fits in the Bundle.
        args.putSerializable("share_channels", new ArrayList<>(shareListener.setShareList()));
        SettingShareDialog dialog = SettingShareDialog.newInstance();
        dialog.setArguments(args);
        dialog.setListener(new SettingShareDialog.LPShareClickListener() {
            @Override
            public void onShareClick(int type) {
                shareListener.onShareClicked(LiveRoomActivity.this, type);
            }
        });
        dialog.show(getSupportFragmentManager(), SettingShareDialog.class.getSimpleName());
    }

    @Override
    public void showEvalute() {
        if (LiveSDKWithUI.showCommentListener != null) {
            LiveSDKWithUI.showCommentListener.showComment(this);
        }
    }

    @Override
    public void showHelp() {
        // The help dialog is shown only when a factory exists and returns a fragment.
        BaseDialogFragment fragment = LiveSDKWithUI.helpListener == null ? null : LiveSDKWithUI.helpListener.createFragment(null);
        if (fragment != null) {
            fragment.show(getSupportFragmentManager(), "help");
        }
    }

    @Override
    public void showExit() {
        // Goes through onBackPressed, so the host's exit listener also handles the menu's exit.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With a host exit listener, back never closes the page directly; the host calls
        // exitCallback when it is done.
        if (LiveSDKWithUI.roomExitListener != null) {
            LiveSDKWithUI.roomExitListener.onRoomExit(this, exitCallback);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showConsoleView(boolean isShow) {
    }

    @Override
    public void hideDebugBtn() {
    }

    @Override
    public void doNotDisturbMode(boolean doNotDisturb) {
        // Saved under the same key onCreate reads, then applied at once.
        SharedPreferencesUtil.getInstance().putData(this, LPConstants.SPKey.IS_DND_MODE.getSpKey(), doNotDisturb);
        NotificationService.setIsAllowNotification(doNotDisturb);
    }

    @Override
    public void onEyeCareStateChange(boolean isOpen, boolean isInit) {
        View eyeCare = findViewById(R.id.activity_live_room_eye_care);
        // Only the visibility follows isOpen; the same color is applied every time.
        eyeCare.setBackgroundColor(BlueFilterUtil.getColor(30));
        eyeCare.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProjectionScreenGuideClick() {
        // Opens the projection guide by sending a synthetic iframe "open" command with this key.
        navigateToCommendIFrameOperation("iframe_operation_projection_screen");
    }

    @Override
    public void onFeedbackClick() {
        // Kept in a field so that typed keyboard input can be routed to it.
        feedbackDialogFragment = new FeedbackDialogFragment();
        FeedbackPresenter presenter = new FeedbackPresenter(feedbackDialogFragment);
        presenter.setRouter(this);
        feedbackDialogFragment.setPresenter(presenter);
        feedbackDialogFragment.show(getSupportFragmentManager(), FeedbackDialogFragment.class.getSimpleName());
    }

    @Override
    public void onClickEvent(String eventId) {
        liveRoom.getHubbleManager().onClickReport(eventId);
    }

    @Override
    public void commonClickReport(HashMap<String, String> params) {
        liveRoom.commonClickReport(params);
    }

    @Override
    public void iframeLinkReport(String action) {
        liveRoom.getHubbleManager().onClickReport(action);
    }

    @Override
    public void saveRoomNumber() {
    }

    @Override
    public void changeExtension(LPChatExtension chatExtension) {
        // The stored room param is updated too, so the current extension stays in sync with the
        // live room.
        if (LiveSDKWithUI.roomParam.lPExtraInfo != null) {
            LiveSDKWithUI.roomParam.lPExtraInfo.chatExtension = chatExtension;
        }
        if (liveRoom != null) {
            liveRoom.changeExtension(chatExtension);
        }
    }

    @Override
    public void commonDataCallBack(JsonObject data) {
    }

    @Override
    public void goldCoinsIncrease(int count, int type) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The host's onResume runs after the activity has resumed.
        if (LiveSDKWithUI.businessListener != null) {
            LiveSDKWithUI.businessListener.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The host pauses before the activity does.
        if (LiveSDKWithUI.businessListener != null) {
            LiveSDKWithUI.businessListener.onPause();
        }
        super.onPause();
    }

    /**
     * 教室结束时（onDestroy之前）让业务层关闭打赏界面、取消未完成的请求
     */
    @Override
    public void finish() {
        // Runs on every finish path (launch error, exit callback, lesson switch) before the
        // activity actually finishes.
        if (LiveSDKWithUI.businessListener != null) {
            LiveSDKWithUI.businessListener.onSuperFinish(this);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are disposed first, so no command or mic event reaches the page during
        // teardown. The host is then notified, and the room is quit last.
        if (commandDisposable != null) {
            commandDisposable.dispose();
        }
        if (microllTypeDisposable != null) {
            microllTypeDisposable.dispose();
        }
        if (switchLessonDisposable != null) {
            switchLessonDisposable.dispose();
        }
        if (classSwitchDisposable != null) {
            classSwitchDisposable.dispose();
        }
        if (LiveSDKWithUI.businessListener != null) {
            LiveSDKWithUI.businessListener.onDestroy();
        }
        if (liveRoom != null) {
            liveRoom.quitRoom();
        }
        // Turns the notification flag off when the room page is destroyed.
        NotificationService.setIsAllowNotification(false);
        super.onDestroy();
    }
}
