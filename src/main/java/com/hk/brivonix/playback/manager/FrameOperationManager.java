/*
 * Turns a command object from the player's web frame into a dialog fragment, shows it on the
 * activity, and reports progress to one HandleOperationListener through the OPTION_ codes.
 * handleOption maps the command's "key" to an internal type. Depending on the type, it builds the
 * dialog through LanguageBusinessManager, SurveyDialogFragment, TestClassBusinessManager or
 * InteractUtil, and records received-command stats along the way. Each dialog's dismissal is wired
 * back to the listener with its own code. A successful show posts OPTION_SHOW_DIALOG_FRAGMENT one
 * second later on a main-thread Handler, and destroy cancels that post and drops the listener.
 */
package com.hk.brivonix.playback.manager;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hk.brivonix.live.interact.InteractUtil;
import com.hk.brivonix.live.interact.view.InteractDialogFragment;
import com.hk.brivonix.live_common.base.BaseLiveDialogFragment;
import com.hk.brivonix.live_common.interfaces.IStatistics;
import com.hk.brivonix.live_common.listener.OnDialogFragmentDismissListener;
import com.hk.brivonix.playback.survey.SurveyDialogFragment;
import com.hk.brivonix.util.LiveRoomStatUtil;
import com.zenberix.pbvm.models.enterroomparams.IVideoInfoParams;

import java.util.HashMap;

/**
 * 处理player提供的网页cmd指令操作
 */
public class FrameOperationManager {
    //直播回放不支持互动
    public static final int OPTION_NOT_SUPPORT_INTERACT = 1;
    //问卷dialog消失
    public static final int OPTION_OLD_SURVEY_DIALOG_DISMISS = 2;
    //三语dialog消失
    public static final int OPTION_LANGUAGE_DIALOG_DISMISS = 3;
    //测验dialog消失
    public static final int OPTION_TEST_CLASS_DIALOG_DISMISS = 4;
    //互动题dialog消失
    public static final int OPTION_INTERACT_DIALOG_DISMISS = 5;
    //成功展示dialog
    public static final int OPTION_SHOW_DIALOG_FRAGMENT = 6;

    /**
     * Used only for its support FragmentManager, which both shows the dialogs and finds an
     * existing dialog with the same tag.
     */
    private FragmentActivity mFragmentActivity;

    public FrameOperationManager(FragmentActivity fragmentActivity) {
        mFragmentActivity = fragmentActivity;
    }

    /**
     * Created lazily on the main looper the first time a dialog is shown. It holds at most the one
     * pending show notification.
     */
    private Handler mMainHandler;

    /**
     * Removing pending messages keeps the delayed show notification from reaching a listener after
     * teardown. A later handleOption would create a new handler, but nothing is reported until a
     * listener is set again.
     */
    public void destroy() {
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        mMainHandler = null;
        mHandleOperationListener = null;
    }

    public interface HandleOperationListener {
        void option(int option);
    }

    /**
     * Read when each event fires rather than captured. Every dismiss callback and the delayed post
     * therefore see the current listener, or nothing after destroy.
     */
    private HandleOperationListener mHandleOperationListener;

    /**
     * 处理iframe操作指令并展示对应的dialog
     */
    public void handleOption(JsonObject operationJsonObject, IVideoInfoParams liveBackDTO) {
        // A null command is ignored. Otherwise the object is expected to carry a string "key" and,
        // for each recognised key, a "value" object.
        if (operationJsonObject == null) {
            return;
        }

        BaseLiveDialogFragment baseLiveDialogFragment = null;

        JsonObject jsonContent = operationJsonObject.getAsJsonObject("value");
        String key = operationJsonObject.get("key").getAsString();

        // An unrecognised key leaves type at -1, which matches no case below. Nothing is then
        // built, shown, recorded or reported.
        int type = -1;
        switch (key) {
            case "iframe_operation_voiceQuiz":
                //语音测验
                type = 5;
                break;
            case "iframe_operation_classQuiz":
                //问卷
                type = 1;
                break;
            case "iframe_operation_newClazzQuiz":
                //测验
                type = 2;
                break;
            case "iframe_operation_inClazzTest":
                //测试
                type = 4;
                break;
            case "iframe_operation_preClassQuiz":
                //预习测试
                type = 3;
                break;
            case "iframe_operation_interactiveQuiz":
                //互动题
                type = 0;
                break;
            default:
                break;
        }


        switch (type) {
            case 5:
                //语音测验
                HashMap<String, String> statMap = new HashMap<>();
                // A missing or malformed data, oralId or pushId is swallowed here. statMap keeps
                // whatever entries were put before the failure, and the dialog is still attempted.
                try {
                    String data = jsonContent.getAsJsonObject("data").toString();
                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(data).getAsJsonObject();
                    String question_number = object.get("oralId").getAsString();
                    String push_id = object.get("pushId").getAsString();
                    statMap.put("question_number", question_number);
                    statMap.put("push_id", push_id);
                } catch (Exception e) {

                }
                HashMap<String, String> map = LiveRoomStatUtil.getLiveBackReceivedCommandStatMap(jsonContent, liveBackDTO, statMap);
                LiveRoomStatUtil.statCommandReceived(LiveRoomStatUtil.RECEIVED_LANGUAGE, map);
                LanguageBusinessManager languageBusinessManager = new LanguageBusinessManager();
                languageBusinessManager.setOnDialogFragmentDismissListener(new OnDialogFragmentDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mHandleOperationListener != null) {
                            mHandleOperationListener.option(OPTION_LANGUAGE_DIALOG_DISMISS);
                        }
                    }
                });
                // This is null when the language manager rejects the input or the operation is not
                // "open". In that case the show step below does nothing.
                baseLiveDialogFragment = languageBusinessManager.createLanguageDialogFragment(jsonContent, liveBackDTO, map);
                break;
            case 1:
                //问卷
                if ("open".equals(jsonContent.get("operation").getAsString())) {
                    String surveyData = jsonContent.getAsJsonObject("data").toString();
                    if (liveBackDTO != null && liveBackDTO.getVideoInfoParams() != null) {
                        SurveyDialogFragment surveyDialogFragment = SurveyDialogFragment.newInstance(surveyData,
                                liveBackDTO.getVideoInfoParams().getBigRoomNumber());
                        surveyDialogFragment.setOnDialogFragmentDismissListener(dialog -> {
                            if (mHandleOperationListener != null) {
                                mHandleOperationListener.option(OPTION_OLD_SURVEY_DIALOG_DISMISS);
                            }
                        });
                        baseLiveDialogFragment = surveyDialogFragment;
                    } else {
                        LiveRoomStatUtil.statErr(LiveRoomStatUtil.ErrorType.ERROR_TYPE_105, null);
                    }
                }
                break;
            // Three keys share this branch, and only the pre-class key sets the flag. For example,
            // "iframe_operation_preClassQuiz" maps to type 3 and gives true, while
            // "iframe_operation_inClazzTest" maps to type 4 and gives false.
            case 4:
                //测试
            case 3:
                //预习测试
            case 2:
                //测验
                boolean isLanguageTest = "iframe_operation_preClassQuiz".equals(key);
                TestClassBusinessManager testClassBusinessManager = new TestClassBusinessManager();
                testClassBusinessManager.setOnDialogFragmentDismissListener(new OnDialogFragmentDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mHandleOperationListener != null) {
                            mHandleOperationListener.option(OPTION_TEST_CLASS_DIALOG_DISMISS);
                        }
                    }
                });
                baseLiveDialogFragment = testClassBusinessManager.createLiveTestDialogFragment(jsonContent, liveBackDTO, isLanguageTest);
                break;
            case 0:
                //互动题
                HashMap<String, String> statMap1 = new HashMap<>();
                // The group number is added only when data is present and its value is non-empty.
                // Otherwise the map carries only the courseware URL.
                statMap1.put("courseware_url", jsonContent.get("iframeUrl").getAsString());
                JsonObject objectData = jsonContent.getAsJsonObject("data");
                String interactQuizNum = null;
                if (objectData != null && !objectData.isJsonNull()) {
                    interactQuizNum = objectData.get("interactiveQuizGroupNumber").getAsString();
                }
                if (!TextUtils.isEmpty(interactQuizNum)) {
                    statMap1.put("group_number", interactQuizNum);
                }
                HashMap<String, String> interactStatMap = LiveRoomStatUtil.getLiveBackReceivedCommandStatMap(jsonContent, liveBackDTO, statMap1);
                LiveRoomStatUtil.statCommandReceived(LiveRoomStatUtil.RECEIVED_INTERACTION, interactStatMap);
                // Receipt is recorded before this check, so an unsupported device still logs the
                // command. It then reports OPTION_NOT_SUPPORT_INTERACT and returns before the show
                // step, so no show notification is posted.
                if (!InteractUtil.isSupportInteract()) {
                    if (mHandleOperationListener != null) {
                        mHandleOperationListener.option(OPTION_NOT_SUPPORT_INTERACT);
                    }
                    return;
                }
                InteractDialogFragment interactDialogFragment = null;
                if (liveBackDTO != null && liveBackDTO.getVideoInfoParams() != null) {
                    interactDialogFragment = InteractUtil.handleCommendInLiveBack(null, jsonContent,
                            liveBackDTO.getVideoInfoParams().getBigRoomNumber(), new OnDialogFragmentDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (mHandleOperationListener != null) {
                                        mHandleOperationListener.option(OPTION_INTERACT_DIALOG_DISMISS);
                                    }
                                }
                            });
                } else {
                    LiveRoomStatUtil.statErr(LiveRoomStatUtil.ErrorType.ERROR_TYPE_508, LiveRoomStatUtil.getLiveBackReceivedCommandStatMap(jsonContent, liveBackDTO, statMap1));
                }
                // instanceof is false for null, so this also skips the stats when no fragment was
                // built because room info was missing.
                if (interactDialogFragment instanceof IStatistics) {
                    interactDialogFragment.createStatistics(LiveRoomStatUtil.getLiveBackReceivedCommandStatMap(jsonContent, liveBackDTO, statMap1));
                }
                baseLiveDialogFragment = interactDialogFragment;
                break;
        }
        // A fragment is shown only if it is not yet added and no fragment tagged with its class
        // name is already in the manager. A second command of a kind whose dialog is still open is
        // therefore dropped without any notification.
        if (baseLiveDialogFragment != null && !baseLiveDialogFragment.isAdded() && mFragmentActivity.getSupportFragmentManager().findFragmentByTag(baseLiveDialogFragment.getClass().getName()) == null) {
            baseLiveDialogFragment.showAllowingStateLoss(mFragmentActivity.getSupportFragmentManager(), baseLiveDialogFragment.getClass().getName(), true);
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
            // Cancelling first means quick successive shows give a single
            // OPTION_SHOW_DIALOG_FRAGMENT, one second after the last of them.
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mHandleOperationListener != null) {
                        mHandleOperationListener.option(OPTION_SHOW_DIALOG_FRAGMENT);
                    }
                }
            }, 1000L);
        }
    }

    public void setHandleOperationListener(HandleOperationListener listener) {
        mHandleOperationListener = listener;
    }
}
