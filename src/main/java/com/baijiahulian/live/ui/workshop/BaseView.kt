/*
 * Abstract frame layout that inflates its subclass's layout and builds its views at construction,
 * then later gets the coordinating WorkShop through bindWorkShop, which stores it before calling
 * onBind.
 */
package com.baijiahulian.live.ui.workshop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

abstract class BaseView (context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    var workShop: WorkShop? = null // 协调所有业务的操作类


    abstract fun onBind(workShop: WorkShop)
    abstract fun getLayoutId() : Int
    abstract fun initViews()

    abstract fun load()
    abstract fun reLoad()
    abstract fun release()

    /**
     * This runs before subclass initializers, so getLayoutId and initViews must not read subclass
     * fields.
     */
    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        initViews()
    }

    fun bindWorkShop(workShop : WorkShop) {

        this.workShop = workShop
        onBind(workShop)
    }

}
