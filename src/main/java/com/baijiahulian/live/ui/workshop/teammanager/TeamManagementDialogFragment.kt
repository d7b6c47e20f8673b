/*
 * Shows a drawer dialog docked to the right for managing a team. It reads team-wide and member
 * state from a bound WorkShop, lists members in a RecyclerView through TeamManagementAdapter, and
 * sends forbid, forbid-all and leader-switch requests through the room server. Call bindWorkShop
 * before init runs, because init builds the adapter and sets the icon states only when a WorkShop
 * is already present. Team changes arrive through a registered callback that redraws the list and
 * the three team-wide icons, and onDestroy unregisters that callback.
 */
package com.baijiahulian.live.ui.workshop.teammanager

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiahulian.live.ui.R
import com.baijiahulian.live.ui.base.BaseDialogFragment
import com.baijiahulian.live.ui.utils.DisplayUtils
import com.baijiahulian.live.ui.workshop.DialogTips
import com.baijiahulian.live.ui.workshop.WorkShop
import com.baijiahulian.live.ui.workshop.enumType.ChooseType
import com.baijiahulian.live.ui.workshop.video.model.VideoItem
import com.zenberix.livecore.models.roomresponse.LPReqTeamInfoForbidOneModel

@Deprecated(message = "使用WorkShopTeamManagementView")
class TeamManagementDialogFragment : BaseDialogFragment(), TeamManagementContainerCloseCallback, OnTeamItemInfoChangeListener, OnTeamLeaderChangeListener, View.OnClickListener {

    private var workShopImpl: WorkShop? = null
    private var teamAdapter: TeamManagementAdapter? = null

    /**
     * Runs on each team info change. The list is redrawn, and the team-wide icons are refreshed
     * only once init has assigned them, since a change can arrive between bindWorkShop and init.
     */
    private val teamInfoChangeCallBack: (List<VideoItem>) -> Unit = {
        teamAdapter?.notifyDataSetChanged()
        workShopImpl?.run {
            if (this@TeamManagementDialogFragment::allChatIc.isInitialized) {
                setAllTeamView(this)
            }
        }
    }

    private lateinit var drawerBack: View
    private lateinit var allChatIc: ImageView
    private lateinit var allAudioIc: ImageView
    private lateinit var allVideoIc: ImageView

    /**
     * Each icon's selected state mirrors the matching team-wide on flag, so a selected icon means
     * that feature is on for everyone.
     */
    private fun setAllTeamView(workShop: WorkShop) {
        allChatIc.isSelected = workShop.teamAllInfo().allChatOn
        allAudioIc.isSelected = workShop.teamAllInfo().allAudioOn
        allVideoIc.isSelected = workShop.teamAllInfo().allVideoOn
    }

    /**
     * Registers the callback at once, and onDestroy unregisters it only from the WorkShop held at
     * that time.
     */
    fun bindWorkShop(workShop: WorkShop) {
        workShopImpl = workShop
        workShopImpl?.registerTeamInfoChange(teamInfoChangeCallBack)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_workshop_team_management
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        editable(false)
        hideBackground()
        contentBackgroundColor(Color.TRANSPARENT).windowDimAmount(0f)
        // The drag container reports a close through onClosed.
        contentView.findViewById<DragBaseView>(R.id.live_team_management_container).setClosedCallback(this)
        allChatIc = contentView.findViewById(R.id.live_team_management_icon_chat)
        allAudioIc = contentView.findViewById(R.id.live_team_management_icon_mic)
        allVideoIc = contentView.findViewById(R.id.live_team_management_icon_camera)
        drawerBack = contentView.findViewById(R.id.drawer_back)
        drawerBack.setOnClickListener(this)
        allChatIc.setOnClickListener(this)
        allAudioIc.setOnClickListener(this)
        allVideoIc.setOnClickListener(this)
        // Without a bound WorkShop, the icons keep their layout state and the list gets no
        // adapter.
        workShopImpl?.run {
            setAllTeamView(this)
            teamAdapter = TeamManagementAdapter(teamInfo())
            // Registering this dialog as both listeners routes member edits to onItemInfoChanged
            // and leader picks to onLeaderChanged.
            teamAdapter?.setItemInfoChangeListener(this@TeamManagementDialogFragment)
            teamAdapter?.setTeamLeaderChangeListener(this@TeamManagementDialogFragment)
            val teamList = contentView.findViewById<RecyclerView>(R.id.live_team_management_list)
            teamList.layoutManager = LinearLayoutManager(context)
            teamList.adapter = teamAdapter
        }
    }

    override fun onClick(v: View?) {
        // Each icon toggles its selection; an unselected icon means the whole team is forbidden
        when (v?.id) {
            R.id.live_team_management_icon_chat -> {
                // The icon flips locally before the request is sent. For example, tapping a
                // selected chat icon unselects it and sends chat_forbid_all with true.
                v.isSelected = !v.isSelected
                val isForbid = !v.isSelected
                workShopImpl?.run {
                    room()?.roomServer?.requestWorkShopForbidAll("chat_forbid_all", isForbid)
                }
            }
            R.id.live_team_management_icon_mic -> {
                v.isSelected = !v.isSelected
                val isForbid = !v.isSelected
                workShopImpl?.run {
                    room()?.roomServer?.requestWorkShopForbidAll("audio_forbid_all", isForbid)
                }
            }
            R.id.live_team_management_icon_camera -> {
                v.isSelected = !v.isSelected
                val isForbid = !v.isSelected
                workShopImpl?.run {
                    room()?.roomServer?.requestWorkShopForbidAll("video_forbid_all", isForbid)
                }
            }
            R.id.drawer_back -> {
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Dismisses only while the dialog is showing, so a close reported after dismissal does
     * nothing.
     */
    override fun onClosed() {
        if (dialog?.isShowing == true) {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Unregistering here stops the WorkShop from calling back into a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        workShopImpl?.unRegisterTeamInfoChange(teamInfoChangeCallBack)
    }

    override fun onItemInfoChanged(itemInfo: VideoItem, type: ChooseType?) {
        // All three forbid flags are copied from the item, so every request carries the member's
        // full state. The type argument is not read.
        val model = LPReqTeamInfoForbidOneModel()
        model.audioForbid = itemInfo.audioForbid
        model.chatForbid = itemInfo.chatForbid
        model.videoForbid = itemInfo.videoForbid
        model.userNumber = itemInfo.number
        workShopImpl?.run {
            room()?.roomServer?.requestWorkShopForbidOne(model)
        }
    }

    override fun onLeaderChanged(userNumber: String, userName: String?) {
        // An empty user number is ignored. Nothing is done once the host activity is null or
        // finishing, and isDestroyed is checked only on API 17 and up.
        if (TextUtils.isEmpty(userNumber)) {
            return
        }
        if (activity == null || activity?.isFinishing == true || (Build.VERSION.SDK_INT >= 17 && activity?.isDestroyed == true)) {
            return
        }
        // Without a name, the switch is sent and the dialog closes at once. With a name, a
        // confirmation is shown first, and the switch and dismiss run only on its right button.
        if (TextUtils.isEmpty(userName)) {
            workShopImpl?.run {
                room()?.roomServer?.requestWorkShopLeaderSwitch(userNumber)
            }
            dismissAllowingStateLoss()
        } else {
            DialogTips(activity!!).setTips("确认将组长权限移交给 \"$userName\" 吗？").setRightClick {
                workShopImpl?.run {
                    room()?.roomServer?.requestWorkShopLeaderSwitch(userNumber)
                }
                dismissAllowingStateLoss()
            }.show()
        }
    }

    /**
     * The window is 417dp wide, full height, and docked to the right edge.
     */
    override fun setWindowParams(windowParams: WindowManager.LayoutParams?) {
        windowParams?.width = DisplayUtils.dip2px(context, 417f)
        windowParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        windowParams?.gravity = Gravity.RIGHT;
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "TeamManagementDialogFragment"
    }
}
