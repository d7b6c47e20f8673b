/*
 * Shows a loading screen made of a progress bar, a text view and an SVGA animation that is played
 * from the app's assets. initViews looks up the child views and starts decoding the animation.
 * onBind makes the view visible and release hides it with GONE. setProgress passes values straight
 * to the progress bar.
 */
package com.baijiahulian.live.ui.workshop.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.baijiahulian.live.ui.R
import com.baijiahulian.live.ui.workshop.BaseView
import com.baijiahulian.live.ui.workshop.WorkShop
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class WorkShopLoadingView(context: Context, attrs: AttributeSet?) : BaseView(context, attrs) {
    private lateinit var pb_loading: ProgressBar
    private lateinit var iv_loading_img: SVGAImageView
    private lateinit var tv_info: TextView
    override fun getLayoutId(): Int {
        return R.layout.layout_workshop_loading_view
    }

    override fun initViews() {
        pb_loading = findViewById(R.id.pb_loading)
        iv_loading_img = findViewById(R.id.iv_loading_img)
        tv_info = findViewById(R.id.tv_info)
        showClassAnim(iv_loading_img, "class_workshop_loading.svga")
    }

    /**
     * Decoding runs through SVGAParser's completion callback, and the drawable is set and started
     * only in onComplete. A decode error is ignored, so the image view stays without an animation.
     */
    private fun showClassAnim(imageView: SVGAImageView, assetPath: String) {
        imageView.clearAnimation()
        val svgaParser = SVGAParser(context)
        svgaParser.decodeFromAssets(assetPath, object : SVGAParser.ParseCompletion {
            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                val drawable = SVGADrawable(svgaVideoEntity)
                imageView.setImageDrawable(drawable)
                imageView.startAnimation()
            }

            override fun onError() {

            }
        })

    }

    override fun load() {
    }

    override fun onBind(workShop: WorkShop) {
        visibility = View.VISIBLE
    }

    override fun reLoad() {
    }

    override fun release() {
        visibility = View.GONE
    }

    /**
     * This must run after initViews, because pb_loading is lateinit and reading it before then
     * throws. ProgressBar clamps values outside its own range.
     */
    fun setProgress(pro: Int) {
        pb_loading.progress = pro
    }
}
