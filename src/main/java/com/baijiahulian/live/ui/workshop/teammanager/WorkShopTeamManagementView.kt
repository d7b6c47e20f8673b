/*
 * Shows a drawer for managing workshop teams, with three icons that toggle chat, audio and video
 * for everyone and a list of per-member rows. Binding or show() registers a callback with the
 * WorkShop that refreshes the list and icons when team info changes, and release() unregisters it.
 * Icon taps, per-member edits and leader changes become room server requests. Closing plays the
 * exit animation once, guarded by isFinish until show() resets it.
 */
package com.baijiahulian.live.ui.workshop.teammanager

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baijiahulian.live.ui.R
import com.baijiahulian.live.ui.utils.LPAnimHelper
import com.baijiahulian.live.ui.workshop.BaseView
import com.baijiahulian.live.ui.workshop.DialogTips
import com.baijiahulian.live.ui.workshop.WorkShop
import com.baijiahulian.live.ui.workshop.enumType.ChooseType
import com.baijiahulian.live.ui.workshop.video.model.VideoItem
import com.zenberix.livecore.models.roomresponse.LPReqTeamInfoForbidOneModel

class WorkShopTeamManagementView(context: Context, attributeSet: AttributeSet?) : BaseView(context, attributeSet), TeamManagementContainerCloseCallback, OnTeamItemInfoChangeListener, OnTeamLeaderChangeListener, View.OnClickListener {

    companion object {
        /**
         * Milliseconds to wait after a confirmed leader switch before closing the drawer.
         */
        private const val DELAYED_TIME: Long = 50
    }


    /**
     * Set on the first close so later close triggers (back icon, tapping the view itself, the
     * delayed close) do not replay the exit animation; show() clears it.
     */
    var isFinish = false

    private lateinit var allChatIc: ImageView
    private lateinit var allAudioIc: ImageView
    private lateinit var allVideoIc: ImageView
    private lateinit var drawerBack: View
    private lateinit var teamRv: RecyclerView

    private val mHandler: Handler = Handler(Looper.getMainLooper())

    private var teamAdapter: TeamManagementAdapter? = null


    /**
     * Returns false when the host Activity is finishing or, on API 17+ where isDestroyed exists,
     * destroyed; a non-Activity context always passes.
     */
    private fun checkExecute(): Boolean {
        if (context is Activity) {
            if ((context as Activity).isFinishing) {
                return false
            }
            if (Build.VERSION.SDK_INT >= 17) {
                return !(context as Activity).isDestroyed
            }

        }
        return true
    }

    /**
     * Ignores the list it receives and only redraws from the adapter's data and the WorkShop's
     * totals; held in a field so release() can unregister the same instance.
     */
    private val teamInfoChangeCallBack: (List<VideoItem>) -> Unit = { _: List<VideoItem> ->
        teamAdapter?.notifyDataSetChanged()
        workShop?.let { setAllTeamView(it) }
    }

    /**
     * The adapter is built once from the WorkShop's team list; later calls only refresh it.
     */
    private fun initStatus() {
        workShop?.let {
            it.registerTeamInfoChange(teamInfoChangeCallBack)
            setAllTeamView(it)
            if (teamAdapter == null) {
                teamAdapter = TeamManagementAdapter(it.teamInfo())
                teamAdapter?.setItemInfoChangeListener(this@WorkShopTeamManagementView)
                teamAdapter?.setTeamLeaderChangeListener(this@WorkShopTeamManagementView)
                teamRv.layoutManager = LinearLayoutManager(context)
                teamRv.adapter = teamAdapter
            } else {
                teamAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * A selected icon means that feature is on for everyone.
     */
    private fun setAllTeamView(it: WorkShop) {
        allChatIc.isSelected = it.teamAllInfo().allChatOn
        allAudioIc.isSelected = it.teamAllInfo().allAudioOn
        allVideoIc.isSelected = it.teamAllInfo().allVideoOn
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_workshop_team_management
    }

    override fun initViews() {
        allChatIc = findViewById(R.id.live_team_management_icon_chat)
        allAudioIc = findViewById(R.id.live_team_management_icon_mic)
        allVideoIc = findViewById(R.id.live_team_management_icon_camera)
        drawerBack = findViewById(R.id.drawer_back)
        teamRv = findViewById(R.id.live_team_management_list)

        drawerBack.setOnClickListener(this)
        allChatIc.setOnClickListener(this)
        allAudioIc.setOnClickListener(this)
        allVideoIc.setOnClickListener(this)
        // Taps on the view itself, outside the child controls, close the drawer.
        setOnClickListener { onClosed() }
    }

    override fun load() {

    }

    override fun reLoad() {
    }

    override fun onBind(workShop: WorkShop) {
        initStatus()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.live_team_management_icon_chat -> {
                // Selection flips first and the request sends its inverse, so turning chat on
                // sends allForbid = false.
                v.isSelected = !v.isSelected
                val allForbid = !v.isSelected
                workShop?.room()?.roomServer?.requestWorkShopForbidAll("chat_forbid_all", allForbid)
            }
            R.id.live_team_management_icon_mic -> {
                v.isSelected = !v.isSelected
                val allForbid = !v.isSelected
                workShop?.room()?.roomServer?.requestWorkShopForbidAll("audio_forbid_all", allForbid)

            }
            R.id.live_team_management_icon_camera -> {
                v.isSelected = !v.isSelected
                val allForbid = !v.isSelected
                workShop?.room()?.roomServer?.requestWorkShopForbidAll("video_forbid_all", allForbid)

            }
            R.id.drawer_back -> {
                onClosed()
            }
        }

    }

    override fun release() {
        workShop?.unRegisterTeamInfoChange(teamInfoChangeCallBack)
    }

    override fun onClosed() {
        if (isFinish) return
        isFinish = true
        // isFinish is set before this check, so a drawer whose Activity is going away stays marked
        // closed without animating.
        if (!checkExecute()) return
        LPAnimHelper.rightExitAnim(context, this)
    }


    /**
     * Sends all three forbid flags of the member plus their number, whatever type says changed.
     */
    override fun onItemInfoChanged(itemInfo: VideoItem, type: ChooseType?) {
        val reqTeamInfoForbidOneModel = LPReqTeamInfoForbidOneModel()
        reqTeamInfoForbidOneModel.audioForbid = itemInfo.audioForbid
        reqTeamInfoForbidOneModel.chatForbid = itemInfo.chatForbid
        reqTeamInfoForbidOneModel.videoForbid = itemInfo.videoForbid
        reqTeamInfoForbidOneModel.userNumber = itemInfo.number
        workShop?.room()?.roomServer?.requestWorkShopForbidOne(reqTeamInfoForbidOneModel)
    }


    override fun onLeaderChanged(userNumber: String, userName: String?) {
        // An empty number is ignored, and nothing happens unless the context is a live Activity,
        // since the dialog below needs one.
        if (TextUtils.isEmpty(userNumber)) return

        if (context !is Activity) {
            return
        }
        if ((context as Activity).isFinishing)
            return
        if (Build.VERSION.SDK_INT >= 17) {
            if ((context as Activity).isDestroyed)
                return

        }

        // With no name the switch is sent and the drawer closes at once; with a name a
        // confirmation dialog naming the user runs first, and only its right button sends the
        // request and closes after DELAYED_TIME.
        if (TextUtils.isEmpty(userName)) {
            workShop?.room()?.roomServer?.requestWorkShopLeaderSwitch(userNumber)
            onClosed()
        } else {
            DialogTips(context as Activity).setTips("确认将组长权限移交给 \"$userName\" 吗？")
                    .setRightClick(View.OnClickListener {
                        workShop?.room()?.roomServer?.requestWorkShopLeaderSwitch(userNumber)
                        mHandler.postDelayed({
                            onClosed()
                        }, DELAYED_TIME)
                    }).show()
        }
    }


    /**
     * Resets isFinish before entering so the next onClosed() can run, then re-registers the
     * callback and refreshes the list.
     */
    fun show() {
        isFinish = false
        LPAnimHelper.rightEnterAnim(context, this)
        initStatus()
    }
}
