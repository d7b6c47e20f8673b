/*
 * Hosts a workshop session screen: it inflates its layout, finds its child views and subscribes to
 * a WorkShopImpl for join progress, team leader changes and per-user video item changes. The
 * constructor sets up views and callbacks, and bindRoom then binds the room, hands the same
 * workShop to the child views, shows the loader and joins. Join states drive the loader's
 * progress; on OVER the loader is dismissed, a camera prompt is shown and the control view loads.
 * Sync events compare the old and new item of the current user and turn each changed flag into a
 * toast or a prompt dialog.
 */
package com.baijiahulian.live.ui.workshop

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.baijiahulian.live.ui.R
import com.baijiahulian.live.ui.utils.LPAnimHelper
import com.baijiahulian.live.ui.workshop.chat.WorkShopChatView
import com.baijiahulian.live.ui.workshop.control.WorkShopControlView
import com.baijiahulian.live.ui.workshop.loading.WorkShopLoadingView
import com.baijiahulian.live.ui.workshop.setting.WorkShopSettingView
import com.baijiahulian.live.ui.workshop.teammanager.TeamManagementGuideView
import com.baijiahulian.live.ui.workshop.teammanager.WorkShopTeamManagementView
import com.baijiahulian.live.ui.workshop.video.WorkShopGridView
import com.valravia.android.zenberix_basesdk.util.SharedPreferencesUtil
import com.valravia.android.zenberix_basesdk.util.UIToastUtil
import com.zenberix.livecore.context.LiveRoom

class WorkShopView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    constructor(context: Context) : this(context, null)

    companion object {
        // SharedPreferences key recording that the team leader guide has been shown;
        // showTeamLeader sets it to true the first time it shows the guide.
        private const val FIRST_TEAM_LEADER_SP_KEY = "team_management_guide"
    }

    private val workShop: WorkShop

    private lateinit var videoGridView: WorkShopGridView
    private lateinit var controlView: WorkShopControlView
    private lateinit var settingIv: AppCompatImageView
    private lateinit var chatIv: AppCompatImageView
    private lateinit var loadingView: WorkShopLoadingView
    private lateinit var managerIv: AppCompatImageView
    private lateinit var chatView: WorkShopChatView
    private lateinit var guideView: TeamManagementGuideView
    private lateinit var settingView: WorkShopSettingView
    private lateinit var chatRedPoint: View
    private lateinit var teamView: WorkShopTeamManagementView

    /**
     * Lets only the first onTeamLeaderChange callback call showTeamLeader; later callbacks only
     * toggle the manager icon.
     */
    private var teamLeaderFirstChange = true
    /**
     * Prompt dialogs are built once and then reused. A field stays null when touchTipDialog
     * returns null, for example when the context is not a live Activity, so creation is tried
     * again on the next event.
     */
    private var firstTipDialog: Dialog? = null
    private var audioTipDialog: Dialog? = null
    private var videoTipDialog: Dialog? = null

    /**
     * Order matters: workShop must exist before registerCallback uses it, and the layout must be
     * inflated before initViews calls findViewById.
     */
    init {
        workShop = WorkShopImpl(context)
        LayoutInflater.from(context).inflate(R.layout.layout_work_shop, this)
        initViews()
        registerCallback()
    }

    private fun dismissLoading() {
        loadingView.release()
    }

    /**
     * Returns an empty string instead of looking up a resource when there is no context.
     */
    private fun getStringByRes(strResId: Int): String {
        if (context == null) return ""
        return context.getString(strResId)
    }

    private fun initViews() {
        videoGridView = findViewById(R.id.workshop_video_grid)
        controlView = findViewById(R.id.workshop_control)
        settingIv = findViewById(R.id.workshop_setting)
        chatIv = findViewById(R.id.workshop_chat)
        loadingView = findViewById(R.id.workshop_loading)
        managerIv = findViewById(R.id.workshop_manager)
        chatView = findViewById(R.id.workshop_chat_view)
        guideView = findViewById(R.id.workshop_guide_view)
        settingView = findViewById(R.id.workshop_setting_view)
        chatRedPoint = findViewById(R.id.workshop_chat_red_point)
        teamView = findViewById(R.id.workshop_team_view)
        managerIv.setOnClickListener { teamView.show() }
        // Opening chat clears isFinish, slides the chat view in from the right and hides the red
        // point; chatView's setShowRedDot callback makes the red point visible again.
        chatIv.setOnClickListener {
            chatView.isFinish = false
            LPAnimHelper.rightEnterAnim(context, chatView)
            chatRedPoint.visibility = View.GONE
        }
        chatView.setShowRedDot { chatRedPoint.visibility = View.VISIBLE }
        settingIv.setOnClickListener {
            settingView.isFinish = false
            settingView.show()
        }
    }

    private fun loadViews() {
        controlView.load()
    }

    private fun registerCallback() {
        // Maps join states to loader progress: AV_INIT or TEAM_INFO_INIT gives 50, OVER gives 100
        // and then dismisses the loader, and any other state resets it to 0.
        workShop.onJoinWorkShop { state ->
            Log.d("WorkShop", "workShop state : $state")
            when (state) {
                WorkShopImpl.WorkShopState.AV_INIT, WorkShopImpl.WorkShopState.TEAM_INFO_INIT -> {
                    loadingView.setProgress(50)
                }
                WorkShopImpl.WorkShopState.OVER -> {
                    loadingView.setProgress(100)
                    dismissLoading()
                    // The first-join prompt is created once; its right button calls openCamera.
                    if (firstTipDialog == null) {
                        firstTipDialog = touchSimpleTipDialog(R.string.live_workshop_first_dialog_tip,
                                R.string.live_workshop_first_dialog_cancel,
                                R.string.live_workshop_first_dialog_right,
                                View.OnClickListener { openCamera() })
                    }
                    firstTipDialog?.show()
                    // The control view loads only after the join reaches OVER.
                    loadViews()
                }
                else -> {
                    loadingView.setProgress(0)
                }
            }
        }

        workShop.onTeamLeaderChange { isTeamLeader ->
            managerIv.visibility = if (isTeamLeader) View.VISIBLE else View.GONE
            // Example: if the first callback is true, the guide or toast appears; if it is false,
            // the flag is still cleared, so a later true only shows the icon. onSyncVideoItem can
            // still reach showTeamLeader.
            if (teamLeaderFirstChange) {
                teamLeaderFirstChange = false
                if (isTeamLeader) showTeamLeader()
            }
        }

        // Reacts only when both items are non-null and the changed item's number equals the
        // current user's number; other users' changes are ignored.
        workShop.onSyncVideoItem { activeItem, changeItem ->
            if (changeItem != null && activeItem != null && workShop.room()?.currentUser?.number == changeItem.number) {
                // self change
                if (changeItem.teamLeader != activeItem.teamLeader) {
                    // The leader flag flipped. Becoming leader goes through showTeamLeader, and
                    // losing the role shows a toast.
                    if (changeItem.teamLeader) {
                        showTeamLeader()
                    } else {
                        toastByRes(R.string.live_workshop_divert_team_leader)
                    }
                }
                // The forbid checks run only when the user is not leader after the change. Chat,
                // audio and video are compared independently, so one sync can produce several
                // toasts or prompts.
                if (!changeItem.teamLeader) {
                    if (changeItem.chatForbid!=activeItem.chatForbid) {
                        // chat forbid state changed
                        if (changeItem.chatForbid) {
                            toastByRes(R.string.live_workshop_chat_forbid)
                        } else {
                            toastByRes(R.string.live_workshop_chat_relieve)
                        }
                    }

                    if (changeItem.audioForbid!=activeItem.audioForbid) {
                        // audio forbid state changed
                        if (changeItem.audioForbid) {
                            toastByRes(R.string.live_workshop_audio_forbid)
                        } else {
                            // When audio is unforbidden, the user gets a prompt whose right button
                            // calls openMic; the mic is not opened directly.
                            if (audioTipDialog == null) {
                                audioTipDialog = touchSimpleTipDialog(R.string.live_workshop_audio_relieve_tip,
                                        R.string.live_workshop_tip_dialog_keep_close,
                                        R.string.live_workshop_tip_dialog_agree_open,
                                        View.OnClickListener { openMic() })
                            }
                            audioTipDialog?.show()
                        }
                    }

                    if (changeItem.videoForbid!=activeItem.videoForbid) {
                        // video forbid state changed
                        if (changeItem.videoForbid) {
                            toastByRes(R.string.live_workshop_video_forbid)
                        } else {
                            // When video is unforbidden, the same prompt pattern applies, with
                            // openCamera on the right button.
                            if (videoTipDialog == null) {
                                videoTipDialog = touchSimpleTipDialog(R.string.live_workshop_video_relieve_tip,
                                        R.string.live_workshop_tip_dialog_keep_close,
                                        R.string.live_workshop_tip_dialog_agree_open,
                                        View.OnClickListener { openCamera() })
                            }
                            videoTipDialog?.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * The guide view appears only while the preference flag is false. The flag is written before
     * the guide is made visible, so every later call shows the become-leader toast instead.
     */
    private fun showTeamLeader() {
        val hasShow = SharedPreferencesUtil.getInstance().getBoolean(context, FIRST_TEAM_LEADER_SP_KEY, false)
        if (!hasShow) {
            SharedPreferencesUtil.getInstance().putData(context, FIRST_TEAM_LEADER_SP_KEY, true)
            guideView.visibility = View.VISIBLE
        } else {
            toastByRes(R.string.live_workshop_become_team_leader)
        }
    }

    private fun toastByRes(strResId: Int) {
        if (context == null) return
        UIToastUtil.getInstance().showToast(context, getStringByRes(strResId))
    }

    /**
     * Passes no cancel handler, so only the right button gets a custom click action.
     */
    private fun touchSimpleTipDialog(tipsResId: Int, cancelTextResId: Int, rightTextResId: Int, rightClick: View.OnClickListener): Dialog? {
        if (context == null) return null
        return touchTipDialog(getStringByRes(tipsResId), getStringByRes(cancelTextResId), getStringByRes(rightTextResId), null, rightClick)
    }

    /**
     * Returns null unless the context is an Activity that is not finishing and, on API 17 or
     * later, not destroyed. The version check is needed because Activity.isDestroyed is only
     * available from API 17.
     */
    private fun touchTipDialog(tips: String, cancelText: String, rightText: String, cancelClick: View.OnClickListener?, rightClick: View.OnClickListener?): Dialog? {

        if (context is Activity) {
            var dialog = context as Activity

            if (dialog.isFinishing) return null
            if (Build.VERSION.SDK_INT>=17) {
                if (dialog.isDestroyed) return null
            }


            // Builds the dialog with text only; click listeners are attached only when non-null.
            // The caller decides whether to show it.
            return DialogTips(dialog).setTips(tips)
                    .setCancelText(cancelText)
                    .setRigthText(rightText).apply {
                        if (rightClick!=null) {
                            setRightClick(rightClick)
                        }
                        if (cancelClick!=null) {
                            setCancelClick(cancelClick)
                        }
                    }
        } else {
            return null
        }
    }

    /**
     * Only the first bind takes effect. Once workShop has a room, any later call returns without
     * doing anything, whether or not the room is the same. On the first bind, children receive
     * workShop, the loader is reset and shown, and join is called last.
     */
    fun bindRoom(room: LiveRoom) {
        Log.d("WorkShop", "bindRoom")
        if (workShop.room() != null) {
            if (workShop.room() == room) return
        } else {
            workShop.bindRoom(room)
            bindViewsWithWorkShop()
            showLoading()
            workShop.join()
        }
    }

    /**
     * Forwards the exit callback to workShop.
     */
    fun onExit(callBack: () -> Unit) {
        workShop.onExit(callBack)
    }

    fun openCamera() {
        workShop.openCamera()
    }

    fun openMic() {
        workShop.openMic()
    }

    /**
     * Releases the child views first and workShop last. This works before bindRoom as well,
     * because the views are assigned during init.
     */
    fun release() {
        videoGridView.release()
        controlView.release()
        loadingView.release()
        workShop.release()
    }

    fun room(): LiveRoom? {
        return workShop.room()
    }

    private fun bindViewsWithWorkShop() {
        videoGridView.bindWorkShop(workShop)
        controlView.bindWorkShop(workShop)
        loadingView.bindWorkShop(workShop)
        settingView.bindWorkShop(workShop)
        teamView.bindWorkShop(workShop)
        chatView.bindWorkShop(workShop)
    }

    /**
     * Makes the loader visible, resets it to 0 and starts it; bindRoom calls this right before
     * join.
     */
    fun showLoading() {
        loadingView.visibility = View.VISIBLE
        loadingView.setProgress(0)
        loadingView.load()
    }
}
