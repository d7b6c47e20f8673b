/*
 * Supplies subclasses with a ready launch listener that logs a successful room launch and forwards
 * the room and message to the abstract onJoinSuccess, while every other launch callback is left
 * empty.
 */
package com.baijiahulian.live.ui.workshop

import android.content.Context
import android.util.Log
import com.zenberix.livecore.context.LPError
import com.zenberix.livecore.context.LiveRoom
import com.zenberix.livecore.launch.LPLaunchListener

abstract class WorkShopWrapper(context: Context) : WorkShop {

    @Suppress("LeakingThis")
    protected val joinCallback: LPLaunchListener = object : LPLaunchListener {

        override fun onLaunchSuccess(liveRoom: LiveRoom?, msg: String?) {
            Log.d("WorkShop", "join workShop success")
            this@WorkShopWrapper.onJoinSuccess(liveRoom, msg)
        }

        // Progress, errors and reconnect counts are dropped here, so subclasses learn only of
        // success.
        override fun onLaunchSteps(step: Int, totalStep: Int, msg: String?) {}
        override fun onItemStart(msg: String?) {}
        override fun onItemFinish(msg: String?) {}
        override fun onLaunchError(error: LPError?, msg: String?) {}
        override fun onReconnectTimes(msg: String?, reconnectTimes: Int) {}
    }

    abstract fun onJoinSuccess(liveRoom: LiveRoom?, msg: String?)
}
