/*
 * Shows a chat panel for a WorkShop and keeps it in step with a WorkShopChatPresenter. onBind
 * creates the presenter and hands the presenter's message list to MessageAdapter; the presenter
 * then calls the notify methods here to refresh the list. Typed text is edited in a
 * MessageSendDialogFragment, copied back into messageSendTv, and sent through the room's chatVM.
 * The scroll position decides whether new messages pull the list to the bottom or are only
 * counted. isFinish and showRedDot let outside code control the exit animation and get word of
 * unseen messages.
 */
package com.baijiahulian.live.ui.workshop.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.baijiahulian.live.ui.R
import com.baijiahulian.live.ui.utils.LPAnimHelper
import com.baijiahulian.live.ui.utils.LinearLayoutWrapManager
import com.baijiahulian.live.ui.workshop.BaseView
import com.baijiahulian.live.ui.workshop.WorkShop
import com.baijiahulian.live.ui.workshop.chat.messageinput.MessageSendDialogFragment
import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment
import com.zenberix.livecore.utils.LPErrorPrintSubscriber

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class WorkShopChatView(context: Context, attrs: AttributeSet?) : BaseView(context, attrs), WorkShopChatContract.View {

    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: MessageAdapter
    private lateinit var chatContainer: ConstraintLayout
    private lateinit var emojiIv: ImageView
    private lateinit var messageSendTv: TextView
    private lateinit var hideChatRl: RelativeLayout
    private lateinit var toMsgNow: Button
    private lateinit var chatForbiddenTv: TextView
    private lateinit var sendButton: Button

    /**
     * Incremented for each message that arrives while the list can still scroll down; reset to 0
     * when a scroll settles at the bottom.
     */
    private var newMsgCount = 0
    /**
     * Set to true once a click on the view itself starts the exit animation, so repeated clicks do
     * not replay it; setFinish can clear it.
     */
    private var isFinish = false
    /**
     * Called when a message arrives while this view is GONE; when null, nothing happens.
     */
    private var showRedDot: (() -> Unit)? = null

    private lateinit var presenter: WorkShopChatContract.Presenter


    /**
     * Does nothing unless the context is a FragmentActivity; it also skips fragments that are
     * already added or whose lookup tag is found. commitAllowingStateLoss commits even after the
     * activity's state was saved, and then the dialog may not be restored.
     */
    private fun showDialogFragment(dialogFragment: BaseDialogFragment) {
        if (context is FragmentActivity) {
            val activity = context as FragmentActivity
            if (!dialogFragment.isAdded) {
                if (activity.supportFragmentManager
                                .findFragmentByTag(dialogFragment::class.java.simpleName + dialogFragment.hashCode()) == null) {
                    val transaction = activity.supportFragmentManager
                            .beginTransaction()
                    transaction.add(dialogFragment, dialogFragment::class.java.simpleName).commitAllowingStateLoss()
                }
            }
        }
    }

    /**
     * 显示聊天输入窗
     *
     * @param isEmoji 是否弹出表情窗
     */
    private fun showMessageInput(isEmoji: Boolean) {
        // A new fragment is built on every open and preloaded with the current text, so an unsent
        // draft carries over between openings.
        val fragment = MessageSendDialogFragment.newInstance()
        fragment.setLiveRoom(getWorkShop()?.room())
        fragment.setInputText(messageSendTv.text.toString())
        // Copies the edited text back into messageSendTv, then chooses the send button's
        // visibility by comparing that text with an empty string.
        fragment.inputContentCallback = {
            messageSendTv.text = it
            if (messageSendTv.text != "") {
                sendButton.visibility = View.VISIBLE
            } else {
                sendButton.visibility = View.GONE
            }
        }
        fragment.setIsShowEmoji(isEmoji)
        showDialogFragment(fragment)
    }

    override fun getLayoutId(): Int {
        return R.layout.work_shop_layout_chat_view
    }

    fun getShowRedDot(): (() -> Unit)? {
        return showRedDot
    }

    override fun initViews() {
        recyclerView = findViewById(R.id.chat_view_recycler)
        chatForbiddenTv = findViewById(R.id.chat_view_forbidden)
        emojiIv = findViewById(R.id.chat_view_emoji)
        messageSendTv = findViewById(R.id.chat_view_control_tv)
        hideChatRl = findViewById(R.id.chat_view_hide)
        toMsgNow = findViewById(R.id.chat_view_go_location)
        sendButton = findViewById(R.id.chat_view_control_send_button)
        mLayoutManager = LinearLayoutWrapManager(context)
        chatContainer = findViewById(R.id.workshop_chat_container)

        adapter = MessageAdapter(context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.itemAnimator!!.addDuration = 0
        recyclerView.itemAnimator!!.moveDuration = 0
        recyclerView.itemAnimator!!.removeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reached the bottom: hide the jump-to-latest button and reset the unread count
                if (!recyclerView.canScrollVertically(1)) {
                    toMsgNow.visibility = View.GONE
                    newMsgCount = 0
                }
            }
        })

        messageSendTv.setOnClickListener { showMessageInput(false) }
        toMsgNow.setOnClickListener {
            // Scrolls toward the end of the list; once it settles at the bottom, the scroll
            // listener also resets newMsgCount.
            recyclerView.smoothScrollToPosition(adapter.itemCount)
            toMsgNow.visibility = View.GONE
        }
        emojiIv.setOnClickListener { showMessageInput(true) }

        hideChatRl.setOnClickListener { LPAnimHelper.rightExitAnim(context, this@WorkShopChatView) }

        sendButton.setOnClickListener {
            // If the workshop, room or chatVM is null, nothing is sent, yet the field is still
            // cleared below.
            getWorkShop()?.room()?.chatVM?.sendMessage(messageSendTv.text.toString())
            messageSendTv.text = ""
            sendButton.visibility = View.GONE
        }


        // A tap on the view's own area starts the exit animation only the first time, while
        // isFinish is false.
        setOnClickListener {
            if (!isFinish) {
                LPAnimHelper.rightExitAnim(context, this@WorkShopChatView)
                isFinish = true
            }
        }
    }

    override fun load() {

    }

    override fun reLoad() {

    }

    override fun release() {

    }

    /**
     * The argument is ignored; the presenter is created in onBind instead.
     */
    override fun setPresenter(presenter: WorkShopChatContract.Presenter) {

    }

    /**
     * chatOn true hides the forbidden notice, and false shows it.
     */
    override fun showMessageForbidChat(chatOn: Boolean) {
        if (chatOn) {
            chatForbiddenTv.visibility = View.GONE
        } else {
            chatForbiddenTv.visibility = View.VISIBLE
        }
    }

    /**
     * Must run after initViews, because adapter is lateinit. The adapter gets the presenter before
     * subscribe starts it, then the current user and the presenter's list.
     */
    override fun onBind(workShop: WorkShop) {
        presenter = WorkShopChatPresenter(this, workShop)
        adapter.setPresenter(presenter)
        presenter.subscribe()
        adapter.setUserModel(workShop.room()?.currentUser)
        adapter.setMessageList(presenter.getMessageList())
    }

    /**
     * The position is not used; the whole list is refreshed. If the user has scrolled up, for
     * example, three arrivals leave the list in place and newMsgCount at 3. If the list is already
     * at the bottom, it follows each new message.
     */
    override fun notifyItemInserted(position: Int) {
        if (this.visibility == View.GONE) {
            showRedDot?.invoke()
        }
        adapter.notifyDataSetChanged()
        if (recyclerView.canScrollVertically(1)) {
            newMsgCount++
        } else {
            recyclerView.smoothScrollToPosition(adapter.itemCount)
        }
    }

    override fun notifyDataChanged() {
        // Posts the work to the main thread through Observable.just, so callers on other threads
        // can use this method; it refreshes the list and scrolls to the end.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : LPErrorPrintSubscriber<Int>() {
                    override fun call(integer: Int?) {
                        adapter.notifyDataSetChanged()
                        recyclerView.smoothScrollToPosition(adapter.itemCount)
                    }
                })

    }

    override fun notifyItemChange(position: Int) {
        adapter.notifyItemChanged(position)
    }

    /**
     * Only reports the removal. The adapter's list must already have lost the item at deleteIndex.
     */
    override fun notifyDeleteMessage(deleteIndex: Int) {
        adapter.notifyItemRemoved(deleteIndex)
    }

    /**
     * Does the same as notifyDeleteMessage: it reports only the removal at deleteIndex.
     */
    override fun notifyDeleteMessageTrigger(deleteIndex: Int) {
        adapter.notifyItemRemoved(deleteIndex)
    }

    fun isFinish(): Boolean {
        return isFinish
    }

    /**
     * Passing false lets the next tap on the view play the exit animation again.
     */
    fun setFinish(finish: Boolean) {
        isFinish = finish
    }

    /**
     * Replaces any earlier callback; passing null turns the red-dot notice off.
     */
    fun setShowRedDot(showRedDot: (() -> Unit)?) {
        this.showRedDot = showRedDot
    }
}
