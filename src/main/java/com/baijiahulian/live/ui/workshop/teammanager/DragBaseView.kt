/*
 * Wraps a ViewDragHelper around the container supplied by the subclass, so the user can swipe it
 * to the right as a dismissable panel. Touch events pass through onInterceptTouchEvent and
 * onTouchEvent into the helper, which calls the anonymous Callback. On release, the container
 * settles either fully open or back at its start. computeScroll drives that animation frame by
 * frame, and the final idle state decides whether the close callback runs. The container is
 * resolved in onFinishInflate, so dragging relies on inflation having finished.
 */
package com.baijiahulian.live.ui.workshop.teammanager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.customview.widget.ViewDragHelper
import com.baijiahulian.live.ui.workshop.BaseView
import kotlin.math.max

/**
 * Base view that lets the [container] be dragged horizontally to the right;
 * once it is released past half its width it settles out and the close callback fires.
 */
abstract class DragBaseView(context: Context, attrs: AttributeSet?) : BaseView(
    context,
    attrs
) {
    /**
     * Optional; when it is null, a finished dismissal simply does nothing.
     */
    private var closeCallback: TeamManagementContainerCloseCallback? = null

    /**
     * Assigned only in onFinishInflate outside edit mode, and every callback below reads it, so
     * any drag before then would fail on the uninitialized property.
     */
    private lateinit var container: ViewGroup
    private lateinit var dragHelper: ViewDragHelper

    init {
        // Sensitivity 1f keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                return child == container
            }

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                return if (child == container) {
                    // Lets the container move right of its resting position but never left of it.
                    max(left, 0)
                } else {
                    super.clampViewPositionHorizontal(child, left, dx)
                }
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                return 0
            }

            // A nonzero range tells the helper the container can be dragged horizontally, which it
            // needs in order to intercept drags that start over clickable children.
            override fun getViewHorizontalDragRange(child: View): Int {
                return if (child == container) {
                    container.width
                } else {
                    super.getViewHorizontalDragRange(child)
                }
            }

            override fun onViewDragStateChanged(state: Int) {
                super.onViewDragStateChanged(state)
                // The helper reports IDLE before it clears its captured view, so the final
                // position is still readable here; the fallback of 0 means no close fires.
                val left = dragHelper.capturedView?.left ?: 0
                if (left > container.width / 2 && state == ViewDragHelper.STATE_IDLE) {
                    closeCallback?.onClosed()
                }
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                if (releasedChild == container) {
                    // Example with width 400: a release at left 250 passes 200 and settles to 400,
                    // and the later IDLE state then fires onClosed; a release at 150 settles back
                    // to 0.
                    if (container.left > container.width / 2) {
                        dragHelper.settleCapturedViewAt(container.width, 0)
                    } else {
                        dragHelper.settleCapturedViewAt(0, 0)
                    }
                    // Starts the redraw loop that computeScroll keeps running until settling ends.
                    postInvalidate()
                }
            }
        })
    }

    override fun computeScroll() {
        // Advances the settle animation one step per frame and requests another frame while it is
        // still moving.
        if (dragHelper.continueSettling(true)) {
            invalidate()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Skipped in the layout preview, where subclass lookups may not resolve.
        if (!isInEditMode) {
            container = container()
        }
    }

    abstract fun container(): ViewGroup

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return dragHelper.shouldInterceptTouchEvent(ev!!)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        dragHelper.processTouchEvent(event!!)
        // Consuming every event keeps the rest of the gesture coming so the helper can track the
        // drag.
        return true
    }

    fun setClosedCallback(callback: TeamManagementContainerCloseCallback) {
        this.closeCallback = callback
    }
}
