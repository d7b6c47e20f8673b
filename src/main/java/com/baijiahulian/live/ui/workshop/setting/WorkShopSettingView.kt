/*
 * Side panel that lets the current user turn their own camera and microphone on and off in a
 * workshop team. It finds the user's VideoItem in the workshop team info by matching the user
 * number. It then mirrors the item's forbid and on flags onto two LiveSwitch controls, or onto
 * text views shown in their place when the device is forbidden. When a switch animation ends, the
 * matching open or close call goes to the WorkShop. A registered team-info callback keeps
 * activeItem current; initStatus registers it and release unregisters it.
 */
package com.baijiahulian.live.ui.workshop.setting

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.baijiahulian.live.ui.R
import com.baijiahulian.live.ui.utils.LPAnimHelper
import com.baijiahulian.live.ui.workshop.BaseView
import com.baijiahulian.live.ui.workshop.WorkShop
import com.baijiahulian.live.ui.workshop.teammanager.LiveSwitch
import com.baijiahulian.live.ui.workshop.video.model.VideoItem

class WorkShopSettingView(context: Context, attributeSet: AttributeSet?) :
    BaseView(context, attributeSet) {
    private lateinit var hideChatRl: RelativeLayout

    /**
     * The current user's entry in team info. It stays null until a number match is found, and each
     * switch handler looks it up again while it is null.
     */
    private var activeItem: VideoItem?=null
    private lateinit var tv_mike_change:TextView
    private lateinit var tv_camera_change:TextView

    /**
     * Re-enables the mic switch first. With a known item, a forbidden mic hides the switch in
     * favour of tv_mike_change; otherwise the switch is shown and checked to match audioOn. With a
     * null item, only the enable step happens.
     */
    private fun changeMikeStatue(){
        setAudioEnable(true)
        activeItem?.let {
            if (it.audioForbid){
                sc_mike_change.visibility=View.GONE
                tv_mike_change.visibility=View.VISIBLE
            }else{
                sc_mike_change.visibility=View.VISIBLE
                tv_mike_change.visibility=View.GONE
                sc_mike_change.isChecked=it.audioOn
            }
        }
    }

    /**
     * Camera counterpart of changeMikeStatue, driven by videoForbid and videoOn.
     */
    private fun changeVideoStatus(){
        setVideoEnable(true)
        activeItem?.let {
            if (it.videoForbid){
                sc_camera_change.visibility=View.GONE
                tv_camera_change.visibility=View.VISIBLE
            }else{
                sc_camera_change.visibility=View.VISIBLE
                tv_camera_change.visibility=View.GONE
                sc_camera_change.isChecked=it.videoOn
            }
        }
    }

    /**
     * Scans the whole list, so if several items match the user's number the last one wins. A list
     * with no match leaves activeItem and both controls unchanged.
     */
    private val teamInfoChangeCallBack: (List<VideoItem>) -> Unit = {
        //找到自己的视频关系
        for (item in it) {
            if (item.number == workShop?.room()?.getCurrentUser()?.number) {
                activeItem = item
                changeVideoStatus()
                changeMikeStatue()
            }
        }

    }
    private lateinit var sc_camera_change: LiveSwitch
    private lateinit var sc_mike_change: LiveSwitch
    /**
     * Set when the panel's own click starts the exit animation. From then on, checkExecute rejects
     * all switch actions, and this class never sets it back to false.
     */
    var isFinish = false



    /**
     * Returns false after isFinish, or when the hosting Activity is finishing or, on API 17 and
     * later where isDestroyed exists, destroyed. A context that is not an Activity counts as
     * usable.
     */
    private fun checkExecute(): Boolean {
        if (isFinish) return false
        return if (context is Activity) {
            val activity = context as Activity
            if (activity.isFinishing || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed)
                false
            else
                true
        } else
            true
    }

    /**
     * 找到当前User的激活item
     */
    private fun findActiveItem() {
        workShop?.teamInfo()?.forEach {
            if (it.number == workShop?.room()?.getCurrentUser()?.number) {
                activeItem = it
            }
        }

    }

    private fun initListener() {
        sc_camera_change.setOnSwitchAnimChangeListener(object: LiveSwitch.OnSwitchAnimChangeListener{
            override fun onSwitchAnimStart(checkState: Boolean) {

            }

            // Acts only when the final switch state differs from videoOn. For example, videoOn
            // true with the switch ending unchecked calls closeCamera, while ending checked does
            // nothing. Afterwards changeVideoStatus re-syncs the switch from activeItem's flags.
            override fun onSwitchAnimEnd(checkState: Boolean) {
                if (!checkExecute()) return
                if (activeItem == null) findActiveItem()

                activeItem?.let {
                    if (!it.videoForbid) {
                        if (checkState != it.videoOn) {
                            if (it.videoOn) {
                                workShop?.closeCamera()
                                changeVideoStatus()
                            } else {
                                workShop?.openCamera()
                                changeVideoStatus()
                            }
                        }
                    }
                }
            }

        })

        sc_mike_change.setOnSwitchAnimChangeListener(object: LiveSwitch.OnSwitchAnimChangeListener{
            override fun onSwitchAnimStart(checkState: Boolean) {

            }

            // Same rule for the mic: a forbidden mic or an unchanged state does nothing, and
            // otherwise the current audioOn chooses between closeMic and openMic.
            override fun onSwitchAnimEnd(checkState: Boolean) {
                if (!checkExecute()) return
                if (activeItem == null) findActiveItem()

                activeItem?.let {
                    if (!it.audioForbid) {
                        if (checkState != it.audioOn) {
                            if (it.audioOn) {
                                workShop?.closeMic()
                                changeMikeStatue()
                            } else {
                                workShop?.openMic()
                                changeMikeStatue()
                            }
                        }
                    }
                }
            }

        })
    }

    /**
     * activeItem must be resolved before the two status methods run, since with a null item they
     * only re-enable the switches.
     */
    private fun initStatus() {
        findActiveItem()
        changeVideoStatus()
        changeMikeStatue()
        workShop?.registerTeamInfoChange(teamInfoChangeCallBack)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_workshop_setting
    }

    override fun initViews() {
        hideChatRl=findViewById(R.id.chat_view_hide)
        // Plays the exit animation without setting isFinish, so switch handling keeps working
        // afterwards.
        hideChatRl.setOnClickListener (object: View.OnClickListener {
            override fun onClick(v: View?) {
                LPAnimHelper.rightExitAnim(context,this@WorkShopSettingView)
            }
        })
        sc_mike_change=findViewById(R.id.sc_mike_change)
        sc_camera_change=findViewById(R.id.sc_camera_change)
        tv_mike_change=findViewById(R.id.tv_mike_change)
        tv_camera_change=findViewById(R.id.tv_camera_change)

        initListener()
        // Tapping the panel itself exits only once. isFinish blocks a repeat animation and from
        // then on stops switch handling through checkExecute.
        this.setOnClickListener (object: View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isFinish){
                    LPAnimHelper.rightExitAnim(context,this@WorkShopSettingView)
                    isFinish=true
                }
            }
        })

    }

    override fun load() {
    }


    private fun setAudioEnable(enable:Boolean) {
        sc_mike_change.isEnabled=enable
    }

    private fun setVideoEnable(enable: Boolean) {
        sc_camera_change.isEnabled=enable
    }

    override fun onBind(workShop: WorkShop) {
        initStatus()

    }

    override fun reLoad() {
    }

    /**
     * Unregisters the same lambda instance that initStatus registered, which is why the callback
     * is held in a field.
     */
    override fun release() {
        workShop?.unRegisterTeamInfoChange(teamInfoChangeCallBack)
    }

    /**
     * Each time the panel appears, it plays the enter animation and re-reads the team status so
     * the switches match the current flags.
     */
    fun show() {
        LPAnimHelper.rightEnterAnim(context, this)
        initStatus()
    }

}
